/*
 * Keeps a failure count in private preferences behind a process-wide singleton.
 * incrementFailedLoginAttempts raises the count and announces the lockout, isPINFeatureLocked
 * compares the count to the limit, and resetLoginAttempts clears it.
 */
package com.q2.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;

/**
 * Counts failed PIN entries across app starts. After MAX_FAILED_ATTEMPTS the PIN feature is locked
 * until a successful login resets the count.
 */
public class PINLockoutManager {
    private static final String PREFERENCES = "pinLockout";
    private static final String FAILED_ATTEMPTS = "failedAttempts";
    static final int MAX_FAILED_ATTEMPTS = 3;

    private static PINLockoutManager sInstance;

    private final SharedPreferences mPreferences;

    private PINLockoutManager(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized PINLockoutManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PINLockoutManager(context);
        }
        return sInstance;
    }

    /**
     * The attempt that reaches the limit posts PINLockoutEvent and the limit message.
     */
    public void incrementFailedLoginAttempts(Context context) {
        // A missing key reads as 0, so after a reset the next failure stores 1.
        int attempts = mPreferences.getInt(FAILED_ATTEMPTS, 0) + 1;
        mPreferences.edit().putInt(FAILED_ATTEMPTS, attempts).apply();
        // Equality fires once: failures 1, 2 and 3 store 1, 2 and 3, and only the third posts. A
        // fourth failure stores 4 and posts nothing, while isPINFeatureLocked stays true through
        // its >= check.
        if (attempts == MAX_FAILED_ATTEMPTS) {
            ObserverBus.getInstance().postToDefault(new PINLockoutEvent());
            ObserverBus.getInstance().postToDefault(new PinLoginFailureEvent(
                    context.getString(R.string._t_mob_login_passcode_limits_exceeded)));
        }
    }

    public boolean isPINFeatureLocked() {
        return mPreferences.getInt(FAILED_ATTEMPTS, 0) >= MAX_FAILED_ATTEMPTS;
    }

    public void resetLoginAttempts() {
        mPreferences.edit().remove(FAILED_ATTEMPTS).apply();
    }
}
