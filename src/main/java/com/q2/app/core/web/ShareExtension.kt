/*
 * Handles share requests from the web page: it reads text and title from the JSON message, opens
 * the system chooser with a plain-text send intent, and answers the same messageId with a status
 * JSON.
 */
package com.q2.app.core.web

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import com.bugsnag.android.Bugsnag
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.q2.module_interfaces.BaseExtension
import org.json.JSONException

private const val TAG = "ShareExtension"

class ShareExtension(
    private val context: Context,
    webView: WebView
) : BaseExtension("share", webView) {

    override fun onMessage(messageId: Int, message: String) {
        val parser = JsonParser().parse(message) as JsonObject
        val text = parser["text"].asString
        val title = parser["title"].asString

        // Status codes sent back: -3 for empty text, 0 after the chooser starts, -1 from the catch
        // block.
        if (text == "") {
            postMessage(messageId, buildReturnMessage(-3))
            Log.d(TAG, "Unable to share text with no value")
            return
        }

        var shareTitle = title

        // An empty title falls back to "Share" as the chooser heading.
        if (shareTitle == "") {
            shareTitle = "Share"
        }

        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(shareIntent, shareTitle))
            postMessage(messageId, buildReturnMessage(0))
        } catch (error: JSONException) {
            postMessage(messageId, buildReturnMessage(-1))
            Log.d(TAG, "Exception sharing text: ${error.message}")
            Bugsnag.notify(error)
        }
    }

    private fun buildReturnMessage(status: Int): String {
        // The status is quoted, so the caller sees a string such as "0", not a number.
        return "{ \"status\": \"$status\"}"
    }
}
