package connection;

/**
 * A connection to one post page, opened by fetch.PageLoader.
 */
public interface PageConnection {
}
