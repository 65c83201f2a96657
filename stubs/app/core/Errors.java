// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// log and error codes of the executor and the stores.
package app.core;

public final class Errors {
    private Errors() {
    }

    public enum Callback implements ErrorCodes.LogCallback {
        EXECUTION_FAILED, INTERRUPTED, RETRYING, TIMED_OUT, UNEXPECTED_ERROR;

        @Override
        public String getCode() {
            return name();
        }
    }

    public enum ErrorCode implements ErrorCodes.LogCallback {
        CONTEXT_UNAVAILABLE, INVALID_PARAMETER;

        @Override
        public String getCode() {
            return name();
        }
    }
}
