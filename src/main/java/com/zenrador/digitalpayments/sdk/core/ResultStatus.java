/*
 * Carries a request's outcome into the response's "status" object; a null error code marks
 * success.
 */
package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a bridge request: success, or an error code with its message.
 */
public class ResultStatus {

    private final ErrorCode errorCode;
    private final String message;

    private ResultStatus(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static ResultStatus success() {
        return new ResultStatus(null, null);
    }

    public static ResultStatus error(ErrorCode errorCode, String message) {
        return new ResultStatus(errorCode, message);
    }

    JSONObject toJson() throws JSONException {
        JSONObject status = new JSONObject();
        // A success writes "OK" and an error writes its enum name, e.g. "PERMISSION_DENIED". On
        // success the message is null, and put with null removes the name, so "message" is absent.
        status.put("code", errorCode == null ? "OK" : errorCode.name());
        status.put("message", message);
        return status;
    }

}
