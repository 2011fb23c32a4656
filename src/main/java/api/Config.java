/*
 * Both fields are mutable statics. ApiClient reads baseUrl afresh on every request.
 */
package api;

/**
 * Where the app catalog lives. The "catalog.url" setting points the app at another server.
 */
public class Config {
    public static String baseUrl = System.getProperty("catalog.url", "http://appcatalog.example/");

    public static String urlSuffix = "apps.json";
}
