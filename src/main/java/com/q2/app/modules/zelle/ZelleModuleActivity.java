/*
 * Shows a web view that renders SSO HTML passed in the starting Intent, and attaches a payments
 * bridge limited to the allowed domains from the same Intent. The view is set up only when both
 * extras are present. Its timers pause and resume with the activity.
 */
package com.q2.app.modules.zelle;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrador.digitalpayments.sdk.DigitalPaymentsBridge;
import com.zenrador.digitalpayments.sdk.events.Event;
import com.zenrador.digitalpayments.sdk.events.EventListener;

import java.util.ArrayList;

public class ZelleModuleActivity extends AppCompatActivity {
    WebView zelleWebView;

    @Override
    public void onBackPressed() {
        // implement any actions that provide expected behavior when clicking the Back button
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zelle_module);

        // extract data from the extras of the passed Intent
        Bundle extras = getIntent().getExtras();
        // Both extras come from the starting Intent. The list is copied into an array because the
        // bridge takes a String array.
        ArrayList<String> whitelist = extras.getStringArrayList(FISZelleEntryPoint.ZELLE_WHITELISTED_DOMAINS);
        String[]whitelistedDomains = whitelist.toArray(new String[whitelist.size()]);

        String ssoHtml = getIntent().getStringExtra(FISZelleEntryPoint.ZELLE_SSO_RESPONSE_HTML);

        if (whitelistedDomains != null && ssoHtml !=null) {
            // Web contents debugging is switched on only for debuggable builds. The switch applies
            // to every WebView in the process.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // CookieManager is a singleton, so this turns on cookie acceptance for the whole app.
            CookieManager.getInstance().setAcceptCookie(true);

            // setup the Zelle webview
            zelleWebView = findViewById(R.id.zelle_web_view);
            zelleWebView.setFocusable(true);
            zelleWebView.setFocusableInTouchMode(true);
            zelleWebView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps page navigation inside this view. The chrome client
            // handles browser UI requests such as JavaScript dialogs.
            zelleWebView.setWebViewClient(new WebViewClient());
            zelleWebView.setWebChromeClient(new WebChromeClient());

            // load the passed html
            zelleWebView.loadDataWithBaseURL(null, ssoHtml, "text/html", "utf-8", null);

            // set the whitelist for the domains related to zelle
            DigitalPaymentsBridge.create(ZelleModuleActivity.this, zelleWebView, whitelistedDomains, new EventListener() {
                // Bridge events are only logged. No result is set for the caller that started this
                // activity.
                @Override
                public void onEventReceived(Event event) {
                    // handle Zelle Event
                    Log.d("ZELLE", "Got WebEvent: " + event.toString());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // zelleWebView stays null when the extras were missing, so the timer calls are guarded.
        // pauseTimers pauses timers for every WebView in the process, not just this one.
        if (zelleWebView != null) {
            zelleWebView.pauseTimers();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (zelleWebView != null) {
            zelleWebView.resumeTimers();
        }
    }
}
