/*
 * Receives Firebase Cloud Messaging events and passes them to a presenter, then acts on the
 * presenter's decisions by creating the notification channel and showing notifications. onCreate
 * builds the presenter from local storage and a PushWebserviceImpl, and the Android service
 * lifecycle runs it before onMessageReceived or onNewToken use the presenter. Messages whose data
 * tag marks them for two-factor handling go to a TwoFactorPushReceiver. All other messages are
 * shown as a status-bar notification built from the message's notification payload. The
 * notification and its channel both use the app package name as the channel ID.
 */
package com.q2.push.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.q2.push.R;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.mappers.DataMappersKt;
import com.q2.push.networking.PushWebservice;
import com.q2.push.networking.PushWebserviceImpl;
import com.q2.q2_2fa.TwoFactorPushReceiver;
import timber.log.Timber;

public class PushMessagingService extends FirebaseMessagingService implements PushMessagingServiceContract.View {

    private PushMessagingServiceContract.Presenter presenter;
    private PushWebservice webservice = new PushWebserviceImpl();


    /**
     * Sets this service component to enabled in the package manager so it can receive messaging
     * events. DONT_KILL_APP keeps the app process running while the setting changes.
     */
    public static void setComponentEnabledSettings(Context context) {
        ComponentName receiver = new ComponentName(context, PushMessagingService.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * The channel ID must match the one used in createNotificationChannel for the notification to
     * appear in that channel. BigTextStyle shows the full message when the notification is
     * expanded. setAutoCancel removes the notification when the user taps it.
     */
    private Notification buildNotification(String title, String message) {
        String channelId = getApplicationContext().getPackageName();
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.status_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setStyle(bigTextStyle);

        return notificationBuilder.build();
    }

    @Override
    public void onCreate() {
        PushLocalStorage localStorage = new PushLocalStorage(this);
        presenter = new PushMessagingServicePresenter(this, localStorage, webservice);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        presenter.onFcmMessageReceived(remoteMessage);
    }

    private void send2FactorAuthNotification(RemoteMessage remoteMessage) {
        new TwoFactorPushReceiver().willConsumeNotification(this, DataMappersKt.mapQ2DataMessageFor2FA(remoteMessage));
    }

    private void sendDefaultNotification(RemoteMessage remoteMessage) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Data-only messages have no notification payload, so they are dropped here and nothing is
        // shown.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) {
            return;
        }
        // Every default notification uses ID 0, so each new one replaces the one shown before it.
        notificationManager.notify(0, buildNotification(notification.getTitle(), notification.getBody()));
    }

    /**
     * The presenter calls this before every message it shows. When a channel with the same ID
     * already exists, Android only updates its name and description, so repeated calls are
     * harmless.
     */
    @Override
    public void createNotificationChannel(String notificationChannelName, String notificationChannelDescription) {
        String channelId = getApplicationContext().getPackageName();
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel notificationChannel = new NotificationChannel(channelId, notificationChannelName, importance);
        notificationChannel.setDescription(notificationChannelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        // Delays alternate between off and on in milliseconds: start at once, vibrate for 1000,
        // pause for 500, vibrate for 1000.
        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        notificationChannel.enableVibration(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void notifyUser(RemoteMessage remoteMessage) {
        // Null when the data map has no "tag" key, and such messages take the default notification
        // path.
        String extra = (String) remoteMessage.getData().get("tag");

        // Only an exact, case-sensitive match of the tag value routes the message to the
        // two-factor receiver.
        if (extra != null && extra.equals("SAC_VIA_PUSH")) {
            this.send2FactorAuthNotification(remoteMessage);
        } else {
            sendDefaultNotification(remoteMessage);
        }
    }

    /**
     * SINGLE_TOP reuses the activity if it is already on top instead of stacking a new copy.
     * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
     */
    @Override
    public PendingIntent createIntentForAppLoggedInState(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * NEW_TASK starts the activity in a new task. FLAG_ONE_SHOT lets the PendingIntent be sent
     * only once.
     */
    @Override
    public PendingIntent createIntentForAppLoggedOutState(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Firebase calls this when a new registration token is issued. The token is logged under its
     * own tag and passed to the presenter together with the device model name.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Timber.tag("FCM_Token").d(s);

        presenter.onFcmTokenGenerated(s, Build.MODEL);
    }

}
