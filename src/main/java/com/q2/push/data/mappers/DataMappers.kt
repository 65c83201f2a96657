/*
 * Converts a Firebase data message into a Q2RemoteMessage for two-factor pushes. Each field is
 * read from the message's data map by key, and a missing or empty value is replaced by a default:
 * an empty string for most fields, or a fixed channel, priority or click action. Only device_id is
 * copied into the outgoing data map.
 */
package com.q2.push.data.mappers

import com.google.firebase.messaging.RemoteMessage
import com.q2.sdk_interfaces.PushReceiverModule

internal fun mapQ2DataMessageFor2FA(remoteMessage: RemoteMessage): PushReceiverModule.Q2RemoteMessage {
    // The !! cannot throw because isNullOrEmpty has just ruled out null for the same key.
    val sacTag =
        with(remoteMessage.data) { if (this["tag"].isNullOrEmpty()) "" else this["tag"]!! }
    val sacTitle =
        with(remoteMessage.data) { if (this["title"].isNullOrEmpty()) "" else this["title"]!! }
    val sacBody =
        with(remoteMessage.data) { if (this["body"].isNullOrEmpty()) "" else this["body"]!! }

    // Example: a message with no channel_id, or with channel_id set to an empty string, yields
    // SAC_NOTIFY_CH.
    val sacAndroidChannelID =
        with(remoteMessage.data) { if (this["channel_id"].isNullOrEmpty()) "SAC_NOTIFY_CH" else this["channel_id"]!! }

    val sacAndroidNotificationPriority =
        with(remoteMessage.data) { if (this["notification_priority"].isNullOrEmpty()) "PRIORITY_MAX" else this["notification_priority"]!! }

    // Holds the extra payload passed on as data; device_id is its only entry, and it is added even
    // when empty.
    val sacAndroidNotificationPayload = mutableMapOf<String, String>()
    val sacDeviceType =
        with(remoteMessage.data) { if (this["device_type"].isNullOrEmpty()) "" else this["device_type"]!! }


    val sacDeviceId =
        with(remoteMessage.data) { if (this["device_id"].isNullOrEmpty()) "" else this["device_id"]!! }

    sacAndroidNotificationPayload["device_id"] = sacDeviceId

    val sacClickAction =
        with(remoteMessage.data) { if (this["click_action"].isNullOrEmpty()) "SAC_ACTIVITY" else this["click_action"]!! }

    val sacAuthenticationCode =
        with(remoteMessage.data) { if (this["authentication_code"].isNullOrEmpty()) "" else this["authentication_code"]!! }

    val sacSessionGuid =
        with(remoteMessage.data) { if (this["session_guid"].isNullOrEmpty()) "" else this["session_guid"]!! }

    return PushReceiverModule.Q2RemoteMessage(
        tag = sacTag,
        title = sacTitle,
        body = sacBody,
        channelId = sacAndroidChannelID,
        notificationPriority = sacAndroidNotificationPriority,
        deviceType = sacDeviceType,
        clickAction = sacClickAction,
        authenticationCode = sacAuthenticationCode,
        sessionGuid = sacSessionGuid,
        data = sacAndroidNotificationPayload
    )
}
