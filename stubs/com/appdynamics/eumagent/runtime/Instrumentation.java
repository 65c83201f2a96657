// Stand-in for the AppDynamics mobile monitoring agent (com.appdynamics.eumagent.runtime.Instrumentation), which is
// not served here. Nothing is sent anywhere: it keeps the timings and breadcrumbs it is given in memory, where a
// test can read them.
package com.appdynamics.eumagent.runtime;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Instrumentation {
    /** Whether start was called. */
    public static boolean started;
    /** Finished timers: name to elapsed milliseconds of the last run. */
    public static final Map<String, Long> timings = new LinkedHashMap<>();
    /** Breadcrumbs left, oldest first. */
    public static final List<String> breadcrumbs = new ArrayList<>();
    private static final Map<String, Long> runningTimers = new HashMap<>();

    private Instrumentation() {
    }

    public static synchronized void start(Context context) {
        started = true;
    }

    public static synchronized void startTimer(String name) {
        runningTimers.put(name, SystemClock.elapsedRealtime());
    }

    /** Stops a running timer; a timer that was never started is ignored. */
    public static synchronized void stopTimer(String name) {
        Long startedAt = runningTimers.remove(name);
        if (startedAt != null) {
            timings.put(name, SystemClock.elapsedRealtime() - startedAt);
        }
    }

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }
}
