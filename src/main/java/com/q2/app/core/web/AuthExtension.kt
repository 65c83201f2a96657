/*
 * Lets page JavaScript hand a token to native code, which stores it through Q2CookieManager scoped
 * to the web view's original URL.
 */
package com.q2.app.core.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.q2.app.core.managers.login.Q2CookieManager
import com.q2.module_interfaces.BaseExtension

class AuthExtension(
    private val context: Context,
    private val webView: WebView
) : BaseExtension("auth", webView) {

    @JavascriptInterface
    fun setQ2Token(token: String?) {
        // Null tokens are ignored; the work is posted to the main looper because
        // JavascriptInterface calls run off the main thread, where WebView access belongs.
        if (token != null) {
            Handler(Looper.getMainLooper()).post {
                val cookieManager = Q2CookieManager(
                    context,
                    CookieManager.getInstance(),
                    webView.originalUrl.toString()
                )
                cookieManager.setQ2Token(token)
            }
        }
    }
}
