/*
 * Carries a JavaScript string and, when built with the two-argument constructor, a String
 * callback; the script can be replaced later, but the callback cannot.
 */
package com.q2.app.core.events.core;

import android.webkit.ValueCallback;

public class RunJavascriptEvent {
    private String javascript;

    /**
     * Returns the raw ValueCallback type; it is null when the one-argument constructor was used.
     */
    public ValueCallback getCallback() {
        return callback;
    }

    private ValueCallback<String> callback;

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public RunJavascriptEvent(String javascript) {
        setJavascript(javascript);
    }

    public RunJavascriptEvent(String javascript, ValueCallback<String> callback) {
        setJavascript(javascript);
        this.callback = callback;
    }
}
