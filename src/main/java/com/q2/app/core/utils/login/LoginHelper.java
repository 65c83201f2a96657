package com.q2.app.core.utils.login;

/**
 * Login methods; the name of the last one used is stored under StorageKeys.LOGIN_LAST_USED.
 */
public class LoginHelper {
    /**
     * The constant names are what gets stored, so renaming one makes the saved last-used method
     * unreadable.
     */
    public enum LOGINOPTIONS {
        LOGIN_NORMAL, LOGIN_4DP, LOGIN_TOUCH
    }
}
