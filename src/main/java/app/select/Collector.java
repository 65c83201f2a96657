/*
 * Collects each element under a root, the root included, that an Evaluator accepts, in document
 * order. It does this by walking the tree depth-first with a visitor that tests each node as it is
 * entered.
 */
package app.select;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class Collector {

    public static Elements collect (Evaluator eval, Element root) {
        Elements elements = new Elements();
        NodeTraversor.traverse(new a_2(root, elements, eval), root);
        return elements;
    }

    private static class a_2 implements NodeVisitor {
        private final Element root;
        private final Elements elements;
        private final Evaluator eval;

        a_2(Element root, Elements elements, Evaluator eval) {
            this.root = root;
            this.elements = elements;
            this.eval = eval;
        }

        /**
         * Only Element nodes are tested, so text and other node kinds are skipped; each test also
         * receives the root of the walk.
         */
        public void head(Node node, int depth) {
            if (node instanceof Element) {
                Element el = (Element) node;
                if (eval.matches(root, el))
                    elements.add(el);
            }
        }

        public void tail(Node node, int depth) {
        }
    }
}
