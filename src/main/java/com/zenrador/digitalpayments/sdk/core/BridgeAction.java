package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A group of device functions the page reaches under one bridge name.
 */
public abstract class BridgeAction {

    /**
     * Gives each permission request its own registry key, so overlapping requests don't replace
     * each other's launcher.
     */
    private static final AtomicInteger permissionRequests = new AtomicInteger();

    public abstract String getBridgeName();

    /**
     * Called on the main thread for each request routed to this bridge.
     */
    public abstract void handle(BridgeRequest request, ResponseCallback callback, Context context);

    /**
     * Runs the callback at once when the permission is held; otherwise asks the user through the
     * hosting activity and goes on when the answer comes. A disabled bridge, or a context that can't
     * ask, is refused.
     */
    protected void requestPermission(String permission, final PermissionCallback callback, Context context, boolean enabled) {
        if (!enabled) {
            callback.onPermissionDenied(ErrorCode.BRIDGE_DISABLED, getBridgeName() + " is disabled");
        } else if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else if (!(context instanceof ComponentActivity)) {
            callback.onPermissionDenied(ErrorCode.PERMISSION_DENIED, permission);
        } else {
            // A one-slot array lets the result lambda reach the launcher, which exists only after
            // register returns.
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String> permissionLauncher = ((ComponentActivity) context).getActivityResultRegistry().register(
                "bridgePermission" + permissionRequests.incrementAndGet(),
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    // Unregistered on the answer, so the registry keeps no entry per finished
                    // request.
                    launcher[0].unregister();
                    if (granted) {
                        callback.onPermissionGranted();
                    } else {
                        callback.onPermissionDenied(ErrorCode.PERMISSION_DENIED, permission);
                    }
                }
            );
            launcher[0] = permissionLauncher;
            permissionLauncher.launch(permission);
        }
    }

}
