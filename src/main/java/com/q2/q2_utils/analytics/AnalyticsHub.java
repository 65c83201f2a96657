package com.q2.q2_utils.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every analytics event dispatched in the app to the analytics services that registered here.
 */
public class AnalyticsHub {

    /** An analytics service that receives the dispatched events. */
    public interface Receiver {
        void onEvent(String name, Object data);
    }

    private static final AnalyticsHub INSTANCE = new AnalyticsHub();

    /**
     * Copy-on-write, so a receiver can be added while another thread dispatches; each dispatch
     * walks a snapshot.
     */
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    public void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    public void dispatchEvent(String name, Object data) {
        for (Receiver receiver : receivers) {
            // Runs on the caller's thread, one receiver after another; a receiver that throws
            // stops the ones after it.
            receiver.onEvent(name, data);
        }
    }
}
