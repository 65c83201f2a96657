/*
 * Describes a login state change as a LoginAction plus optional details. Each constructor fills a
 * different subset of fields and leaves the rest null or zero. Only the three-argument form sets
 * errorCode, and only the seven-argument form sets the response, status, errorReturnCode, token
 * and cookies.
 */
package com.q2.app.core.events.login;

import org.json.JSONObject;

public class LoginEvent {
    public enum LoginAction {
        FAILED, LOGGING_IN, SUCCESS, LOGGEDOFF, NATIVE_ENROLL, EASY_SOLUTIONS_BLOCKED, HIDE_ERROR
    }

    private LoginAction action;
    private String userName;
    private JSONObject response;
    private int status;
    private int errorReturnCode;
    private String q2Token;
    private String cookies;
    private int errorCode;

    public LoginAction getAction() {
        return action;
    }

    public String getCookies() {
        return cookies;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public String getQ2Token() {
        return q2Token;
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Turns null into an empty string; the one- and three-argument constructors skip this step, so
     * getQ2Token can still return null.
     */
    public void setQ2Token(String q2Token) {
        if (q2Token == null) {
            this.q2Token = "";
        } else {
            this.q2Token = q2Token;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public LoginEvent(LoginAction action) {
        this.action = action;
    }

    public LoginEvent(LoginAction action, String userName, int errorCode) {
        this.action = action;
        this.userName = userName;
        this.errorCode = errorCode;
    }

    /**
     * The username comes last here, unlike the three-argument constructor, where it directly
     * follows the action.
     */
    public LoginEvent(LoginAction action, JSONObject response, int status, int errorReturnCode, String q2Token, String cookies, String username) {
        this.action = action;
        this.response = response;
        this.status = status;
        this.errorReturnCode = errorReturnCode;
        this.setQ2Token(q2Token);
        this.cookies = cookies;
        this.userName = username;
    }
}
