/*
 * Defines the two-way contract between the push enrollment screen and its presenter. The presenter
 * drives the View methods, and the View forwards user actions, screen resumes and the generated
 * token back to the Presenter.
 */
package com.q2.push.enrollmentprompt;

import android.content.Context;

import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushCredential;
import com.q2.push.interactor.PushInteractor;

public interface PushEnrollmentContract {

  interface View {

    void startDevicePushService();

    void stopDevicePushService(final PushInteractor.PushCallBack callBack);

    /**
     * Implementations start token retrieval and, on success, call Presenter.onFcmTokenGenerated
     * with the token.
     */
    void generateFcmToken(String deviceId, PushChannels pushChannels);

    void displayAreYouSureAlert();

    /**
     * The state is 0 on success and 1 on failure in the shown callers.
     */
    void notifyPushEnrollmentResult(int fcmInitState, PushCredential pushCredential, String error);

    void endView();

    void set2FACheckBox(boolean is2FAEnabled);

    Context getViewContext();
  }

  interface Presenter {

    /**
     * In the shown activity, the third argument receives the active username taken from the launch
     * intent.
     */
    void onFcmTokenGenerated(String fcmToken, String deviceNickname, String deviceId, PushChannels
        pushChannels);

    void onPushAccepted(boolean isPushEnabled, boolean isDeviceFingerprintingEnabled, boolean is2FAEnabled);

    void onPushDenied();

    void onPushDontAllowPressed();

    void onViewInForeground();
  }

}
