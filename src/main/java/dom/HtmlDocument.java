package dom;

import org.jsoup.nodes.Document;

import select.ElementList;

/**
 * A fetched page, on Jsoup's Document.
 */
public class HtmlDocument {
    public final Document document;

    public HtmlDocument(Document document) {
        this.document = document;
    }

    public String toHtml() {
        return document.outerHtml();
    }

    public ElementList selectAll(String cssQuery) {
        return new ElementList(document.select(cssQuery));
    }
}
