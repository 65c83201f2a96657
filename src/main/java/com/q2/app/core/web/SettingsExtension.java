/*
 * Serves values from the Settings singleton to a page under the name "settings". The two
 * JavaScript interface methods read single flags as booleans. onMessage returns either one setting
 * or the full settings object, keyed by the message's "key" field.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;

import java.util.HashMap;

import org.json.JSONException;

public class SettingsExtension extends BaseExtension {

    private static final String TAG = "SettingsExtension";
    private Context context;

    public SettingsExtension(Context context, WebView webView) {
        super("settings", webView);
        this.context = context;
    }

    @JavascriptInterface
    public boolean isNativeMRDCEnabled() {
        // Boolean.valueOf returns true only for "true" in any case, so a missing, null or other
        // value, or a JSONException, all yield false.
        Boolean nativeMRDCSetting =  false;
        try {
            nativeMRDCSetting = Boolean.valueOf(Settings.getInstance().getSetting(context, "nativeMrdc"));
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting setting for nativeMrdc: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return nativeMRDCSetting;
    }

    @JavascriptInterface
    public boolean isNativeMenuEnabled() {
        Boolean nativeMenuSetting =  false;
        try {
            // Same rule as the MRDC flag: anything but "true", or a failed read, reports false.
            nativeMenuSetting = Boolean.valueOf(Settings.getInstance().getSetting(context, "nativeMenu"));
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting setting for nativeMenu: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return nativeMenuSetting;
    }

    @Override
    public void onMessage(int callbackId, String data) {
        try {
            final int id = callbackId;
            final Object parsedData;
            JsonParser parser = new JsonParser();
            // Data is expected to be a JSON object, optionally with a "key" member.
            parsedData = parser.parse(data);
            JsonElement keyElement = ((JsonObject)parsedData).get("key");
            // No key asks for everything: {} returns all settings as one JSON string, while
            // {"key":"nativeMenu"} returns just that setting's string.
            if(keyElement == null){
                String settings = Settings.getInstance().getAllSettings(context).toString();
                postMessage(id, settings);
            } else {
                String setting = Settings.getInstance().getSetting(context, keyElement.getAsString());
                postMessage(id, setting);
            }
        } catch (JSONException|JsonParseException e) {
            //Send an empty string back
            postMessage(callbackId, "");
            final int id = callbackId;
            final String string = data;
            Log.d(TAG, "Exception getting getLaunchIntentForPackage: " + e.getMessage());
            // The breadcrumb keeps the callback id and the raw request for diagnosis.
            Bugsnag.leaveBreadcrumb("Error getting setting", new HashMap<String, Object>(){{
                put("Message int", id);
                put("Message String", string);
            }}, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }
    }
}
