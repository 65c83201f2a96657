/*
 * Payment categories, followed by UNSPECIFIED and NOT_RECOGNIZED after the named ones.
 */
package com.zenrador.digitalpayments.sdk.events;

public enum PaymentCategory {
    PLATFORM,
    BILL_PAY,
    PEOPLE_PAY,
    TRANSFERS,
    ZELLE,

    UNSPECIFIED,
    NOT_RECOGNIZED
}
