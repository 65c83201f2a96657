/*
 * Holds the shared HTTP header values that the service clients add to every request.
 */
package com.q2.app.ws;

public class Constants {
    /**
     * Uses the platform's "http.agent" property when it is set, and otherwise falls back to a
     * fixed string; it is read once, when the class loads.
     */
    public static String USER_AGENT =  System.getProperty("http.agent") != null ? System.getProperty("http.agent") : "testing agent";
    public static String ACCEPT_HEADER = "application/json, text/javascript, */*;";
    public static String CONTENT_TYPE = "application/json";
}
