/*
 * A list of jsoup elements with helpers for a deep copy, the first item, and joined outer HTML.
 */
package app.select;

import org.jsoup.nodes.Element;

import java.util.ArrayList;

public class Elements extends ArrayList<Element> {
    public Elements() {
    }

    /**
     * Each element is cloned as well, so changing the copies leaves the originals untouched.
     */
    public Elements clone() {
        Elements clone = new Elements(size());

        for (Element e : this) {
            clone.add(e.clone());
        }

        return clone;
    }

    public Element first() {
        return isEmpty() ? null : get(0);
    }

    public String n() {
        StringBuilder sb = new StringBuilder();

        for (Element element : this) {
            // A newline goes only between items, so two elements give "A\nB" with no trailing
            // break, and an empty list gives an empty string.
            if (sb.length() != 0) {
                sb.append("\n");
            }

            sb.append(element.outerHtml());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return n();
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }
}
