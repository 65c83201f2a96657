// Stand-in for the Bugsnag onError callback (com.bugsnag.android.OnErrorCallback, not served here):
// it may add to the event, and returning false drops the event.
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
