package com.q2.app.core.events.mrdc;

/**
 * Signals that a new image of the front of the check was captured; the type is the signal.
 */
public class ProcessFrontImage {
    /**
     * No fields. MrdcValidator reacts by leaving the post-submit error state.
     */
    public ProcessFrontImage() {
    }
}
