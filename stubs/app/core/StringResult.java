// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a probe result that is a text.
package app.core;

public class StringResult extends StringJsonWriter {
    public StringResult(String text) {
        super(text);
    }
}
