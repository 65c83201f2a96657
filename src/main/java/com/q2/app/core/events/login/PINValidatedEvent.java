/*
 * Carries a PIN string that is fixed at construction and has no setter.
 */
package com.q2.app.core.events.login;

public class PINValidatedEvent {
    private String mValidPIN;

    public PINValidatedEvent(String validPin){
        mValidPIN = validPin;
    }

    public String getValidPIN() {
        return mValidPIN;
    }
}
