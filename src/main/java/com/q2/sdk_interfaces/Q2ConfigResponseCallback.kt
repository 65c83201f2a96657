package com.q2.sdk_interfaces

/**
 * Answer to SdkUtilsProvider.getQ2ConfigObject: the config object, the server's error text, or a failure.
 */
interface Q2ConfigResponseCallback {
    fun onReceivingQ2ConfigObject(configObject: org.json.JSONObject)
    fun onReceivingErrorContent(errorContent: String)
    fun onFailure(t: Throwable)
}
