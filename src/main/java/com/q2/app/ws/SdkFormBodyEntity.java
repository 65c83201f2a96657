/*
 * Carries form data as one string in a request body.
 */
package com.q2.app.ws;

public class SdkFormBodyEntity {
    /**
     * Starts as an empty string, so a body posted without setting it still has the field.
     */
    public String formData = "";
}
