/*
 * Takes the message data as JavaScript source, posts a RunJavascriptEvent carrying it to the
 * default ObserverBus on the main thread, and acknowledges the call with an empty string.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.module_interfaces.BaseExtension;

public class RunJavascriptExtension extends BaseExtension {
    private static String name = "util.runjs";
    private Context mContext;

    public RunJavascriptExtension(Context context, WebView webView){
        super(name, webView);
        mContext = context;
    }

    @Override
    public void onMessage(int callbackId, String data) {
        final String javascript = data;
        // The event is queued on the main looper, so the acknowledgement on the line after this
        // block is sent before the event is delivered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ObserverBus.getInstance().postToDefault(new RunJavascriptEvent(javascript));
            }
        });
        postMessage(callbackId, "");
    }
}
