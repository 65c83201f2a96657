package com.q2.sdk_interfaces

import android.content.Intent

/**
 * An SDK module told of the app's process lifecycle and of the user's session.
 */
interface LifecycleModule {
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onUUXLoaded()
    fun onLandingPageReached()
    fun onUserAuthSuccess()
    fun onUserAuthFailed(message: String)
    fun onLogout()
    fun shouldHandleNewIntent(intent: Intent): Boolean
}
