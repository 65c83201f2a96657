/*
 * The three strings start as null; only accept has a default, which is false.
 */
package com.q2.app.ws.models;

public class ValidatePushSacBodyEntity {

    public String accessCode;
    public boolean accept = false;
    public String deviceString;
    public String guid;

}
