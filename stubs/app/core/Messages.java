// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the tag of timing log messages.
package app.core;

public final class Messages {
    private Messages() {
    }

    public enum Tags implements ErrorCodes.LogCallback {
        TIMING;

        @Override
        public String getCode() {
            return name();
        }
    }
}
