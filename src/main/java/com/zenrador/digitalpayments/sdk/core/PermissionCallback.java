package com.zenrador.digitalpayments.sdk.core;

/**
 * Goes on with a request once its permission is granted; a refusal answers the request with an
 * error.
 */
public abstract class PermissionCallback {

    private final BridgeRequest request;
    private final ResponseCallback callback;

    public PermissionCallback(BridgeRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public abstract void onPermissionGranted();

    /**
     * The error carries the request's ids, so the page's callback matches it to its call.
     * Subclasses may override this.
     */
    public void onPermissionDenied(ErrorCode errorCode, String message) {
        callback.onResponse(new BridgeResponse(
            request.getRequestId(),
            null,
            null,
            request.getCallbackId(),
            false,
            ResultStatus.error(errorCode, message)
        ));
    }

}
