package com.q2.sdk_interfaces

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

/**
 * What the app gives its SDK modules: its context, settings, theme, session and web view.
 */
interface SdkUtilsProvider {
    fun getFCMToken(): String?
    fun getApplication(): Application
    fun getApplicationContext(): Context
    fun getBaseUrl(): String
    @Throws(JSONException::class)
    fun getColor(id: String): String?
    @Throws(JSONException::class)
    fun getCurrentTheme(): JSONObject
    fun getCurrentThemeName(): String?
    fun getCurrentUserId(): String?
    fun getCurrentUserName(): String?
    @Throws(JSONException::class)
    fun getDeviceID(): String
    fun getFont(id: String): Typeface
    fun getQ2ConfigObject(callback: Q2ConfigResponseCallback)
    fun getQ2Token(): String?
    fun getSSOContent(vendorId: Int, callback: SSOContentResponseCallback)
    fun getSetting(name: String): String?
    fun getString(id: String): String?
    fun getUUXUrl(): String
    fun getUserDefinedDeviceName(): String
    fun hideFragment()
    fun hideLoadingView()
    fun isSacViaPushAllowed(): Boolean
    fun loadPathInUuxViewAfterLogon(path: String)
    fun loadPathInUuxViewBeforeLogon(path: String)
    fun logEvent(eventName: String, data: Map<String, String>)
    fun runJavascriptInUUX(javaScript: String, callback: ValueCallback<String>?)
    fun showFragment(fragment: Fragment)
    fun showLoadingView()
}
