/*
 * Handles incoming push messages by claiming only those tagged "SAC_VIA_PUSH". When the app is in
 * the foreground, it opens UserAuthorizationActivity at once. Otherwise it posts a notification
 * built by SacNotificationBuilder. It returns true for those messages and false for any other tag.
 */
package com.q2.q2_2fa

import android.app.NotificationManager
import android.content.Context
import com.q2.q2_2fa.userauthorization.UserAuthorizationActivity
import com.q2.q2_utils.AppSettings
import com.q2.q2_utils.ForegroundChecker
import com.q2.q2_utils.sequence.IdGenerator
import com.q2.sdk_interfaces.PushReceiverModule
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage
import timber.log.Timber

class TwoFactorPushReceiver(): PushReceiverModule {
    override fun willConsumeNotification(context: Context, remoteMessage: Q2RemoteMessage): Boolean {
        // Any other tag, including an empty one, returns false without touching the message.
        if (remoteMessage.tag.isNotEmpty() && remoteMessage.tag == "SAC_VIA_PUSH") {
            Timber.tag("2FA").i("q2_2fa is handling SAC_VIA_PUSH remote message.")

            if (ForegroundChecker(AppSettings).isInForeground(context)) {
                Timber.tag("2FA").i("App is in the foreground, launching UserAuthorizationActivity...")
                context.startActivity(UserAuthorizationActivity.newIntent(context, remoteMessage))
            } else {
                Timber.tag("2FA").i("App is not in the foreground, creating push notification...")
                showNotification(context, remoteMessage)
            }

            return true
        }

        return false
    }

    private fun showNotification(context: Context, remoteMessage: Q2RemoteMessage) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelTitle = context.getString(R.string._t_mob_android_sac_channel_name)

        // The channel is created before notify on every call.
        SacNotificationBuilder.createChannel(notificationManager, channelTitle)

        // A fresh id per notification keeps it from replacing another shown notification and keeps
        // its PendingIntent request codes apart. Reusing an id would replace the notification
        // posted under it.
        val notificationId = IdGenerator.nextId()
        Timber.i("Creating notification id: $notificationId")
        val notification = SacNotificationBuilder.buildNotification(context, notificationId, remoteMessage)
        notificationManager.notify(notificationId, notification)
    }
}
