// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// argument checks.
package app.core;

public final class MainThreadAssert {
    private MainThreadAssert() {
    }

    public static void checkArgumentNotNull(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
