package com.q2.sdk_interfaces

/**
 * Answer to SdkUtilsProvider.getSSOContent: the SSO content, the server's error text, or a failure.
 */
interface SSOContentResponseCallback {
    fun onReceivingSSOContent(ssoContent: String)
    fun onReceivingErrorContent(errorContent: String)
    fun onFailure(t: Throwable)
}
