/*
 * Rewrites a link that starts with POST_SITE by keeping the part after that prefix and putting the
 * configured base in front of it. It then returns a Jsoup connection that has not been executed
 * yet.
 */
package fetch;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Opens post pages with Jsoup. Links on the post site are fetched from the "post.site" setting,
 * whose default is the post site itself.
 */
public class PageLoader {
    public static final String POST_SITE = "https://www.instagram.com/";

    public static Connection open(String url) {
        if (url.startsWith(POST_SITE)) {
            url = System.getProperty("post.site", POST_SITE) + url.substring(POST_SITE.length());
        }
        return Jsoup.connect(url);
    }
}
