/*
 * Wraps an existing WebNavigationEvent by reference, so receivers get back the same path and
 * action.
 */
package com.q2.app.core.events.network;

public class WebNavigationAfterLoadEvent {

    private WebNavigationEvent webNavigationEvent;

    public WebNavigationAfterLoadEvent(WebNavigationEvent navEvent) {
        webNavigationEvent = navEvent;
    }

    public WebNavigationEvent getWebNavigationEvent() {
        return webNavigationEvent;
    }
}
