/*
 * Receives the picker's result on the Handler's thread and extracts the contact URI with
 * PickContactActivity.readContactUri. It passes that URI, together with the action's request,
 * callback and context, to ContactsBridge.fetchContact, which does the provider reads on its own
 * thread.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class PickContactResult extends ResultReceiver {

    final PickContactAction action;

    PickContactResult(PickContactAction action, Handler mHandler) {
        super(mHandler);
        this.action = action;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {

        // PickContactActivity sends only a picked contact, so the result code needs no check.
        Uri uri = PickContactActivity.readContactUri(resultData);
        action.bridge.fetchContact(
            action.request,
            action.callback,
            uri,
            action.context
        );

    }

}
