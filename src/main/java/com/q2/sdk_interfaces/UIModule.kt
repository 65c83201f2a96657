package com.q2.sdk_interfaces

import android.app.Activity
import org.json.JSONObject

/**
 * An SDK module with its own screens, started by the app with its configured data.
 */
interface UIModule {
    /**
     * Starts the module from the given activity with the data configured for it.
     */
    fun start(activity: Activity, data: JSONObject, requestCode: Int)
    fun stop()
}
