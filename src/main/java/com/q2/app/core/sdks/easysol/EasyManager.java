package com.q2.app.core.sdks.easysol;

import android.content.Context;

import com.easysol.stand_in.DeviceRiskScanner;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.LoginEvent;

/**
 * Asks the anti-fraud SDK whether this device may log in. A threat blocks the login: the login
 * screens are told through LoginEvent EASY_SOLUTIONS_BLOCKED with the SDK's threat code.
 */
public class EasyManager {
    private static EasyManager sInstance;

    private final DeviceRiskScanner mScanner;

    private EasyManager(Context context) {
        // The application context is kept rather than the caller's, since the singleton outlives
        // whichever activity first asks for it.
        mScanner = new DeviceRiskScanner(context.getApplicationContext());
    }

    public static synchronized EasyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyManager(context);
        }
        return sInstance;
    }

    public boolean shouldEasySolutionsBlockLogin(String username) {
        int threat = mScanner.scan();
        if (threat == DeviceRiskScanner.NO_THREAT) {
            return false;
        }
        // Posted before returning true, so listeners learn of the block whatever the caller does
        // with the result.
        ObserverBus.getInstance().postToDefault(
                new LoginEvent(LoginEvent.LoginAction.EASY_SOLUTIONS_BLOCKED, username, threat));
        return true;
    }
}
