// Stand-in for the Bugsnag client's configuration (com.bugsnag.android.Configuration, not served here);
// it only keeps the settings it is given for the Bugsnag stand-in.
package com.bugsnag.android;

import android.content.Context;

import com.bugsnag.android.okhttp.BugsnagOkHttpPlugin;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
    static final int DEFAULT_MAX_BREADCRUMBS = 100;

    public final List<OnErrorCallback> onErrorCallbacks = new ArrayList<>();
    public final List<BugsnagOkHttpPlugin> plugins = new ArrayList<>();
    public String appVersion;
    public int maxBreadcrumbs = DEFAULT_MAX_BREADCRUMBS;
    public ThreadSendPolicy sendThreads = ThreadSendPolicy.ALWAYS;
    /** The value given to a0; the calls do not show what it limits, so the stand-in only keeps it. */
    public int a0Value;

    /** Loads the configuration for the app. */
    public static Configuration load(Context context) {
        // The real load reads settings from the manifest metadata; this returns only defaults.
        return new Configuration();
    }

    /** Adds an onError callback; they run in the order added. */
    public void addOnError(OnErrorCallback onError) {
        onErrorCallbacks.add(onError);
    }

    public void a0(int value) {
        a0Value = value;
    }

    public void addPlugin(BugsnagOkHttpPlugin plugin) {
        plugins.add(plugin);
    }

    /** Sets the app version reported with events. */
    public void setAppVersion(String version) {
        appVersion = version;
    }

    /** Sets the most breadcrumbs kept. */
    public void setMaxBreadcrumbs(int max) {
        maxBreadcrumbs = max;
    }

    /** Sets for which events the threads are sent. */
    public void setSendThreads(ThreadSendPolicy policy) {
        sendThreads = policy;
    }
}
