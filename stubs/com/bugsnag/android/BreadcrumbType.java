// Stand-in for com.bugsnag.android.BreadcrumbType of the Bugsnag Android client (not served here): the kinds of
// breadcrumb the code leaves; MANUAL is the kind of a breadcrumb left with a message only.
package com.bugsnag.android;

public enum BreadcrumbType {
    ERROR,
    MANUAL,
    NAVIGATION,
    /**
     * The real enum also has LOG, PROCESS, REQUEST and USER.
     */
    STATE
}
