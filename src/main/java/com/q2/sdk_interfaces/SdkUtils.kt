package com.q2.sdk_interfaces

import android.webkit.ValueCallback

/**
 * The SDK modules' way into the app: hands each call on to the provider the app sets at start-up.
 */
object SdkUtils {
    /**
     * lateinit: any call below made before setProvider throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var provider: SdkUtilsProvider

    fun setProvider(provider: SdkUtilsProvider) {
        this.provider = provider
    }

    fun getCurrentUserName(): String? = provider.getCurrentUserName()

    fun getFCMToken(): String? = provider.getFCMToken()

    fun getSSOContent(vendorId: Int, callback: SSOContentResponseCallback) = provider.getSSOContent(vendorId, callback)

    fun showLoadingView() = provider.showLoadingView()

    /**
     * Forwards to hideLoadingView, ending what showLoadingView started.
     */
    fun hideLoadView() = provider.hideLoadingView()

    fun isSacViaPushAllowed(): Boolean = provider.isSacViaPushAllowed()

    fun logEvent(eventName: String, data: Map<String, String>) = provider.logEvent(eventName, data)

    /**
     * The callback may be null when the script's result is not wanted.
     */
    fun runJavascriptInUUX(javaScript: String, callback: ValueCallback<String>?) =
        provider.runJavascriptInUUX(javaScript, callback)
}
