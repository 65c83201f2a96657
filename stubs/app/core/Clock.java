// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the time source of a session.
package app.core;

public class Clock {
    private static final Clock CLOCK = new Clock();

    public static Clock getClock() {
        return CLOCK;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
