/*
 * Carries error text that is fixed at construction; there is no setter.
 */
package com.q2.app.core.events.login;

public class PinLoginFailureEvent {
    private String errorText;

    public String getErrorText() {
        return errorText;
    }

    public PinLoginFailureEvent(String errorText) {
        this.errorText = errorText;
    }
}
