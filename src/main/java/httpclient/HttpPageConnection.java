package httpclient;

import connection.PageConnection;
import dom.HtmlDocument;

import org.jsoup.Connection;

import java.io.IOException;

/**
 * HTTP page connection on Jsoup.
 */
public class HttpPageConnection implements PageConnection {
    public final Connection connection;

    public HttpPageConnection(Connection connection) {
        this.connection = connection;
    }

    public HtmlDocument fetchDocument() throws IOException {
        return new HtmlDocument(connection.get());
    }
}
