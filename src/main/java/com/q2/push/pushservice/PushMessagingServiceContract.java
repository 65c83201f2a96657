package com.q2.push.pushservice;

import android.app.PendingIntent;

import com.google.firebase.messaging.RemoteMessage;

/**
 * MVP contract separating Android notification work (View) from push-state decisions (Presenter).
 */
public interface PushMessagingServiceContract {

    interface View {

        /**
         * This method actually presents the notification to the user (usually in the status bar)
         *
         * @param remoteMessage the message received from FCM
         */
        void notifyUser(RemoteMessage remoteMessage);

        /**
         * Creates a notification channel
         *
         * @param channelName        the name of the channel
         * @param channelDescription the description of the channel
         */
        void createNotificationChannel(String channelName, String channelDescription);

        /**
         * Builds the intent used when the app is logged in: it reuses the existing task and brings
         * it to the front.
         */
        PendingIntent createIntentForAppLoggedInState(Class<?> activityClass);

        /**
         * Builds the intent used when the app is logged out: it starts the activity in a new task.
         */
        PendingIntent createIntentForAppLoggedOutState(Class<?> activityClass);
    }

    interface Presenter {

        /**
         * This method get called from the view when the FCM device token is updated
         *
         * @param token     the new token
         * @param modelName the device model
         */
        void onFcmTokenGenerated(String token, String modelName);

        /**
         * This method get called from the view when a FCM message is received
         *
         * @param remoteMessage the message
         */
        void onFcmMessageReceived(RemoteMessage remoteMessage);
    }

}
