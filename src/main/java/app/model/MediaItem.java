/*
 * A plain holder of three public string fields, all null until set.
 */
package app.model;

/**
 * One file of the download folder as listed on a history page.
 */
public class MediaItem {
    public String path;
    public String name;
    public String size;
}
