// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// runs the events MessageHandler hands on.
package app.core;

public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(DispatchEvent event) {
        event.run();
    }
}
