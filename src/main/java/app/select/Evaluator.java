/*
 * Defines the test that element selection applies to each element, with a case-insensitive
 * tag-name test as its one concrete form.
 */
package app.select;

import org.jsoup.nodes.Element;

public abstract class Evaluator {

    protected Evaluator(){}

    public abstract boolean matches(Element root, Element element);

    public static final class a extends Evaluator {
        private String tagName;

        public a(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public boolean matches(Element root, Element element) {
            // "DIV" matches a tag name of "div", since the comparison ignores case.
            return (element.tagName().equalsIgnoreCase(tagName));
        }

        @Override
        public String toString() {
            return String.format("", tagName);
        }

    }
}
