package com.q2.q2_utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process

/**
 * Tells whether the app's process is in the foreground, i.e. the user sees one of its screens.
 */
class ForegroundChecker(private val appSettings: AppSettings) {
    fun isInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses can be null; when no entry has this pid, the app counts as not in
        // the foreground.
        val process = activityManager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
        // Only IMPORTANCE_FOREGROUND counts; any lower importance gives false.
        return process?.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
