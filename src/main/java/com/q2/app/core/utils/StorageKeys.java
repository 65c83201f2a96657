package com.q2.app.core.utils;

/**
 * Names of the stored values the login screens share.
 */
public class StorageKeys {
    /** Default shared preferences: the LoginHelper.LOGINOPTIONS name of the last login method. */
    public static final String LOGIN_LAST_USED = "com.q2.app.core.utils.StorageKeys.LOGIN_LAST_USED";
    /** SecureStorage: the user name of the last successful login. */
    public static final String LAST_USERNAME = "com.q2.app.core.utils.StorageKeys.LAST_USERNAME";
    /** Storage: "true" when the user asked for the user name to be remembered. */
    public static final String REMEMBER_USERNAME = "com.q2.app.core.utils.StorageKeys.REMEMBER_USERNAME";
}
