package com.q2.app.core.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.module_interfaces.BaseExtension;

/**
 * JS extension
 * <p>
 * mobileApp.post("logout", "") when the web app ends the session: the native side is logged off
 * (session cookies removed, modules told) through LoginEvent.LOGGEDOFF.
 */
public class LogOutExtension extends BaseExtension {

    private static String name = "logout";

    public LogOutExtension(Activity activity, WebView webView) {
        super(name, webView);
    }

    @Override
    public void onMessage(int callbackId, String message) {
        // The log-off runs later, on the main thread, so the callback below is answered before it
        // happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGEDOFF));
            }
        });
        postMessage(callbackId, "");
    }
}
