// Stand-in for the Bugsnag Android error-reporting client (com.bugsnag.android.Bugsnag), which is not served here.
// Nothing is sent anywhere: the client keeps what it is given (metadata, breadcrumbs, user, and every reported
// event that the configured onError callbacks let through) in memory, where a test can read it.
package com.bugsnag.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Bugsnag {

    /** One breadcrumb as it was left. */
    public static final class Breadcrumb {
        public final String message;
        public final Map<String, Object> metadata;
        public final BreadcrumbType type;

        Breadcrumb(String message, Map<String, Object> metadata, BreadcrumbType type) {
            this.message = message;
            this.metadata = metadata;
            this.type = type;
        }
    }

    /** The configuration given to start; null until the client is started. */
    public static Configuration config;
    /** Metadata added with addMetadata, by section and key; every event carries a copy. */
    public static final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();
    /** The breadcrumbs left so far, oldest first, at most the configured maximum. */
    public static final List<Breadcrumb> breadcrumbs = new ArrayList<>();
    /** The events the onError callbacks let through, in the order they were reported. */
    public static final List<Event> deliveredEvents = new ArrayList<>();
    /** id, email and name given to setUser. */
    public static String[] user;

    private Bugsnag() {
    }

    public static synchronized void start(Context context, Configuration configuration) {
        config = configuration;
    }

    public static synchronized void addMetadata(String section, String key, Object value) {
        if (!metadata.containsKey(section)) {
            metadata.put(section, new LinkedHashMap<>());
        }
        metadata.get(section).put(key, value);
    }

    public static void leaveBreadcrumb(String message) {
        leaveBreadcrumb(message, Collections.emptyMap(), BreadcrumbType.MANUAL);
    }

    public static synchronized void leaveBreadcrumb(String message, Map<String, Object> metadata, BreadcrumbType type) {
        breadcrumbs.add(new Breadcrumb(message, metadata, type));
        // Before start this stub keeps breadcrumbs under the default limit; the real client throws
        // IllegalStateException.
        int max = config == null ? Configuration.DEFAULT_MAX_BREADCRUMBS : config.maxBreadcrumbs;
        while (breadcrumbs.size() > max) {
            breadcrumbs.remove(0);
        }
    }

    public static synchronized void setUser(String id, String email, String name) {
        user = new String[] {id, email, name};
    }

    /** Reports an error: before start it is dropped, as the client is not running yet. */
    public static synchronized void notify(Throwable exception) {
        // The real client throws IllegalStateException here instead of dropping the event.
        if (config == null) {
            return;
        }
        Event event = new Event(exception, metadata, breadcrumbs);
        for (OnErrorCallback callback : config.onErrorCallbacks) {
            if (!callback.onError(event)) {
                return;
            }
        }
        deliveredEvents.add(event);
    }
}
