// Stand-in for the Pendo product-analytics SDK (sdk.pendo.io.Pendo), which is not served here. Nothing is sent
// anywhere: after setup it keeps the events it is given to track in memory, where a test can read them.
package sdk.pendo.io;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class Pendo {
    /** One tracked event: its name and properties. */
    public static final class TrackedEvent {
        public final String name;
        public final Object properties;

        TrackedEvent(String name, Object properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    /** The application given to setup; null before setup. */
    public static Application application;
    public static final List<TrackedEvent> trackedEvents = new ArrayList<>();

    private Pendo() {
    }

    public static synchronized void setup(Application app) {
        application = app;
    }

    /** Tracks an event; before setup it is dropped. */
    public static synchronized void track(String name, Object properties) {
        if (application != null) {
            trackedEvents.add(new TrackedEvent(name, properties));
        }
    }
}
