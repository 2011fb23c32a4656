package select;

import org.jsoup.select.Elements;

/**
 * Elements matched by a CSS query, on Jsoup's Elements.
 */
public class ElementList {
    public final Elements elements;

    public ElementList(Elements elements) {
        this.elements = elements;
    }

    /**
     * The first matching element's value, or "" when none has the attribute.
     */
    public String attribute(String name) {
        return elements.attr(name);
    }
}
