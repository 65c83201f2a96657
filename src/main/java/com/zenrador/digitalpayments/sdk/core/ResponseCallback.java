package com.zenrador.digitalpayments.sdk.core;

/**
 * Receives the answer to one bridge request, on any thread.
 */
public interface ResponseCallback {

    /**
     * Receives success and error answers alike.
     */
    void onResponse(BridgeResponse response);

}
