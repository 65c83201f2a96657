/*
 * Handles pdfopen messages: it resolves the PDF URL and posts it on the main thread to the
 * ObserverBus as a DownloadEvent typed application/pdf. The page gets an empty reply at once.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfDownloadExtension extends BaseExtension {

    private static final String TAG = "PdfDownloadExtension";
    private Context context;

    public PdfDownloadExtension(Context context, WebView webView) {
        super("pdfopen", webView);

        this.context = context;
    }

    @Override
    public void onMessage(int messageInstanceID, String pdfUrlString) {

        // A relative path is resolved against the target base URL from the settings.
        if (pdfUrlString.startsWith("./") && pdfUrlString.length() > 2) {
            String baseURL = "";

            // Load settings.
            Settings settings = Settings.getInstance();
            JSONObject settingsJSON = settings.getAllSettings(this.context);
            try {
                baseURL = settingsJSON.getString("targetURLBase").trim();
            } catch (JSONException e) {
                // The base stays empty here, so the same example resolves to "/docs/a.pdf".
                Log.d(TAG, "Exception getting getLaunchIntentForPackage: " + e.getMessage());
                Log.d(TAG, "Exception parsing PDF URL path: " + e.getMessage());
                // A copy is needed because pdfUrlString is reassigned and the anonymous map cannot
                // capture it; url below exists for the same reason.
                String finalPath = pdfUrlString;
                Bugsnag.leaveBreadcrumb("Exception parsing PDF URL path", new HashMap<String, Object>(){

                    {
                        put("message", finalPath);
                    }
                }, BreadcrumbType.ERROR);
            }
            pdfUrlString = baseURL + "/" + pdfUrlString.substring(2);
        }

        // Open PDF
        String url = pdfUrlString;
        String mimeType = "application/pdf";

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                ObserverBus.getInstance().postToDefault(new DownloadEvent(url, mimeType, null));
            }
        });
        // Sent without waiting for the posted download event to run.
        postMessage(messageInstanceID, "");
    }
}
