/*
 * Declares the push-notification module the app calls. It enrols and unenrols the device, with
 * three alert kinds switched separately: account alerts, security alerts and the one flagged Sac.
 * It also offers getters for the stored nickname, the flags, the device id and the token. The
 * outcomes of enrolment and unenrolment come back through the nested callback interfaces, not as
 * return values.
 */
package com.q2.module_interfaces

import android.app.Activity
import android.content.Context

/**
 * The push-notification module: enrolment of the user's device, its channels and the FCM token.
 */
interface PushModule {
    fun enroll(
        context: Context,
        username: String?,
        deviceNickname: String?,
        isAccountAlertChecked: Boolean,
        isSecAlertChecked: Boolean,
        isSacChecked: Boolean,
        pushInitListener: PushInitListener
    )
    fun unenroll(context: Context, callback: PushUnenrollCallback)
    fun syncPush(context: Context, deviceID: String?)
    fun updatePushEnrollment(
        context: Context,
        updatedDeviceNickname: String?,
        isAccountAlertChecked: Boolean,
        isSecAlertChecked: Boolean,
        isSacChecked: Boolean
    )
    fun getDeviceNickname(context: Context): String?
    fun getPushEnabledForAccountAlerts(context: Context): Boolean
    fun getPushEnabledForSecAlerts(context: Context): Boolean
    fun getPushEnabledForSAC(context: Context): Boolean
    fun getPushEnabledOnDevice(context: Context): Boolean
    fun getPushDeviceID(context: Context): String?
    fun getFCMToken(context: Context): String?
    fun showPushEnrollment(activityContext: Activity, requestCode: Int, username: String?)
    fun pushInitializationOnAppLaunch(activityContext: Activity, requestCode: Int, username: String?)

    /** Told how an enrolment ended: state 0 done, 1 failed (with the error), 2 another user is enrolled. */
    interface PushInitListener {
        fun onPushInit(state: Int, pushId: String, pushToken: String, pushStatus: String, pushMessage: String)
    }

    interface PushUnenrollCallback {
        fun onPushUnenrolled(success: Boolean)
    }

    /**
     * Adds nothing to PushUnenrollCallback, so any implementation of it can be passed to unenroll.
     */
    interface PushUnenrollListener : PushUnenrollCallback
}
