/*
 * Opens URLs sent from the web page in the device's external browser through the JavaScript-facing
 * launchMobileBrowser. urlType sorts each URL into absolute, relative or invalid. Absolute URLs
 * are opened as given, and relative ones are first joined to the targetURLBase setting. Invalid
 * ones are logged and sent to Bugsnag without opening anything.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBrowserExtension extends BaseExtension {

    private static final String TAG = "MobileBrowserExtension";
    private static String name = "mobileBrowser";
    private int messageInstanceID = 0;

    /**
     * Result codes of urlType; launchMobileBrowser switches on them.
     */
    private static final int RELATIVE = 0;
    private static final int ABSOLUTE = 1;
    private static final int INVALID = 2;

    /**
     * The context argument is not kept; activities are started through MainActivity instead.
     */
    public MobileBrowserExtension(Context context, WebView webView) {
        super(name, webView);
    }

    private String appendBackslashIfMissing(String url) {
        if (url.length() > 0 && url.charAt(url.length()-1) != '/') {
            return url + '/';
        }
        return url;
    }

    private String getBaseUrlFromSettings() {
        Settings settings = Settings.getInstance();
        JSONObject settingsJSON = settings.getAllSettings(MainActivity.getInstance().getApplicationContext());
        String baseURL;
        // If targetURLBase is missing the base becomes "", so a relative URL is then opened as the
        // bare path.
        try {
            baseURL = settingsJSON.getString("targetURLBase").trim();
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting targetURLBase from settings.json: " + e.getMessage());
            Bugsnag.notify(e);
            baseURL = "";
        }
        return appendBackslashIfMissing(baseURL);
    }

    private String constructTargetURL(String url) {

        String firstChar = url.substring(0, 1);
        if (firstChar.equals("/")) {
            return getBaseUrlFromSettings() + url.substring(1);
        }
        return getBaseUrlFromSettings() + url;
    }

    private int urlType(String url) {

        if (url == null || url.equals("")) {
            return INVALID;
        }

        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return ABSOLUTE;
        } else if (uri.isRelative()) {
            return RELATIVE;
        }

        return INVALID;
    }

    /**
     * Launches the external device browser with the specified URL. If the URL is relative it will be
     * merged with the base URL from the settings.
     *
     * @param url Can be either an absolute or relative URL.
     */
    @JavascriptInterface
    public void launchMobileBrowser(String url) {

        String formattedURL;
        switch (urlType(url)) {
            case INVALID:
                Exception e = new Exception("Invalid URL: " + url);
                Log.e(TAG, e.toString());
                Bugsnag.notify(e);
                // Do not continue if the URL is invalid:
                return;
            case ABSOLUTE:
                formattedURL = url;
                // Open link directly
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedURL));
                MainActivity.mInstance.startActivity(intent);
                break;
            case RELATIVE:
                formattedURL = constructTargetURL(url);
                // Open link directly
                Intent intentRelative = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedURL));
                MainActivity.mInstance.startActivity(intentRelative);
                break;
        }

    }

    /**
     * Only records the instance ID; no reply is posted.
     */
    @Override
    public void onMessage(int messageInstanceID, String returnChannel) {
        this.messageInstanceID = messageInstanceID;
    }
}
