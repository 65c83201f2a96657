/*
 * Login reply envelope whose fields start at empty or zero values; Gson keeps those defaults for
 * keys the reply omits, and data holds the nested user object.
 */
package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LoginResponseEntity {

    @SerializedName("auditId")
    public Long auditId = new Long(0);

    @SerializedName("endUserMessage")
    public String endUserMessage = "";

    @SerializedName("errorReturnCode")
    public int errorReturnCode = 0;

    @SerializedName("exceptionMessage")
    public String exceptionMessage = "";

    @SerializedName("expectedWaitTime")
    public int expectedWaitTime = 0;

    @SerializedName("data")
    public UserResponseEntity data = new UserResponseEntity();

}
