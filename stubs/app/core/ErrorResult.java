// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a probe result that is an error code.
package app.core;

public class ErrorResult extends StringJsonWriter {
    public ErrorResult(String code) {
        super(code);
    }
}
