package com.q2.app.core.utils;

/**
 * Android release names for API levels, as reported with the login analytics.
 */
public class SDKLevelConverter {
    private static final String[] VERSIONS = {
            "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11", "12", "12L", "13", "14", "15"
    };
    private static final int FIRST_LEVEL = 21;

    /**
     * @return e.g. "14" for 34; "API &lt;level&gt;" for a level outside the table
     */
    public static String getAndroidVersion(int sdkLevel) {
        // Level 21 is index 0, so 34 gives index 13, "14"; each new level's name must be appended
        // in order.
        int index = sdkLevel - FIRST_LEVEL;
        if (index >= 0 && index < VERSIONS.length) {
            return VERSIONS[index];
        }
        return "API " + sdkLevel;
    }
}
