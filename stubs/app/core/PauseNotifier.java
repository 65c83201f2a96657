// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// tells the SDK that the app paused; nothing here listens.
package app.core;

public final class PauseNotifier {
    private static final PauseNotifier INSTANCE = new PauseNotifier();

    public static PauseNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyPaused() {
    }
}
