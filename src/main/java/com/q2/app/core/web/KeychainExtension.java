/*
 * Handles keychain requests from the web page. Gson parses the message into a KeychainItem, and
 * its action picks a SecureStorage save, read or delete keyed by the service, or starts biometric
 * login. The storage actions answer the callback at once. "touch" only stores the callback id and
 * answers later, when one of the two subscribed bus handlers receives the biometric success or
 * error event. touchCallbackId is the state shared between onMessage and those handlers, and 0
 * means no login is waiting.
 */
package com.q2.app.core.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.BiometricsLoginEvent;
import com.q2.app.core.models.KeychainItem;
import com.q2.app.core.utils.SecureStorage;
import com.q2.module_interfaces.BaseExtension;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS extension
 * <p>
 * mobileApp.post("keychain", '{"action":..,"service":..,"value":..}', callback): keeps values of the
 * web app in the device's secure storage ("set", "get", "delete"), and "touch" runs the biometric
 * login for a web login page (BiometricsLoginEvent); its outcome answers the callback.
 */
public class KeychainExtension extends BaseExtension {

    private static final String TAG = "KeychainExtension";
    private static String name = "keychain";

    private Activity activity;
    /**
     * Callback id of the waiting "touch" request. Each handler sets it back to 0 after replying,
     * so a later biometric event that this page did not start is ignored.
     */
    private int touchCallbackId = 0;

    public KeychainExtension(Activity activity, WebView webView) {
        super(name, webView);
        this.activity = activity;
        // Registering on the bus lets the @Subscribe methods below receive the biometric outcome
        // events.
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onMessage(int callbackId, String message) {
        KeychainItem item = null;
        try {
            item = new Gson().fromJson(message, KeychainItem.class);
        } catch (JsonParseException e) {
            Log.d(TAG, "Exception parsing keychain request: " + e.getMessage());
        }
        // Unreadable JSON, an empty message or a missing action all get an empty reply, so the
        // page's callback is still answered.
        if (item == null || item.getAction() == null) {
            postMessage(callbackId, "");
            return;
        }

        SecureStorage storage = new SecureStorage(activity);
        switch (item.getAction()) {
            case "set":
                storage.save(item.getService(), item.getValue());
                postMessage(callbackId, "");
                break;
            case "get":
                // A missing key reads as an empty string, so the page sees no difference between
                // an absent value and a stored empty one.
                String value = storage.exists(item.getService()) ? storage.get(item.getService()) : "";
                postMessage(callbackId, value);
                break;
            case "delete":
                storage.delete(item.getService());
                postMessage(callbackId, "");
                break;
            case "touch":
                // Replaces any earlier waiting id, so only the latest touch request receives the
                // outcome.
                touchCallbackId = callbackId;
                // Posting through a main-looper Handler makes the bus post happen on the main
                // thread, whatever thread calls onMessage.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ObserverBus.getInstance().postToDefault(new BiometricsLoginEvent());
                    }
                });
                break;
            default:
                postMessage(callbackId, "");
                break;
        }
    }

    @Subscribe
    public void onTouchAuthenticationSuccess(BiometricsAuthenticationSuccessEvent event) {
        if (touchCallbackId == 0) {
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            // Fields are put one by one; if a put throws, the fields already added are still sent
            // in the reply below.
            reply.put("status", event.getStatus());
            reply.put("errorReturnCode", event.getErrorReturnCode());
            reply.put("q2token", event.getQ2Token());
            reply.put("data", event.getLoginData());
        } catch (JSONException e) {
            Log.d(TAG, "Exception building touch login reply: " + e.getMessage());
        }
        postMessage(touchCallbackId, reply.toString());
        touchCallbackId = 0;
    }

    @Subscribe
    public void onTouchAuthenticationFailure(BiometricsAuthenticationErrorEvent event) {
        if (touchCallbackId == 0) {
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            // The error is sent as its string form, next to its numeric code.
            reply.put("error", String.valueOf(event.getError()));
            reply.put("errorCode", event.getErrorCode());
        } catch (JSONException e) {
            Log.d(TAG, "Exception building touch login reply: " + e.getMessage());
        }
        postMessage(touchCallbackId, reply.toString());
        touchCallbackId = 0;
    }
}
