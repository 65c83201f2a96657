package com.q2.app.core.utils.login;

/**
 * In-memory credentials of the current login attempt and session: user name and password as
 * entered, the PIN that unlocked them, and the user id the server returned. Nothing is persisted.
 */
public class UserCredentialsHolder {
    private static UserCredentialsHolder sInstance;

    private String mUsername;
    private String mPassword;
    private String mPIN;
    private String mUserId;

    private UserCredentialsHolder() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized UserCredentialsHolder getInstance() {
        if (sInstance == null) {
            sInstance = new UserCredentialsHolder();
        }
        return sInstance;
    }

    /**
     * Leaves the PIN and user id as they were; a new login does not clear them.
     */
    public void setCredentials(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPIN() {
        return mPIN;
    }

    public void setPIN(String pin) {
        mPIN = pin;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
