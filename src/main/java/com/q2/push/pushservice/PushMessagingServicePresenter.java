/*
 * Decides what the messaging service does with new tokens and incoming messages, based on the push
 * state kept in local storage. Both paths act only when that state equals 1. A new token is saved
 * and sent to the server as an update of this device's push target. An incoming message first
 * makes sure the notification channel exists and then asks the view to show it.
 */
package com.q2.push.pushservice;

import com.google.firebase.messaging.RemoteMessage;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.networking.PushWebservice;

public class PushMessagingServicePresenter implements PushMessagingServiceContract.Presenter {

    private PushLocalStorage localStorage;
    private PushMessagingServiceContract.View view;
    private PushWebservice webservice;


    PushMessagingServicePresenter(PushMessagingServiceContract.View view,
                                  PushLocalStorage localStorage, PushWebservice webservice) {
        this.localStorage = localStorage;
        this.webservice = webservice;
        this.view = view;
    }

    /**
     * The token is saved before the request, so local storage keeps it even if the update fails.
     * The other fields are read from storage, the target is marked active, and the null callback
     * means the result is not reported.
     */
    private void updatePushTargetForDevice(String pushToken) {
        this.localStorage.saveFcmPushToken(pushToken);

        this.webservice.updatePushTarget(
                this.localStorage.getPushDeviceID(),
                pushToken,
                this.localStorage.getDeviceNickname(),
                true,
                this.localStorage.getPushChannels(),
                null
        );
    }

    @Override
    public void onFcmTokenGenerated(String token, String modelName) {

        // Any other push state leaves both storage and the server unchanged.
        if (this.localStorage.getPushState() != 1) {
            return;
        }

        this.updatePushTargetForDevice(token);
    }

    @Override
    public void onFcmMessageReceived(RemoteMessage remoteMessage) {
        if (this.localStorage.getPushState() == 1) {
            view.createNotificationChannel("Security Alerts", "");
            view.notifyUser(remoteMessage);
        }
    }

}
