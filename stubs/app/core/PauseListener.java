// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the requester: asks for the protected paths and hears when the app pauses. No paths server is contacted: the bundled configuration stands.
package app.core;

import java.util.concurrent.Future;

public class PauseListener {
    public Future<ApiResult.Outcome> getPaths() {
        return ImmediateFuture.immediateFuture(new ApiResult.Outcome(true));
    }

    public void onPaused() {
    }
}
