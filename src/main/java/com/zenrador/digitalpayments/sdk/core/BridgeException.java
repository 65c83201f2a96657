package com.zenrador.digitalpayments.sdk.core;

/**
 * A bridge call that could not be carried out; its message goes back to the page.
 */
public class BridgeException extends Exception {

    /**
     * Only the message is kept; there is no cause.
     */
    public BridgeException(String message) {
        super(message);
    }

}
