/*
 * Holds the answer to one bridge request and serialises it for DeviceBridge, which passes the JSON
 * as the argument to the page function named by callbackId. The short constructor builds a success
 * with an object payload; the long one also serves errors and array payloads.
 */
package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one request: {"requestId", "success", "status": {"code", "message"}, "payload"}.
 */
public class BridgeResponse {

    private final String requestId;
    private final JSONObject payload;
    private final JSONArray payloadList;
    private final String callbackId;
    private final boolean success;
    private final ResultStatus status;

    public BridgeResponse(String requestId, JSONObject payload, String callbackId) {
        this(requestId, payload, null, callbackId, true, ResultStatus.success());
    }

    public BridgeResponse(String requestId, JSONObject payload, JSONArray payloadList, String callbackId,
                          boolean success, ResultStatus status) {
        this.requestId = requestId;
        this.payload = payload;
        this.payloadList = payloadList;
        this.callbackId = callbackId;
        this.success = success;
        this.status = status;
    }

    public String getCallbackId() {
        return callbackId;
    }

    String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("requestId", requestId);
            json.put("success", success);
            json.put("status", status.toJson());
            // payload wins over payloadList when both are set. With neither set, "payload" is
            // written as JSON null rather than left out, so the key is present in every response.
            json.put("payload", payload != null ? payload : payloadList != null ? payloadList : JSONObject.NULL);
            return json.toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
