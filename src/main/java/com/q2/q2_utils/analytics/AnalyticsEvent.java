package com.q2.q2_utils.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named analytics event with string parameters; send hands it to the AnalyticsHub.
 */
public class AnalyticsEvent {
    private final String name;
    /**
     * Keeps parameters in insertion order; adding a key again replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void send() {
        // Sends a copy, so later addParam calls leave the dispatched data unchanged.
        AnalyticsHub.getInstance().dispatchEvent(name, new LinkedHashMap<>(params));
    }
}
