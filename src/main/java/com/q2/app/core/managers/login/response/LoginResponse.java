/*
 * Shared helpers for the login response behaviors: pull the user id out of a login response, and
 * fill a map with app settings and device details.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.utils.SDKLevelConverter;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.login.UserCredentialsHolder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginResponse {

    private static final String TAG = "LoginResponse";

    /**
     * Expects {"data":{"userId":...}}. On success it records the id in UserCredentialsHolder and
     * Bugsnag with "N/A" placeholders. On a JSONException it logs and returns "" without touching
     * either. A null loginResponse throws outside the try, so that case is not caught.
     */
    String getUserID(JSONObject loginResponse) {
        try {
            JSONObject data = loginResponse.getJSONObject("data");
            String userId = data.getString("userId");
            UserCredentialsHolder.getInstance().setUserId(userId);
            Bugsnag.setUser(userId, "N/A", "N/A");
            return userId;
        }
        catch (JSONException e) {
            Log.e(TAG, e.toString() + ": while parsing data.userId from login response");
            return "";
        }
    }

    /**
     * Every value except the module names is stored as a String; for example SDK_INT 30 becomes
     * "30" under "apiLevel". Each Settings lookup is unboxed with booleanValue(), so a null
     * Boolean would throw here.
     */
    void putAppSettings(HashMap<String, Object> map, Context context) {
        map.put("appLevelBiometricsEnabled", String.valueOf(Settings.getInstance().isTouchLoginEnabled(context).booleanValue()));
        map.put("appLevelPasscodeEnabled", String.valueOf(Settings.getInstance().isPasscodeLoginEnabled(context).booleanValue()));
        map.put("appLevelPushNotificationsEnabled", String.valueOf(Settings.getInstance().isPushEnabled(context).booleanValue()));
        map.put("mobileAppVersion", Settings.getInstance().getContainerVersion(context));
        map.put("appLevelModulesEnabled", MobModuleStore.getInstance().getEnabledModuleNames());
        int androidVersion = Build.VERSION.SDK_INT;
        map.put("apiLevel", String.valueOf(androidVersion));
        map.put("androidVersion", SDKLevelConverter.getAndroidVersion(androidVersion));
        map.put("industrialDeviceName", Build.DEVICE);
        map.put("deviceModel", Build.MODEL);
        map.put("deviceProduct", Build.PRODUCT);
    }
}
