// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the default error code of ConfigException.
package core;

public final class Errors {
    private Errors() {
    }

    public enum ErrorCode implements Logging.LogCallback {
        DEFAULT;

        @Override
        public String getCode() {
            return name();
        }
    }
}
