package com.q2.app.core.events.login;

/**
 * The credential check of a PIN enrolment failed; carries the message to show.
 */
public class PinAccountAuthenticationErrorEvent {
    private String error;

    /**
     * Holds the text shown to the user, not an error code.
     */
    public PinAccountAuthenticationErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
