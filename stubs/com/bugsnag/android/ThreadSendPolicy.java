// Stand-in for the Bugsnag policy for sending threads (com.bugsnag.android.ThreadSendPolicy, not served here).
package com.bugsnag.android;

public enum ThreadSendPolicy {
    /**
     * The real enum also has UNHANDLED_ONLY and NEVER.
     */
    ALWAYS
}
