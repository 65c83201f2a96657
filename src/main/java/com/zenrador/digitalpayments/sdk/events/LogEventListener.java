/*
 * EventListener that writes each event to logcat, using Log.e for ERROR events and Log.i for every
 * other type.
 */
package com.zenrador.digitalpayments.sdk.events;

import android.util.Log;

public class LogEventListener implements EventListener {

    @Override
    public void onEventReceived(Event event) {
        switch (event.getType()) {
            case ERROR:
                // The log tag is this listener's toString(). Since it is not overridden here, the
                // tag is the class name followed by an identity hash.
                Log.e(toString(), event.toString());
                break;
            default:
                Log.i(toString(), event.toString());
                break;
        }
    }

}
