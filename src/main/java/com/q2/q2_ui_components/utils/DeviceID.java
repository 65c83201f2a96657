package com.q2.q2_ui_components.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class DeviceID {

    /**
     * Retrieves the device-specific ID of
     * this device. We use the Android ID
     * on the client end to differentiate
     * between devices.
     *
     * @return String An alphanumeric string
     * unique to this device, unless the device
     * is factory reset.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        // This can differ between apps and signing keys on newer Android versions, and it changes
        // after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
