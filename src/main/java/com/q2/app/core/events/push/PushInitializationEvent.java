package com.q2.app.core.events.push;

/**
 * Provides the status of the push registration and possibly the push token
 */
public class PushInitializationEvent {

    /**
     * Fields start empty, but the constructor and setters can store null over them.
     */
    private String error = "";
    private String lastChangeDate = "";
    private String nickname = "";
    private int statusCode;
    private String token = "";

    /**
     * Constructor for the PushInitializationEvent.
     *
     * @param statusCode     Code that describes the result of device registration.
     * @param token          The registered device token.
     * @param nickname       The nickname associated with this registration.
     * @param lastUpdateDate The updated date for the device registration record.
     * @param error          Error message.
     */
    public PushInitializationEvent(int statusCode, String token, String nickname, String lastUpdateDate, String error) {

        this.statusCode = statusCode;
        this.token = token;
        this.nickname = nickname;
        this.lastChangeDate = lastUpdateDate;
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getLastChangeDate() {
        return lastChangeDate;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getToken() {
        return token;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setLastChangeDate(String lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
