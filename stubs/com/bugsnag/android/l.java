// Stand-in for the Bugsnag Android client class under the minified name the code uses (com.bugsnag.android.l);
// it hands on to the Bugsnag stand-in: h = start, f = notify, d = leaveBreadcrumb.
package com.bugsnag.android;

import android.content.Context;

import java.util.Map;

public final class l {
    private l() {
    }

    public static void h(Context context, v configuration) {
        Bugsnag.start(context, configuration);
    }

    public static void f(Throwable exception) {
        Bugsnag.notify(exception);
    }

    public static void d(String message, Map<String, Object> metadata, BreadcrumbType type) {
        Bugsnag.leaveBreadcrumb(message, metadata, type);
    }
}
