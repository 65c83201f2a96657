/*
 * Bridges a WebView's JavaScript to Kotlin: the instance registers itself as a JavaScript
 * interface on the main thread, msg calls reach onMessage with a numeric key, and subclasses
 * answer through postMessage with that key. postMessage wraps the callback text stored under that
 * key in an immediately invoked script, runs it on the main thread and, by default, drops the
 * entry.
 */
package com.q2.module_interfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject
import java.util.Hashtable

/**
 * Exposes itself to the WebView's JavaScript as "__container__" plus the extension name
 * and calls stored JavaScript callbacks back.
 */
open class BaseExtension(name: String, private val mWebView: WebView) {
    private val TAG = "BaseExtention"
    /**
     * Keys start at 1, and the counter only advances when a usable callback is stored.
     */
    private var hashMarker = 0
    protected var callbacks: Hashtable<Int, String> = Hashtable()
    private val mName: String

    init {
        mName = name
        setupExtension(name)
    }

    private fun setupExtension(name: String) {
        if (name.startsWith("util.")) {
            Handler(Looper.getMainLooper()).post {
                // For "util.geo" this yields "geo", so the interface name is "__container__geo".
                val shortName = name.substring(name.indexOf(".") + 1)
                mWebView.addJavascriptInterface(this, "__container__$shortName")
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                mWebView.addJavascriptInterface(
                    this,
                    "__container__$name"
                )
            }
        }
    }

    /**
     * Add the callback
     */
    protected fun addCallback(i: Int, callback: String) {
        // Empty text or "undefined" in any case is ignored, and an existing entry for i is
        // overwritten.
        if (!callback.equals("undefined", ignoreCase = true) && callback.isNotEmpty()) {
            callbacks[i] = callback
        }
    }

    /**
     * Add callback
     */
    protected fun addCallback(callback: String): Int {
        if (!callback.equals("undefined", ignoreCase = true) && callback.isNotEmpty()) {
            hashMarker++
            callbacks[hashMarker] = callback
        }
        return hashMarker
    }

    /**
     * Execute callback
     */
    private fun executeCallback(i: Int, postString: String, clear: Boolean) {
        if (callbacks[i] == null) {
            return
        }
        try {
            var callback = callbacks[i]
            callback = callback!!.replace("\n", "")
            // For callback "function(r){}" and postString "\"ok\"", the script calls that function
            // with the string ok.
            val cb = "(function() { var callback = $callback;callback($postString);})()"
            Handler(Looper.getMainLooper()).post { mWebView.evaluateJavascript(cb, null) }
            if (clear) {
                // Removal happens right after posting, and the queued script already holds its own
                // copy of the text.
                callbacks.remove(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun msg(msg: String, callback: String) {
        if (!callback.equals("undefined", ignoreCase = true) && callback.isNotEmpty()) {
            hashMarker++
            callbacks[hashMarker] = callback
        }
        // Without a usable callback, the key passed is the last one issued, or 0 before any.
        onMessage(hashMarker, msg)
    }

    open fun onMessage(counter: Int, message: String) {

    }

    fun postMessage(counter: Int, message: String?) {
        postMessage(counter, message, true)
    }

    fun postMessage(counter: Int, message: String?, clear: Boolean) {
        // A null message becomes the quoted text "null".
        executeCallback(counter, JSONObject.quote(message.toString()), clear)
    }

    fun postMessage(counter: Int, message: Boolean) {
        executeCallback(counter, message.toString(), true)
    }

    @JavascriptInterface
    fun msg(msg: String) {
        onMessage(hashMarker, msg)
    }
}
