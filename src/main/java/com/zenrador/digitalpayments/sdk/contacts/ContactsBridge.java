/*
 * Exposes contact access to the JavaScript side under the bridge name "deviceContactBridge".
 * handle dispatches on the request method. For "pickContact" it requests READ_CONTACTS, and once
 * that is granted, PickContactAction opens a picker whose result comes back through fetchContact.
 * For "getContacts" it requests the same permission and then calls fetchContacts. Both fetch
 * methods read through a lazily created ContactReader on a new thread and end by calling
 * callback.onResponse with either the JSON payload or an error status.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;
import android.net.Uri;

import com.zenrador.digitalpayments.sdk.core.BridgeAction;
import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.BridgeRequest;
import com.zenrador.digitalpayments.sdk.core.BridgeResponse;
import com.zenrador.digitalpayments.sdk.core.ErrorCode;
import com.zenrador.digitalpayments.sdk.core.PermissionCallback;
import com.zenrador.digitalpayments.sdk.core.ResponseCallback;
import com.zenrador.digitalpayments.sdk.core.ResultStatus;

import org.json.JSONObject;

public class ContactsBridge extends BridgeAction {

    /**
     * Not read anywhere in this class except when passed to each requestPermission call.
     */
    private boolean enabled;

    /**
     * Created on first use inside a worker thread, then reused by later fetches of either kind.
     */
    private ContactReader contactReader;

    public ContactsBridge(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBridgeName() {
        return "deviceContactBridge";
    }

    /**
     * Package-private so that PickContactResult can call it once the picker returns. It returns at
     * once, and the callback runs on the new worker thread rather than the caller's thread.
     */
    final void fetchContact(final BridgeRequest request, final ResponseCallback callback, final Uri uri, final Context context) {

        final Runnable fetchContact = new Runnable() {

			@Override
			public void run() {
                if (contactReader == null) {
                    contactReader = new ContactReader();
                }

                BridgeResponse bridgeResponse;

                try {
                    JSONObject contact = contactReader.readContactFromUri(uri, context);
                    bridgeResponse = new BridgeResponse(
                        request.getRequestId(),
                        contact,
                        request.getCallbackId()
                    );
                } catch ( BridgeException ex ) {
                    // A BridgeException, such as "Contact not found", becomes a failure response
                    // with BRIDGE_EXECUTION_FAILED and the exception's message. The response keeps
                    // the request and callback ids so the JavaScript side can match it.
                    ResultStatus status = ResultStatus.error(
                        ErrorCode.BRIDGE_EXECUTION_FAILED,
                        ex.getMessage()
                    );

                    bridgeResponse = new BridgeResponse(
                        request.getRequestId(),
                        null,
                        null,
                        request.getCallbackId(),
                        false,
                        status
                    );
                }

                callback.onResponse(bridgeResponse);
            }
        };

        Thread fetchContactThread = new Thread(fetchContact);
        fetchContactThread.start();
    }

    /**
     * Works like fetchContact, except that the success payload is the {"contacts": [...]} object
     * for every contact that passes ContactReader's filter.
     */
    private void fetchContacts(final BridgeRequest request, final ResponseCallback callback, final Context context) {

        final Runnable fetchContact = new Runnable() {

            @Override
            public void run() {
                if (contactReader == null) {
                    contactReader = new ContactReader();
                }

                BridgeResponse bridgeResponse;

                try {
                    JSONObject contacts = contactReader.readAllContacts(context);
                    bridgeResponse = new BridgeResponse(
                        request.getRequestId(),
                        contacts,
                        request.getCallbackId()
                    );
                } catch ( BridgeException ex ) {
                    ResultStatus status = ResultStatus.error(
                        ErrorCode.BRIDGE_EXECUTION_FAILED,
                        ex.getMessage()
                    );

                    bridgeResponse = new BridgeResponse(
                        request.getRequestId(),
                        null,
                        null,
                        request.getCallbackId(),
                        false,
                        status
                    );
                }

                callback.onResponse(bridgeResponse);
            }
        };

        Thread fetchContactThread = new Thread(fetchContact);
        fetchContactThread.start();

    }

    @Override
    public void handle(final BridgeRequest request, final ResponseCallback callback, final Context context) {
        String method = request.getMethod();

        // Any other method string matches no case, so no permission is requested and no response
        // is sent.
        switch ( method ) {

            case "pickContact":
                // The same request and callback are passed twice: once to PermissionCallback's
                // constructor and once to be kept for the later fetchContact call.
                requestPermission(
                    "android.permission.READ_CONTACTS",
                    new PickContactAction(this, request, callback, context, request, callback),
                    context,
                    enabled
                );
                break;

            case "getContacts":
                // Only onPermissionGranted is overridden, and everything else stays with
                // PermissionCallback.
                PermissionCallback contactsCallback = new PermissionCallback(request, callback) {
                    @Override
                    public void onPermissionGranted() {
                        fetchContacts(request, callback, context);
                    }
                };

                requestPermission(
                    "android.permission.READ_CONTACTS",
                    contactsCallback,
                    context,
                    enabled
                );
                break;
        }

    }

}
