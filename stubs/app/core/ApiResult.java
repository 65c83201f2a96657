// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the outcome of the paths request that completes initialization.
package app.core;

public final class ApiResult {
    private ApiResult() {
    }

    public static final class Outcome {
        public final boolean succeeded;

        public Outcome(boolean succeeded) {
            this.succeeded = succeeded;
        }
    }
}
