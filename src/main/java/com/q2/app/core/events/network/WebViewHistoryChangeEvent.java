package com.q2.app.core.events.network;

/**
 * Fired when a change to the web view history occurs
 */
public class WebViewHistoryChangeEvent {
    /**
     * A public mutable field, read directly by receivers.
     */
    public String url = null;

    public WebViewHistoryChangeEvent(String url) {
        this.url = url;
    }
}
