package com.q2.app.core.events.core;

/**
 * The answer to a runtime permission request, handed on from the activity's
 * onRequestPermissionsResult to the subscribers that asked (e.g. the web page's geolocation prompt).
 */
public class PermissionsResultEvent {
    /**
     * grantResults has one entry per permission asked, in the order asked; it is empty when the
     * request was interrupted.
     */
    private int requestCode;
    private int[] grantResults;

    public PermissionsResultEvent(int requestCode, int[] grantResults) {
        this.requestCode = requestCode;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
