/*
 * Turns a JSON message from the web page into an AppEvent posted on the default ObserverBus, built
 * from its "eventName" and "data" fields. The page's callback is answered with an empty string
 * whether or not the message could be read.
 */
package com.q2.app.core.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS extension
 * <p>
 * mobileApp.post("events", '{"eventName":..,"data":..}'): an event of the web app, raised as an
 * AppEvent for monitoring (AppEventManager).
 */
public class EventsExtension extends BaseExtension {

    private static final String TAG = "EventsExtension";
    private static String name = "events";

    public EventsExtension(Activity activity, WebView webView) {
        super(name, webView);
    }

    @Override
    public void onMessage(int callbackId, String message) {
        try {
            JSONObject event = new JSONObject(message);
            // "eventName" is required, so getString throws without it and no event is posted,
            // while a missing "data" becomes an empty string; for example '{"eventName":"x"}'
            // posts AppEvent("x", "").
            ObserverBus.getInstance().postToDefault(
                    new AppEvent(event.getString("eventName"), event.optString("data", "")));
        } catch (JSONException e) {
            Log.d(TAG, "Exception parsing event: " + e.getMessage());
        }
        postMessage(callbackId, "");
    }
}
