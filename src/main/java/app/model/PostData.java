/*
 * A plain holder whose constructor takes its values in table column order, which getPosts relies
 * on when it builds one from a row.
 */
package app.model;

/**
 * One saved post as stored in HistoryDb.
 */
public class PostData {
    public int id;
    public String name;
    public String url;
    public String path;
    public String caption;

    public PostData(int id, String name, String url, String path, String caption) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
        this.caption = caption;
    }
}
