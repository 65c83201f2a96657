/*
 * Carries an error message that is fixed at construction; it may be null if null was passed in.
 */
package com.q2.app.core.events.login;

public class FailedLoginResponseEvent {
    private String mErrorMessage;

    public FailedLoginResponseEvent(String errorMessage){
        this.mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
