/*
 * Builds the high-importance "sac" channel and the notifications shown for SAC push messages.
 * Tapping a notification opens UserAuthorizationActivity for its message. Its two actions each
 * send a broadcast to NotificationResultReceiver carrying the notification id and the message, and
 * the two broadcasts differ only by their action string. The channel id used by createChannel must
 * be the same one passed to the builder. The caller creates the channel before posting, as
 * TwoFactorPushReceiver does.
 */
package com.q2.q2_2fa

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.q2.q2_2fa.userauthorization.NotificationResultReceiver
import com.q2.q2_2fa.userauthorization.UserAuthorizationActivity
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage

object SacNotificationBuilder {
    /**
     * Shared by createChannel and buildNotification; changing it in one place only would post to a
     * channel that was never created.
     */
    const val SAC_NOTIFICATION_CHANNEL_ID = "sac"

    fun createChannel(notificationManager: NotificationManager, channelTitle: String) {
        // Creating a channel whose id already exists leaves the user's settings for it in place,
        // so calling this before every notification does not reset them.
        val notificationChannel = NotificationChannel(SAC_NOTIFICATION_CHANNEL_ID, channelTitle, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.lightColor = Color.RED;
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * One notificationId is the request code for all three PendingIntents and the id the caller
     * passes to notify.
     */
    fun buildNotification(context: Context, notificationId: Int, message: Q2RemoteMessage): Notification {
        val authorizationIntent = UserAuthorizationActivity.newIntent(context, message)
        // The notification id as request code keeps each message's PendingIntent, extras
        // included, apart from another waiting message's.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            authorizationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        // The same body fills the collapsed text and the BigTextStyle, so long messages show in
        // full when expanded.
        val body = message.body
        // Auto-cancel removes the notification when its content is tapped; PRIORITY_MAX sets the
        // priority where channel importance does not apply.
        return NotificationCompat.Builder(context, SAC_NOTIFICATION_CHANNEL_ID)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.status_icon)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .addAction(
                0,
                context.getString(R.string._t_mob_two_factor_auth_quick_action_authorized),
                authorizedPendingIntent(context, notificationId, message)
            )
            .addAction(
                0,
                context.getString(R.string._t_mob_two_factor_auth_quick_action_denied),
                deniedPendingIntent(context, notificationId, message)
            )
            .build()
    }

    /**
     * Both action intents share the notification id as request code and differ only by action,
     * which keeps them as separate PendingIntents.
     */
    private fun authorizedPendingIntent(context: Context, notificationId: Int, message: Q2RemoteMessage): PendingIntent {
        val intent = Intent(context, NotificationResultReceiver::class.java)
        // This action string is the only thing that tells this intent apart from the denied one.
        intent.action = "com.q2.q2_2fa.userauthorization.action_authorized"
        // The extra key is written as a literal here and in deniedPendingIntent, so both must
        // change together.
        intent.putExtra("com.q2.q2_2fa.userauthorization.notification_id", notificationId)
        intent.putExtra(NotificationResultReceiver.REMOTE_MESSAGE, message)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // message's.
        return PendingIntent.getBroadcast(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Mirrors authorizedPendingIntent except for the action string.
     */
    private fun deniedPendingIntent(context: Context, notificationId: Int, message: Q2RemoteMessage): PendingIntent {
        val intent = Intent(context, NotificationResultReceiver::class.java)
        intent.action = "com.q2.q2_2fa.userauthorization.action_denied"
        intent.putExtra("com.q2.q2_2fa.userauthorization.notification_id", notificationId)
        intent.putExtra(NotificationResultReceiver.REMOTE_MESSAGE, message)
        return PendingIntent.getBroadcast(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
