/*
 * Connects the host app's push module interface to Firebase Cloud Messaging, the push interactor
 * and the on-device preference store. The class holds no state besides its log tag. Most methods
 * build a fresh PushLocalStorage from the given context, so shared preferences carry all state
 * between calls. Enrollment runs from enroll, which checks the stored active username, into
 * turnOnPushWithoutAcceptancePage. That method fetches an FCM token asynchronously, hands it with
 * a chosen nickname to PushInteractorImpl.enablePush, and reports a numeric status to the
 * PushInitListener. Unenroll and sync also delegate to PushInteractorImpl over a new
 * PushWebserviceImpl.
 */
package com.q2.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.q2.module_interfaces.PushModule;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.PushState;
import com.q2.push.data.model.PushChannels;
import com.q2.push.enrollmentprompt.PushEnrollmentActivity;
import com.q2.push.interactor.PushInteractor;
import com.q2.push.interactor.PushInteractorImpl;
import com.q2.push.networking.PushWebserviceImpl;
import com.q2.push.pushsettings.PushSettingsActivity;
import com.q2.sdk_interfaces.UIModule;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryPoint implements PushModule, UIModule {

    private static final String TAG = "EntryPoint";

    @Override
    public void start(Activity activityContext, JSONObject data, int requestCode) {
        // If the key is absent, getString throws, the exception is only logged, and the settings
        // page opens with a null username.
        String activeUsername = null;
        try {
            activeUsername = data.getString("activeUsername");
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse activeUsername from json data for push settings page");
        }

        showPushSettingsPage(activityContext, requestCode, activeUsername);
    }

    @Override
    public void stop() {

    }

    /**
     * Status codes sent to pushInitListener: 2 when a different user already holds the device, 1
     * when the token fetch or enablePush fails, and 0 on success.
     */
    @Override
    public void enroll(final Context context, final String username, final String deviceNickname,
                       boolean isAccountAlertChecked, boolean isSecAlertChecked, boolean isSacChecked,
                       final PushInitListener pushInitListener) {
        // Check if there is already another user enrolled (device allows only one active user)
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        String activeUsername = pushLocalStorage.getActiveUsername();

        // The match is an exact, case-sensitive equals. Example: stored "userA" and enrolling
        // "userB" reports status 2 with no network call, while enrolling "userA" again re-enables
        // push.
        if (activeUsername != null && !activeUsername.equals(username)) {
            // another user exists (fail enrollment)
            pushInitListener.onPushInit(2, "", "", "", "");
        } else {
            // no other user or same user (allow enrollment)
            turnOnPushWithoutAcceptancePage(context, username, deviceNickname, new PushChannels(
                    isAccountAlertChecked, isSecAlertChecked, isSacChecked), pushInitListener);
        }
    }

    /**
     * The interactor's failure cause is dropped; the caller only learns true or false.
     */
    @Override
    public void unenroll(Context context, final PushUnenrollCallback callback) {
        PushWebserviceImpl pushWebServiceImpl = new PushWebserviceImpl();
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);

        new PushInteractorImpl(pushWebServiceImpl, pushLocalStorage).disablePush(new PushInteractor.PushCallBack() {
            @Override
            public void onSuccess() {
                callback.onPushUnenrolled(true);
            }

            @Override
            public void onFailure(String failureCause) {
                callback.onPushUnenrolled(false);
            }
        });
    }

    /**
     * The sync runs with no callback, so the caller is never told whether it succeeded.
     */
    @Override
    public void syncPush(Context context, String deviceID) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        syncPush(context, pushLocalStorage, deviceID);
    }

    /**
     * Only local storage changes here; no web service call is made and the push state is left as
     * it was. Saving a null nickname removes the key, so getDeviceNickname then falls back to
     * Build.MODEL.
     */
    @Override
    public void updatePushEnrollment(Context context, String updatedDeviceNickname, boolean isAccountAlertChecked,
                                     boolean isSecAlertChecked, boolean isSacChecked) {

        //update local storage with new device nickname and push channel settings
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        PushChannels pushChannels = new PushChannels(isAccountAlertChecked, isSecAlertChecked, isSacChecked);

        pushLocalStorage.saveDeviceNickname(updatedDeviceNickname);
        pushLocalStorage.savePushChannels(pushChannels);
    }

    @Override
    public String getDeviceNickname(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        return pushLocalStorage.getDeviceNickname();
    }

    /**
     * The store already returns all-false channels when none were saved. The null check covers
     * channels that deserialize to null, which happens after savePushChannels(null). In that case
     * the result is false.
     */
    @Override
    public boolean getPushEnabledForAccountAlerts(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        boolean savedPushChannelAccountAlertValue = false;
        PushChannels pushChannels = pushLocalStorage.getPushChannels();
        if (pushChannels != null) {
            savedPushChannelAccountAlertValue = pushChannels.isAccountAlertsEnabled();
        }

        return savedPushChannelAccountAlertValue;
    }

    /**
     * Same fallback to false as the account alert getter.
     */
    @Override
    public boolean getPushEnabledForSecAlerts(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        boolean savedPushChannelSecAlertValue = false;
        PushChannels pushChannels = pushLocalStorage.getPushChannels();
        if (pushChannels != null) {
            savedPushChannelSecAlertValue = pushChannels.isSecAlertsEnabled();
        }

        return savedPushChannelSecAlertValue;
    }

    /**
     * Same fallback to false as the account alert getter.
     */
    @Override
    public boolean getPushEnabledForSAC(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        boolean savedPushChannelSACValue = false;
        PushChannels pushChannels = pushLocalStorage.getPushChannels();
        if (pushChannels != null) {
            savedPushChannelSACValue = pushChannels.isSacEnabled();
        }

        return savedPushChannelSACValue;
    }

    /**
     * The first call can write: the store generates a device ID and persists it when none is
     * saved.
     */
    @Override
    public String getPushDeviceID(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        return pushLocalStorage.getPushDeviceID();
    }

    public String getPushUsername(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        return pushLocalStorage.getActiveUsername();
    }

    /**
     * The activity's result returns to the caller's onActivityResult under requestCode.
     */
    @Override
    public void showPushEnrollment(Activity activityContext, int requestCode, String username) {
        Intent pushEnrollmentIntent = PushEnrollmentActivity.getIntent(activityContext, username);
        activityContext.startActivityForResult(pushEnrollmentIntent, requestCode);
    }

    /**
     * Only AWAITING_INITIALIZATION opens the enrollment prompt. That is also the value read when
     * no state was ever saved, as on a fresh install. Every other value, including unknown codes,
     * falls through to a background sync for the username.
     */
    @Override
    public void pushInitializationOnAppLaunch(Activity activityContext, int requestCode, String username) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(activityContext);

        int initState = pushLocalStorage.getPushState();

        switch (initState) {
            case PushState.AWAITING_INITIALIZATION:
                showPushEnrollment(activityContext, requestCode, username);
                break;
            case PushState.DELETED:
            case PushState.ON:
            case PushState.REJECTED:
            case PushState.UNDEFINED:
            default:
                syncPush(activityContext.getApplicationContext(), pushLocalStorage, username);
        }
    }

    /**
     * Returns null unless the state is ON, even when a token is still stored, for example after
     * REJECTED or DELETED.
     */
    @Override
    public String getFCMToken(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        String fcmToken = null;

        if (pushLocalStorage.getPushState() == PushState.ON) {
            fcmToken = pushLocalStorage.getFcmPushToken();
        }

        return fcmToken;
    }

    @Override
    public boolean getPushEnabledOnDevice(Context context) {
        PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
        boolean isPushEnabled = false;

        if (pushLocalStorage.getPushState() == PushState.ON) {
            isPushEnabled = true;
        }

        return isPushEnabled;
    }

    /**
     * The interactor reads and writes through the caller's store instance.
     */
    private void syncPush(Context context, PushLocalStorage pushLocalStorage, String username) {
        PushWebserviceImpl pushWebServiceImpl = new PushWebserviceImpl();
        PushInteractorImpl pushInteractor = new PushInteractorImpl(pushWebServiceImpl, pushLocalStorage);

        // callback for push sync can be sent in as null
        pushInteractor.syncPush(username, null);
    }

    /**
     * The listener is called later from the Firebase completion callback, not before this method
     * returns. On token failure it receives status 1 and the exception message, or an empty string
     * when there is no exception.
     */
    private void turnOnPushWithoutAcceptancePage(final Context context, final String username,
                                                 final String deviceNickname, final PushChannels pushChannels,
                                                 final PushInitListener pushInitListener) {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed task is logged and reported to the listener; the enable call
                        // below runs only on success.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            pushInitListener.onPushInit(1, "", "", "",
                                    task.getException() != null ? task.getException().getMessage() : "");
                            return;
                        }
                        // A new web service and store are built per completion, from the captured
                        // context.
                        final PushWebserviceImpl pushWebServiceImpl = new PushWebserviceImpl();
                        final PushLocalStorage pushLocalStorage = new PushLocalStorage(context);
                        final String fcmToken = task.getResult();

                        // Nickname precedence is: explicit argument (even an empty string), then a
                        // non-empty stored nickname, then Build.MODEL. The store already defaults
                        // an unset key to Build.MODEL, so the last branch is taken only when an
                        // empty string was stored. Example: argument null, stored "" →
                        // Build.MODEL.
                        final String finalDeviceNickname;
                        if (deviceNickname != null) {
                            finalDeviceNickname = deviceNickname;
                        } else if (pushLocalStorage.getDeviceNickname() != null && !pushLocalStorage.getDeviceNickname().isEmpty()) {
                            finalDeviceNickname = pushLocalStorage.getDeviceNickname();
                        } else {
                            finalDeviceNickname = Build.MODEL;
                        }

                        PushInteractorImpl pushInteractor = new PushInteractorImpl(pushWebServiceImpl, pushLocalStorage);
                        pushInteractor.enablePush(fcmToken, finalDeviceNickname, username, pushChannels, new PushInteractor.PushCallBack() {
                            @Override
                            public void onSuccess() {
                                // On success the listener gets the token and the nickname actually
                                // sent, which may differ from the argument.
                                pushInitListener.onPushInit(0, fcmToken, finalDeviceNickname, "", "");
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                pushInitListener.onPushInit(1, "", "", "", errorMessage);
                            }
                        });
                    }
                });
    }

    /**
     * start also uses this method after reading the username from its JSON data.
     */
    public void showPushSettingsPage(Activity activityContext, int requestCode, String username) {
        Intent intent = PushSettingsActivity.getIntent(activityContext, username);
        activityContext.startActivityForResult(intent, requestCode);
    }

    public int getPushUserId(final Context host) {
        // Reads NO_USER_ID_SET when no ID was ever saved.
        return new PushLocalStorage(host).getActiveUserID();
    }


    /**
     * Reads 0 when no sync time was ever saved.
     */
    public long getPushLastModifiedDate(final Context host) {
        return new PushLocalStorage(host).getSyncTime();
    }
}
