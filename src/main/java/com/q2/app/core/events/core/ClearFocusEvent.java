package com.q2.app.core.events.core;

/**
 * Send an instance of this class to trigger the clearing of focus via event bus architecture.
 */
public class ClearFocusEvent {
    /**
     * Carries no data; the event type is the signal.
     */
    public ClearFocusEvent(){
        //default
    }
}
