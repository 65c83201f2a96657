package com.q2.app.core.events.core;

/**
 * Pairs a name key with the script text stored under it; neither value is checked for null.
 */
public class StoreEventBasedJavascriptEvent {
    private String eventJavascript;
    private String eventName;

    // return the name to store with our javascript
    public String getEventName() {
        return eventName;
    }

    // get javascript
    public String getJavascript() {
        return eventJavascript;
    }

    // set event name
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    // set javascript
    public void setJavascript(String javascript) {
        this.eventJavascript= javascript;
    }

    /**
     * Creates an event based on store javascript
     * @param eventName Event key
     * @param eventJavascript Javascript to execute
     */
    public StoreEventBasedJavascriptEvent(String eventName, String eventJavascript) {
        setEventName(eventName);
        setJavascript(eventJavascript);
    }
}
