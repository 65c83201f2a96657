package com.q2.app.core.sdks.appdynamics;

import android.content.Context;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.q2.app.core.events.core.AppEvent;

/**
 * Hands the app's events to the AppDynamics monitoring agent: an event named "...TimerStart" or
 * "...TimerStop" starts or stops the timer named by the rest of the name, and every other event is
 * left as a breadcrumb with its supporting data.
 */
public class AppDynamicsManager {
    private static final String TIMER_START = "TimerStart";
    private static final String TIMER_STOP = "TimerStop";

    public AppDynamicsManager(Context context) {
        Instrumentation.start(context);
    }

    public void handleEvent(AppEvent event, String data) {
        String name = event.getName();
        if (name.endsWith(TIMER_START)) {
            // Example: "LoginTimerStart" starts the timer "Login", and only "LoginTimerStop" stops
            // it, so both event names must share the prefix.
            Instrumentation.startTimer(name.substring(0, name.length() - TIMER_START.length()));
        } else if (name.endsWith(TIMER_STOP)) {
            Instrumentation.stopTimer(name.substring(0, name.length() - TIMER_STOP.length()));
        } else if (data == null || data.isEmpty()) {
            Instrumentation.leaveBreadcrumb(name);
        } else {
            Instrumentation.leaveBreadcrumb(name + ": " + data);
        }
    }
}
