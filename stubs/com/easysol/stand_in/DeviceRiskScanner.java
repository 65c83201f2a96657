package com.easysol.stand_in;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Easy Solutions anti-fraud SDK that EasyManager wraps (the SDK is not available
 * here). It checks one plain risk, a device with an "su" binary in the usual places, and reports
 * it as threat code 1; 0 means no threat.
 */
public class DeviceRiskScanner {
    public static final int NO_THREAT = 0;
    public static final int THREAT_ROOTED = 1;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public DeviceRiskScanner(Context context) {
    }

    public int scan() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return THREAT_ROOTED;
            }
        }
        return NO_THREAT;
    }
}
