/*
 * Interface the app implements so that SDK modules can reach app services. These cover context and
 * settings lookups, theme colours and fonts, the current user and token, and web view navigation
 * and script execution. It also lets modules show fragments and a loading view. Config and SSO
 * content are delivered through callbacks rather than returned.
 */
package com.q2.sdk_interfaces;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the app gives its SDK modules: its context, settings, theme, session and web view.
 */
public interface SdkUtilsProvider {
    String getFCMToken();

    Application getApplication();

    Context getApplicationContext();

    String getBaseUrl();

    /**
     * This method, getCurrentTheme and getDeviceID declare JSONException, so callers must handle
     * it.
     */
    String getColor(String id) throws JSONException;

    JSONObject getCurrentTheme() throws JSONException;

    String getCurrentThemeName();

    String getCurrentUserId();

    String getCurrentUserName();

    String getDeviceID() throws JSONException;

    Typeface getFont(String id);

    void getQ2ConfigObject(Q2ConfigResponseCallback callback);

    String getQ2Token();

    void getSSOContent(int vendorId, SSOContentResponseCallback callback);

    String getSetting(String name);

    String getString(String id);

    String getUUXUrl();

    String getUserDefinedDeviceName();

    void hideFragment();

    void hideLoadingView();

    boolean isSacViaPushAllowed();

    void loadPathInUuxViewAfterLogon(String path);

    void loadPathInUuxViewBeforeLogon(String path);

    void logEvent(String eventName, Map<String, String> data);

    void runJavascriptInUUX(String javaScript, ValueCallback<String> callback);

    void showFragment(Fragment fragment);

    void showLoadingView();
}
