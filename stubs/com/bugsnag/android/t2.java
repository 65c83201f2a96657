// Stand-in for the Bugsnag policy for sending threads under the minified name the code uses (com.bugsnag.android.t2).
package com.bugsnag.android;

public enum t2 {
    ALWAYS
}
