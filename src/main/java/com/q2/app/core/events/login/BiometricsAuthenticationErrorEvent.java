package com.q2.app.core.events.login;

/**
 * A biometric login or enrolment failed; carries the message to show and an error code (0 when
 * none was given).
 */
public class BiometricsAuthenticationErrorEvent {
    private String error;
    /**
     * The only constructor takes the message alone, so this reads 0.
     */
    private int errorCode;

    public BiometricsAuthenticationErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
