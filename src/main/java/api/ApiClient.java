/*
 * Sends one blocking GET and reports the outcome exactly once through the two-method callback, on
 * the calling thread. The URL is Config.baseUrl, then path, then query, with no separator added,
 * so any slash or question mark must already be part of path or query.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET of the catalog server; call it off the main thread.
 */
public class ApiClient {

    public interface ResponseCallback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * Requests Config.baseUrl + path + query. A 2xx answer goes to onSuccess; any other answer,
     * or no answer (code -1), to onFailure.
     */
    public static void get(String query, String path, boolean useCaches, ResponseCallback callback) {
        int code = -1;
        String body = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Config.baseUrl + path + query).openConnection();
            connection.setUseCaches(useCaches);
            code = connection.getResponseCode();
            // Below 400 the body comes from the normal stream, otherwise from the error stream,
            // which may be null. A 404, for example, still yields its error page as the body and
            // then reaches onFailure.
            InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (input != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                input.close();
                body = output.toString("UTF-8");
            }
        } catch (Exception e) {
            // A failure keeps whatever code was already read, or -1 if none was. The body becomes
            // the exception's message, or the text "null" when it has none.
            body = String.valueOf(e.getMessage());
        }
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }
}
