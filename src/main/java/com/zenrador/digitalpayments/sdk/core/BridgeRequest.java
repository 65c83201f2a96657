/*
 * Parses one message from the page into an immutable request that DeviceBridge routes by its
 * bridge name and answers through its callbackId. The constructor is private, so fromJson is the
 * only way to build one, and any parse failure surfaces as a BridgeException quoting the raw
 * message.
 */
package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from the page: {"requestId", "callbackId", "bridge", "method"}. The page's function
 * named by callbackId receives the response.
 */
public class BridgeRequest {

    private final String requestId;
    private final String callbackId;
    private final String bridgeName;
    private final String method;

    private BridgeRequest(String requestId, String callbackId, String bridgeName, String method) {
        this.requestId = requestId;
        this.callbackId = callbackId;
        this.bridgeName = bridgeName;
        this.method = method;
    }

    /**
     * requestId is optional and stays null when the key is absent. callbackId, bridge and method
     * are required, so a message lacking any of them, or one that is not a JSON object, fails. A
     * NullPointerException from a null message is folded into the same BridgeException.
     */
    static BridgeRequest fromJson(String message) throws BridgeException {
        try {
            JSONObject json = new JSONObject(message);
            return new BridgeRequest(
                json.optString("requestId", null),
                json.getString("callbackId"),
                json.getString("bridge"),
                json.getString("method")
            );
        } catch (JSONException | NullPointerException ex) {
            throw new BridgeException("Malformed request: " + message);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getMethod() {
        return method;
    }

}
