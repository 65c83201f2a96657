package com.q2.app.core.events.network;

/**
 * Encapsulates a path together with a network action.
 */
public class NetworkEvent {

    private String path;
    /**
     * Action is stored but has no getter here.
     */
    private NetworkAction action;

    /**
     * Constructor for the network event.
     *
     * @param path   - the URL path to the resource
     * @param action - the network action
     */
    public NetworkEvent(String path, NetworkAction action) {
        this.path = path;
        this.action = action;
    }

    public String getPath() {
        return path;
    }

    public enum NetworkAction {
        LOAD_FAILED,
        NETWORK_ERROR,
        SSL_ERROR
    }
}
