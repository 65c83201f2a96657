/*
 * Mutable event holding one boolean deposit result. setDepositWasSuccessful can replace the
 * constructor's value, and depositWasSuccessful returns whatever was set last.
 */
package com.q2.app.core.events.mrdc;

/**
 * Event carrying whether the deposit was successful.
 */
public class ProceedWithDepositEvent {

    private boolean mDepositWasSuccessful;

    public ProceedWithDepositEvent(boolean depositWasSuccessful) {
        this.mDepositWasSuccessful = depositWasSuccessful;
    }

    public boolean depositWasSuccessful() {
        return mDepositWasSuccessful;
    }

    public void setDepositWasSuccessful(boolean wasSuccessful) {
        mDepositWasSuccessful = wasSuccessful;
    }

}
