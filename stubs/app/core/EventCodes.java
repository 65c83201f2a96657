// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the codes initialization logs.
package app.core;

public final class EventCodes {
    private EventCodes() {
    }

    public enum InitCode implements ErrorCodes.LogCallback {
        INIT_FAILED, KERNEL_ERROR_START;

        @Override
        public String getCode() {
            return name();
        }
    }

    public enum KernelCode implements ErrorCodes.LogCallback {
        KERNEL_WARN, KERNEL_WARN_FIRST;

        @Override
        public String getCode() {
            return name();
        }
    }

    public enum StatusCode implements ErrorCodes.LogCallback {
        INIT_OK;

        @Override
        public String getCode() {
            return name();
        }
    }
}
