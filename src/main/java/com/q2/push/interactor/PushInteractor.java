/*
 * Declares the push-notification contract: reading the stored registration, and enabling,
 * disabling, deleting or syncing the device's server push target, each reporting its outcome
 * through a success/failure callback.
 */
package com.q2.push.interactor;

import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushRegistration;

public interface PushInteractor {

    interface PushCallBack {
        void onSuccess();
        void onFailure(String message);
    }

    PushRegistration getCurrentPushRegistration();

    void enablePush(String fcmToken, String deviceNickname, String username, PushChannels pushChannels, PushCallBack callback);

    void disablePush(PushCallBack callback);

    void deletePush(PushCallBack callback);

    void syncPush(String username, PushCallBack callBack);
}
