package com.q2.q2_ui_components.utils;

import android.content.res.Resources;

/**
 * Screen measures for the UI components.
 */
public class SystemUtils {
    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static int dpToPx(int dp) {
        // Uses the system display density, rounded: 10 dp at density 2.75 is 27.5, which becomes
        // 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
