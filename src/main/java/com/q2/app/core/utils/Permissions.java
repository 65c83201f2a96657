package com.q2.app.core.utils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the runtime permissions a screen needs; the answer arrives in the fragment's
 * onRequestPermissionsResult.
 */
public class Permissions {

    public static final int REQUEST_CODE = 3;

    private final FragmentActivity activity;

    public Permissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the permissions not yet granted are asked for; when all are granted no dialog is shown
     * and the callback is not called.
     */
    public void requestPermissions(Fragment fragment, PermissionsRequest request, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // With no permissions passed, nothing is missing and the method returns at once.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // Asked through the fragment so the answer reaches its onRequestPermissionsResult;
        // REQUEST_CODE tells that answer apart.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        request.onPermissionsRequested();
    }

    /**
     * Told when the system permission dialog has been asked for.
     */
    public interface PermissionsRequest {
        void onPermissionsRequested();
    }
}
