// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a log category with its code.
package core;

public final class Logging {
    private Logging() {
    }

    public interface LogCallback {
        String getCode();
    }
}
