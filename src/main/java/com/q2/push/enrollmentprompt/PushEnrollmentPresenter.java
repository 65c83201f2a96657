/*
 * Carries out the user's enrollment choices for the push prompt screen. On accept it saves push
 * state and channels, picks a device name, asks the view for a token and starts the push service.
 * When the token arrives it enables push through a PushInteractorImpl and reports through
 * onPushInit, which is the path that sends a result back. On deny it disables push and closes the
 * view whatever the outcome.
 */
package com.q2.push.enrollmentprompt;

import android.os.Build;

import com.q2.module_interfaces.PushModule;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushCredential;
import com.q2.push.interactor.PushInteractor;
import com.q2.push.interactor.PushInteractorImpl;
import com.q2.push.networking.PushWebservice;

public class PushEnrollmentPresenter implements
    PushEnrollmentContract.Presenter, PushModule.PushInitListener {

  private PushEnrollmentContract.View view;
  private PushLocalStorage localStorage;
  private PushWebservice webservice;

  PushEnrollmentPresenter(PushEnrollmentContract.View view, PushLocalStorage pushLocalStorage,
        PushWebservice webservice) {
    this.view = view;
    this.localStorage = pushLocalStorage;
    this.webservice = webservice;
  }

  /**
   * Push state 1 and the channels are saved before any token is requested, so they stay stored
   * even if token retrieval or enabling fails later.
   */
  @Override
  public void onPushAccepted(boolean isPushEnabled, boolean isDeviceFingerprintingEnabled,
                             boolean is2FAEnabled) {
    PushChannels channels = new PushChannels(isPushEnabled, isDeviceFingerprintingEnabled,
          is2FAEnabled);
    localStorage.savePushState(1);
    localStorage.savePushChannels(channels);
    String deviceId = localStorage.getDeviceNickname();
    // Falls back to the platform's device model name when no nickname has been stored.
    if (deviceId == null) {
      deviceId = Build.MODEL;
    }
    // Token retrieval is asynchronous, so the push service is started right after the request
    // rather than after the token arrives.
    view.generateFcmToken(deviceId, channels);
    view.startDevicePushService();
  }

  @Override
  public void onPushDenied() {
    // Both outcomes just close the view without setting a result, so the caller sees a cancelled
    // result either way.
    view.stopDevicePushService(new PushInteractor.PushCallBack() {
      @Override
      public void onSuccess() {
        view.endView();
      }

      @Override
      public void onFailure(String error) {
        view.endView();
      }
    });
  }

  @Override
  public void onPushDontAllowPressed() {
    view.displayAreYouSureAlert();
  }


  @Override
  public void onFcmTokenGenerated(final String fcmToken, final String deviceNickname,
                                  String deviceId,
        PushChannels pushChannels) {
    final PushInteractor interactor = new PushInteractorImpl(webservice, localStorage);
    interactor.enablePush(fcmToken,
          deviceNickname, deviceId, pushChannels, new PushInteractor.PushCallBack() {
      @Override
      public void onSuccess() {
        // Success reports state 0 along with the token and nickname.
        onPushInit(0, fcmToken, deviceNickname, "", "");
      }

      @Override
      public void onFailure(String error) {
        // On failure the token is still saved locally, but the reported result carries state 1 and
        // an empty credential.
        localStorage.saveFcmPushToken(fcmToken);
        onPushInit(1, "", "", "", error);
      }
    });
  }

  /**
   * pushStatus is ignored; only the token and nickname go into the credential sent to the view.
   */
  @Override
  public void onPushInit(int initState, String fcmToken, String deviceNickname, String pushStatus, String error) {
    PushCredential pushCredential = new PushCredential(fcmToken, deviceNickname);
    view.notifyPushEnrollmentResult(initState, pushCredential, error);
  }

  @Override
  public void onViewInForeground() {
    // Reads the channels through a storage built from the view's context rather than the injected
    // localStorage.
    PushChannels pushChannels = new PushLocalStorage(view.getViewContext()).getPushChannels();
    view.set2FACheckBox(pushChannels.isSacEnabled());
  }
}
