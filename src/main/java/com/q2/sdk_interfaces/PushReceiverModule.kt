package com.q2.sdk_interfaces

import android.content.Context
import java.io.Serializable

/**
 * An SDK module offered each push message; it returns true when it has handled the message.
 */
interface PushReceiverModule {
    fun willConsumeNotification(context: Context, remoteMessage: Q2RemoteMessage): Boolean

    /**
     * Serializable so it can travel in an Intent or Bundle; every field is non-null, so a missing
     * value must be passed as some string.
     */
    data class Q2RemoteMessage(
        val tag: String,
        val title: String,
        val body: String,
        val channelId: String,
        val notificationPriority: String,
        val deviceType: String,
        val clickAction: String,
        val authenticationCode: String,
        val sessionGuid: String,
        val data: Map<String, String>
    ) : Serializable
}
