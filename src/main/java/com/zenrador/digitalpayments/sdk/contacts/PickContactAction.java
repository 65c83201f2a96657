/*
 * Acts as the permission callback for "pickContact". Once READ_CONTACTS is granted, it launches
 * PickContactActivity and hands it a PickContactResult. PickContactResult later reads this
 * object's bridge, request, callback and context to route the chosen contact to
 * ContactsBridge.fetchContact.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrador.digitalpayments.sdk.core.BridgeRequest;
import com.zenrador.digitalpayments.sdk.core.PermissionCallback;
import com.zenrador.digitalpayments.sdk.core.ResponseCallback;

class PickContactAction extends PermissionCallback {

    final ContactsBridge bridge;
    final Context context;
    final BridgeRequest request;
    final ResponseCallback callback;

    PickContactAction(ContactsBridge bridge, BridgeRequest permissionRequest, ResponseCallback permissionCallback, Context context, BridgeRequest request, ResponseCallback callback) {
        super(permissionRequest, permissionCallback);
        this.bridge = bridge;
        this.context = context;

        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted() {
        Intent pickContactIntent = new Intent(context, PickContactActivity.class);
        // The flag is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without it throws.
        pickContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The no-argument Handler binds to the calling thread's Looper, so onReceiveResult runs on
        // that thread. That thread must have a Looper.
        PickContactResult resultReceiver = new PickContactResult(this, new Handler());

        pickContactIntent.putExtra("PICK_CONTACT_RESULT_RECEIVER", resultReceiver);
        context.startActivity(pickContactIntent);
    }

}
