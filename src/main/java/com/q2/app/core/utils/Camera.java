package com.q2.app.core.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Camera facts the native deposit entry needs.
 */
public class Camera {

    /**
     * FEATURE_CAMERA is the back-facing camera; a device with only a front camera does not have it.
     */
    public static boolean hasBackCamera(Activity activity) {
        // Only the package manager is asked, so no camera permission is needed.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
