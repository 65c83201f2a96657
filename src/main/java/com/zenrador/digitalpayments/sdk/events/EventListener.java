/*
 * Callback through which the host app receives each Event fired by the JavaScript SDK.
 */
package com.zenrador.digitalpayments.sdk.events;

public interface EventListener {

    void onEventReceived(Event event);

}
