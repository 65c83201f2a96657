package com.zenrador.digitalpayments.sdk.core;

/**
 * Why a bridge request failed, as the page sees it in the response status.
 */
public enum ErrorCode {
    /**
     * The page sees these by their names, so renaming a constant changes the responses it
     * receives.
     */
    INVALID_REQUEST,
    HOST_NOT_ALLOWED,
    BRIDGE_DISABLED,
    PERMISSION_DENIED,
    BRIDGE_EXECUTION_FAILED
}
