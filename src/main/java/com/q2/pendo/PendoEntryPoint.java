package com.q2.pendo;

import android.app.Application;

import com.q2.q2_utils.analytics.AnalyticsHub;

import sdk.pendo.io.Pendo;

/**
 * Starts Pendo product analytics and has it track every event the app dispatches to the AnalyticsHub.
 */
public class PendoEntryPoint {

    public static void initPendo(Application application) {
        Pendo.setup(application);
        // Setup runs first, so no event reaches Pendo before it is set up.
        AnalyticsHub.getInstance().addReceiver(Pendo::track);
    }
}
