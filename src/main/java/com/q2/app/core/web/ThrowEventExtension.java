/*
 * Turns event messages posted by the web page into native actions. Each message is parsed as JSON,
 * and its eventName picks a branch that posts an event on ObserverBus, runs JavaScript, or calls a
 * helper for language, push, login failure or the native capture screen. Themes take two
 * asynchronous hops: a script resolves the theme file path, then Theme loads the colors, and a
 * refresh event is posted only if that succeeds. Two flags hold state: nativeMrdc is read once
 * from settings at construction, and initializedPush limits push setup to once between Logout
 * events.
 */
package com.q2.app.core.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.exceptions.SettingNotFoundException;
import com.q2.app.core.mrdc.MrdcTabsFragment;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Camera;
import com.q2.app.core.utils.Errors;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.theme.ThemeRepository;
import com.q2.q2_ui_components.utils.Strings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS extension
 * <p>
 * handles the events posted to "util.throwEvent"
 */
public class ThrowEventExtension extends BaseExtension {

    private static final String TAG = "ThrowEventExtension";
    private static String name = "util.throwEvent";

    /**
     * Set by the first PostLoginTransition that has push enabled and cleared by Logout, so push
     * setup runs at most once per login session.
     */
    Boolean initializedPush = false;
    /**
     * Stays false when settings lack a boolean nativeMrdc, because getBoolean throws and the
     * exception is only logged and reported.
     */
    Boolean nativeMrdc = false;

    private WebView webView;
    private Context context;

    public ThrowEventExtension(Context context, WebView webView) {
        super(name, webView);
        this.webView = webView;
        this.context = context;

        JSONObject settings = Settings.getInstance().getAllSettings(context);
        try {
            nativeMrdc = settings.getBoolean("nativeMrdc");
        } catch (JSONException ex) {
            Log.d(TAG, "Exception getting nativeMrdc boolean from settings: " + ex.getMessage());
            Bugsnag.notify(ex);
        }
    }

    /**
     * The script tries one module and then the other to get assetPathFor, and its last expression
     * is the value handed to the callback. JSONObject.quote escapes the file name so it can sit
     * safely inside the script, e.g. "dark" gives assetPathFor("dark.json").
     */
    private void fetchTheme(final Context context, final String themeFilename) {
        // The script below determines whether you are on uuxcore or uxcore
        String scriptGetThemeURL = "try {" +
                "var assetPathFor = require('q2-uux-core/common/versioned-resources').default.assetPathFor;" +
                "} catch(ex) {" +
                "var assetPathFor = require('q2-ui-core/common/versioned-resources').default.assetPathFor;" +
                "} " +
                "assetPathFor(" + JSONObject.quote(themeFilename + ".json") + ");";

        ObserverBus.getInstance().postToDefault(
                new RunJavascriptEvent(scriptGetThemeURL,
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                String themePath;
                                // An empty result or the literal null means no path was returned,
                                // so the path is built from the versioned customer URL instead,
                                // e.g. base + "dark" + ".json".
                                if (value.isEmpty() || value.equalsIgnoreCase("null")) {
                                    // fall back to the versioned customer URL
                                    try {
                                        String q2VersionedCustomerUrl =
                                                Settings.getInstance().getQ2VersionedCustomerUrl(context);
                                        themePath = q2VersionedCustomerUrl + themeFilename + ".json";
                                        Log.d(TAG, "Failed to get theme name. attempting fallback path: " + themePath);
                                        updateTheme(themeFilename, themePath);
                                    } catch (SettingNotFoundException ex) {
                                        Log.d(TAG, ex.getMessage());
                                        Bugsnag.notify(ex);
                                    }
                                } else {
                                    // Drops the first and last characters, the quotes around a
                                    // JSON string result, e.g. "\"/assets/dark.json\"" becomes
                                    // /assets/dark.json.
                                    themePath = value.substring(1, value.length() - 1);
                                    Log.d(TAG, "Updating theme: " + themePath);
                                    updateTheme(themeFilename, themePath);
                                }
                            }
                        })
        );
    }

    /**
     * Returns "" when the key is absent or the object is empty, and logs, leaves a breadcrumb for
     * and reports each miss. Callers treat "" as no value.
     */
    private String tryGetString(JSONObject obj, final String key) {
        String result = "";
        try {
            result = obj.getString(key);
        } catch (JSONException ex) {
            Log.d(TAG, "Exception extracting from JSONObject key: " + key + " \nGetting exception: " + ex.getMessage());
            Bugsnag.leaveBreadcrumb("Error tryGetString",
                    new HashMap<String, Object>(){{
                        put("object", obj);
                        put("key", key);
                    }},
                    BreadcrumbType.ERROR);
            Bugsnag.notify(ex);
        }
        return result;
    }

    /**
     * Only onSuccess posts ThemeRefreshEvent(true) so observers re-read the colors. A failure is
     * ignored and the old colors stay.
     */
    private void updateTheme(String themeName, String themePath) {
        Theme.updateThemeColors(themeName, themePath, context,
                new ThemeRepository.ThemeUpdatedCallback() {
                    @Override
                    public void onSuccess(AppColors colors) {
                        // re-trigger the observer to refresh the theme colors object
                        ObserverBus.getInstance().postToDefault(
                                new ThemeRefreshEvent(true));
                    }

                    @Override
                    public void onFailure(AppColors colors, String error) {
                    }
                });
    }

    /**
     * If the message is not valid JSON, obj stays an empty object, so eventName reads as "" and
     * the default branch does nothing.
     */
    @Override
    public void onMessage(int mCookie, final String messageString) {

        JSONObject obj = new JSONObject();
        try {
            obj = new JSONObject(messageString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the message is a JSON object with an "eventName" and optional "data"
        switch (tryGetString(obj, "eventName")) {
            // The language is applied even when data is missing, in which case it is "". A
            // ThemeRefreshEvent is then posted without a flag.
            case "SetLanguage":
                String lang = tryGetString(obj, "data");
                Strings.setLanguageInApp(context, lang);
                ObserverBus.getInstance().postToDefault(new ThemeRefreshEvent());
                break;
            case "SetTheme": {
                String themeName = tryGetString(obj, "data");
                if (!themeName.isEmpty()) {
                    Log.d(TAG, themeName);
                    fetchTheme(context, themeName);
                }
                break;
            }
            // The flag is set before data is parsed, so malformed data still counts as
            // initialized, and pushInfo is then passed as null.
            case "PostLoginTransition":
                JSONObject pushInfo = null;
                if (Settings.getInstance().getAllSettings(context).optBoolean("push", false)) {
                    if (!initializedPush) {
                        initializedPush = true;
                        try {
                            pushInfo = new JSONObject(tryGetString(obj, "data"));
                        } catch (JSONException e) {}
                        // updates flags and kicks off initialization
                        SystemUtils.updatePushCapabilitiesAndInitializePush(MainActivity.getInstance(), pushInfo);
                    }
                }
                break;
            case "UpdateUnreadCount":
                try {
                    // data must be an integer. Otherwise nothing is posted and only the stack
                    // trace is printed.
                    int unreadCount = obj.getInt("data");
                    ObserverBus.getInstance().postToDefault(new UpdateUnreadCountEvent(unreadCount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "LoginStep":
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent("loginstep", WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
                break;
            case "MrdcOpen":  // continue to RdcEntry case
            case "RdcEntry":
                // context is cast to Activity, so this extension must be built with an Activity.
                // Setting nativeContentOpen straight away stops a second event during the delay
                // from opening the screen twice.
                if (Camera.hasBackCamera((Activity) context) && nativeMrdc && !MenuExtension.nativeContentOpen) {
                    MenuExtension.nativeContentOpen = true;

                    int delayMillis = 300;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread 300 ms later. The status bar event is posted
                            // before the sub view is shown.
                            ObserverBus.getInstance().postToDefault(
                                    new TranslucentStatusBarEvent(MainActivity.isStatusBarTranslucent, false));

                            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(new MrdcTabsFragment(), true, 2));
                        }
                    }, delayMillis);
                }
                break;
            case "MenuOpened":
                ObserverBus.getInstance().postToDefault(new DrawerEvent(DrawerEvent.Action.OPEN));
                break;
            case "MenuClosed":
                ObserverBus.getInstance().postToDefault(new DrawerEvent(DrawerEvent.Action.CLOSE));
                break;
            // The script runs from a main-thread post, not inline in this handler.
            case "MenuAvailable":
                 // get the menu item data from uux and build the list
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                     @Override
                     public void run() {
                         ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("window.uuxIntegrationController.initializeNativeMenu();"));
                     }
                });
                break;
            // data is itself a JSON string holding errorCode. Any failure, including missing data,
            // bad JSON, a missing code or an exception from Errors.getByCode, falls back to the
            // generic auth-failed message.
            case "LoginFailed":
                String errorMessage;

                try {
                    JSONObject data = new JSONObject(obj.getString("data"));
                    errorMessage = Errors.getByCode(data.getInt("errorCode"));
                } catch (Exception e) {
                    errorMessage = context.getString(R.string._t_mob_error_auth_failed);
                }

                // SDK modules are told about the failure before the login screen gets the event.
                SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthFailed(errorMessage);
                ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
                break;
            case "Logout":
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent("logout", WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
                // Clearing the flag lets the next PostLoginTransition set up push again.
                initializedPush = false;
                break;
            default:
                break;
        }
    }
}
