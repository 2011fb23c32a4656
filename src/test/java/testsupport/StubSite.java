/*
 * Starts one HTTP server per test JVM on port 8765 that maps each request path to a file under
 * stubs/site. It also points both the post.site property and api.Config.baseUrl at that server, so
 * the app reaches the server on every call.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Serves stubs/site on localhost:8765, as README's file server does, and points the app at it. */
public class StubSite {
    public static final String URL = "http://localhost:8765/";

    public static void start() throws IOException {
        try {
            // The fixed port can be bound only once per run. Later calls hit BindException, and
            // the first server keeps serving.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
            server.createContext("/", exchange -> {
                // The path is resolved against the working directory, and a directory serves its
                // index.html; for example, "/" maps to stubs/site/index.html.
                File file = new File("stubs/site" + exchange.getRequestURI().getPath());
                if (file.isDirectory()) {
                    file = new File(file, "index.html");
                }
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A length of -1 sends no body. A missing file gives 404, and an empty existing
                // file gives 200, both without a body.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        } catch (BindException alreadyServing) {
            // Started by an earlier test class of this run.
        }
        // Runs even when binding failed, so each call re-points the app after a test changed
        // baseUrl.
        System.setProperty("post.site", URL);
        api.Config.baseUrl = URL;
    }
}
