package com.q2.app.core.events.network;

/**
 * Encapsulates a path to load and the kind of web navigation to perform.
 */
public class WebNavigationEvent {
    private String path;
    private WebNavigationAction action;

    /**
     * Constructor for the web navigation event.
     *
     * @param path   - the URL path to the resource to load
     * @param action - the kind of navigation to perform
     */
    public WebNavigationEvent(String path, WebNavigationAction action) {
        this.path = path;
        this.action = action;
    }

    public WebNavigationAction getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }

    /**
     * The first two differ by whether auth is applied; the fullscreen values choose fullscreen
     * loading.
     */
    public enum WebNavigationAction {
        AUTH_URL_LOAD,
        NON_AUTH_URL_LOAD,
        FULLSCREEN_LOAD_WITH_AUTH,
        FULLSCREEN_LOAD_NO_FRAG_ACTIONS
    }
}
