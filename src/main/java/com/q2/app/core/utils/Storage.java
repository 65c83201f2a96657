package com.q2.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain (unencrypted) app preferences for values that are not secret.
 */
public class Storage {
    private static final String PREFERENCES = "storage";
    private static final String TOUCH_ID_ENABLED = "touchIDEnabled";
    private static final String TOUCH_ID_LOGIN = "touchIdLogin";

    private final SharedPreferences mPreferences;

    public Storage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when the key has none
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void save(String key, String value) {
        // Saving null removes the key, as putString does with null.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Whether biometric login is offered on this device (settings allow it and the device supports it).
     */
    public void saveTouchIDEnabled(boolean enabled) {
        // apply writes to disk in the background; reads from this process see the new value at
        // once.
        mPreferences.edit().putBoolean(TOUCH_ID_ENABLED, enabled).apply();
    }

    /**
     * Whether the current login is a biometric one.
     */
    public void setTouchIdLogin(boolean touchIdLogin) {
        mPreferences.edit().putBoolean(TOUCH_ID_LOGIN, touchIdLogin).apply();
    }
}
