/*
 * Kinds of event an EventListener receives. LogEventListener logs ERROR at error level and every
 * other constant at info level.
 */
package com.zenrador.digitalpayments.sdk.events;

public enum EventType {
    ERROR,
    STARTED,
    COMPLETED,
    INFORMATION,
    ENROLLMENT_COMPLETED,

    PAYMENT_ADDED,
    PAYMENT_MODIFIED,
    PAYMENT_DELETED,
    PAYEE_ADDED,
    PAYEE_MODIFIED,
    PAYEE_DELETED,
    BACK_BUTTON,

    UNSPECIFIED,
    NOT_RECOGNIZED
}
