// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the state of one APIGuard.initialize: requester, session, state, and the client callback that hears how it ended.
package app.core;

import com.talradex.AGState;
import com.talradex.APIGuard;

public class GuardInitializer {
    public interface InitDoneListener {
        void onInitDone(boolean succeeded);
    }

    private final PauseListener requester;
    private final InitDoneListener initCallback;
    private volatile GuardSession session;
    private volatile AGState state;
    private volatile String failure = EventCodes.InitCode.INIT_FAILED.getCode();

    public GuardInitializer(PauseListener requester, final APIGuard.InitializationCallback client) {
        this.requester = requester;
        this.initCallback = new InitDoneListener() {
            @Override
            public void onInitDone(boolean succeeded) {
                if (succeeded) {
                    client.onInitializationSuccess();
                } else {
                    client.onInitializationFailure(failure);
                }
            }
        };
    }

    public AGState getState() {
        return state;
    }

    public static void setState(GuardInitializer initializer, AGState state) {
        initializer.state = state;
    }

    public static Settings getSettings(GuardInitializer initializer) {
        return Settings.getInstance();
    }

    public static PauseListener getRequester(GuardInitializer initializer) {
        return initializer.requester;
    }

    public static GuardSession getSession(GuardInitializer initializer) {
        return initializer.session;
    }

    public static void setSession(GuardInitializer initializer, GuardSession session) {
        initializer.session = session;
    }

    public static InitDoneListener getInitCallback(GuardInitializer initializer) {
        return initializer.initCallback;
    }

    public static void reportFailure(GuardInitializer initializer, String reason) {
        initializer.failure = reason;
        initializer.initCallback.onInitDone(false);
    }

    // No initialization timeout runs here, so there is no timer to reset.
    public static void resetTimer(GuardInitializer initializer) {
    }
}
