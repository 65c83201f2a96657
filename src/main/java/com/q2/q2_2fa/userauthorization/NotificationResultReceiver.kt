/*
 * Handles the authorize and deny quick actions attached to a push notification. The intent carries
 * the remote message and the notification id as extras under the companion keys. onReceive maps
 * the action to a true or false response through SacResponseSender and then cancels the
 * notification by id, so it goes away once answered. An action that matches neither constant sends
 * no response, but the notification is still cancelled.
 */
package com.q2.q2_2fa.userauthorization

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.q2.q2_2fa.sacresponse.SacResponseSender
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage
import timber.log.Timber

internal class NotificationResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("SAC quick action received")
        val remoteMessage = intent?.extras?.get(REMOTE_MESSAGE) as Q2RemoteMessage
        val notificationId = intent?.extras?.getInt(NOTIFICATION_ID)

        when (intent?.action) {
            ACTION_DENIED -> SacResponseSender.instance.sendResponse(false, remoteMessage)
            ACTION_AUTHORIZED -> SacResponseSender.instance.sendResponse(true, remoteMessage)
        }

        notificationId?.let {
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            Timber.d("Cancel called for notification $notificationId")
        }
    }

    /**
     * Shared keys and action names. Whatever builds the notification's pending intents must use
     * these exact strings for onReceive to match them.
     */
    companion object {
        const val ACTION_AUTHORIZED = "com.q2.q2_2fa.userauthorization.action_authorized"
        const val ACTION_DENIED = "com.q2.q2_2fa.userauthorization.action_denied"
        const val NOTIFICATION_ID = "com.q2.q2_2fa.userauthorization.notification_id"
        const val REMOTE_MESSAGE = "com.q2.q2_2fa.userauthorization.remote_message"
    }
}
