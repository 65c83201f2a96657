// Stand-in for a Bugsnag error report (com.bugsnag.android.Event, not served here): the error, the client's
// metadata and breadcrumbs at the time, and the metadata the onError callbacks add.
package com.bugsnag.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Event {
    public final Throwable error;
    public final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();
    public final List<Bugsnag.Breadcrumb> breadcrumbs;

    Event(Throwable error, Map<String, Map<String, Object>> clientMetadata, List<Bugsnag.Breadcrumb> clientBreadcrumbs) {
        this.error = error;
        for (Map.Entry<String, Map<String, Object>> section : clientMetadata.entrySet()) {
            metadata.put(section.getKey(), new LinkedHashMap<>(section.getValue()));
        }
        breadcrumbs = new ArrayList<>(clientBreadcrumbs);
    }

    public void addMetadata(String section, String key, Object value) {
        if (!metadata.containsKey(section)) {
            metadata.put(section, new LinkedHashMap<>());
        }
        metadata.get(section).put(key, value);
    }
}
