/*
 * Shows a message from the page as an alert on the main thread, and answers the caller with an
 * empty reply under the same cookie.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.q2.app.core.utils.Alerts;
import com.q2.module_interfaces.BaseExtension;

/**
 * JS extension
 * <p>
 * mobileApp.post("alert", message)
 */
public class ToastExtension extends BaseExtension {

    private static String name = "alert";

    private Context mContext;

    public ToastExtension(Context context, WebView webView) {
        super(name, webView);
        mContext = context;
    }

    @Override
    public void onMessage(int mCookie, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Alerts.alert(mContext, message);
            }
        });

        // Sent at once, while the alert is only queued, so the reply does not wait for the alert
        // to appear.
        postMessage(mCookie, "");
    }
}
