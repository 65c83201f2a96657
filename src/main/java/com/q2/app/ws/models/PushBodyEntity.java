/*
 * Push settings body whose public fields Gson serialises under their own names, defaulting to
 * empty strings and false.
 */
package com.q2.app.ws.models;

@SuppressWarnings({"unused"})
public class PushBodyEntity {

    public String deviceString = "";
    public boolean enabled = false;
    public String gcmToken = "";
    public String nickname = "";
    public boolean useForAlerts = false;
    public boolean useForSecAlerts = false;
    public boolean useForSAC = false;
}
