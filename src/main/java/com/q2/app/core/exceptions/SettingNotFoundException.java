/*
 * Unchecked exception, so callers need not declare or catch it. Each constructor passes its
 * arguments straight to RuntimeException.
 */
package com.q2.app.core.exceptions;

public class SettingNotFoundException extends RuntimeException {

    public SettingNotFoundException() {
        super();
    }

    public SettingNotFoundException(String message) {
        super(message);
    }

    public SettingNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

}
