// Stand-in for the Bugsnag client's configuration under the minified name the code uses (com.bugsnag.android.v);
// it only keeps the settings it is given for the Bugsnag stand-in.
package com.bugsnag.android;

import android.content.Context;

import com.bugsnag.android.okhttp.a;

import java.util.ArrayList;
import java.util.List;

public final class v {
    static final int DEFAULT_MAX_BREADCRUMBS = 100;

    public final List<z1> onErrorCallbacks = new ArrayList<>();
    public final List<a> plugins = new ArrayList<>();
    public String appVersion;
    public int maxBreadcrumbs = DEFAULT_MAX_BREADCRUMBS;
    public t2 sendThreads = t2.ALWAYS;
    /** The value given to a0; the calls do not show what it limits, so the stand-in only keeps it. */
    public int a0Value;

    /** Loads the configuration for the app. */
    public static v F(Context context) {
        return new v();
    }

    /** Adds an onError callback; they run in the order added. */
    public void a(z1 onError) {
        onErrorCallbacks.add(onError);
    }

    public void a0(int value) {
        a0Value = value;
    }

    public void b(a plugin) {
        plugins.add(plugin);
    }

    /** Sets the app version reported with events. */
    public void I(String version) {
        appVersion = version;
    }

    /** Sets the most breadcrumbs kept. */
    public void R(int max) {
        maxBreadcrumbs = max;
    }

    /** Sets for which events the threads are sent. */
    public void Z(t2 policy) {
        sendThreads = policy;
    }
}
