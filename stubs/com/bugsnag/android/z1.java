// Stand-in for the Bugsnag onError callback under the minified name the code uses (com.bugsnag.android.z1):
// it may add to the event, and returning false drops the event.
package com.bugsnag.android;

public interface z1 {
    boolean onError(v0 event);
}
