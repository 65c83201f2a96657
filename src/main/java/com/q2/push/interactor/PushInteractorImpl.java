/*
 * Keeps the device's push registration in local storage consistent with the server's push target
 * for this device ID. The public operations first fetch or change the remote target through the
 * webservice, then write local state through the three state helpers, and finally report through a
 * PushCallBack. The private WebCallback lets enablePush and disablePush share the create/update
 * logic. syncPush compares the remote and local state and moves whichever side is out of date,
 * either by rewriting local storage or by calling enablePush, disablePush or deletePush again.
 * Every outcome is reported asynchronously from the webservice callbacks.
 */
package com.q2.push.interactor;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.q2.app.ws.models.PushResponseEntity;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushRegistration;
import com.q2.push.networking.PushWebservice;
import com.q2.sdk_interfaces.SdkUtils;

import java.util.Date;

public class PushInteractorImpl implements PushInteractor {
    private static final String TAG = "PushInteractorImpl";

    private PushWebservice webservice;
    private PushLocalStorage localStorage;

    public PushInteractorImpl(PushWebservice webservice, PushLocalStorage localStorage) {
        this.webservice = webservice;
        this.localStorage = localStorage;
    }

    // Local Push State Update Methods
    // Push states: 1 = on, 2 = off, 3 = deleted

    private void turnOnLocalPush(String fcmToken, String deviceNickname, String username, int userId,
                                 PushChannels pushChannels, long pushTargetTime) {
        // Called only after the server has accepted the target, so local storage never claims push
        // is on for a target the server rejected.
        localStorage.saveFcmPushToken(fcmToken);
        localStorage.savePushState(1);
        localStorage.saveDeviceNickname(deviceNickname);
        localStorage.saveActiveUsername(username);
        localStorage.savePushChannels(pushChannels);
        localStorage.saveActiveID(userId);
        // The sync date normally comes from the server response, so syncWithPushResponseEntity can
        // compare it with later server times on the same clock.
        localStorage.saveSyncDate(pushTargetTime);
    }

    /**
     * Leaves the FCM token and device nickname in place because disablePush and a later enable
     * read them back from storage; only the user binding and channels are reset.
     */
    private void turnOffLocalPush(long pushTargetTime) {
        localStorage.savePushState(2);
        localStorage.saveActiveUsername(null);
        // Off stores a default PushChannels object, but deleted stores null, so getPushChannels
        // can return null after a delete.
        localStorage.savePushChannels(new PushChannels());
        localStorage.saveActiveID(-1);
        localStorage.saveSyncDate(pushTargetTime);
    }

    /**
     * Clears everything, including token and nickname; a later syncWithPushResponseEntity will
     * then see a token mismatch and ask the server to update.
     */
    private void deleteLocalPush(long pushTargetTime) {
        localStorage.savePushState(3);
        localStorage.saveFcmPushToken(null);
        localStorage.saveDeviceNickname(null);
        localStorage.saveActiveUsername(null);
        localStorage.saveActiveID(-1);
        localStorage.savePushChannels(null);
        localStorage.saveSyncDate(pushTargetTime);
    }

    /**
     * Internal result channel used by createNewDevicePushTarget and updatePush, so each public
     * caller decides which local state change to make on success or on error.
     */
    private interface WebCallback {
        void completedSuccesfully(PushResponseEntity responseEntity);
        void onError(String message);
    }

    /**
     * Used only when the server reports no target for this device ID; webCallback may be null, and
     * every branch checks it.
     */
    private void createNewDevicePushTarget(String fcmToken, String deviceNickname, String username, PushChannels pushChannels, final WebCallback webCallback) {
        webservice.createPushTarget(localStorage.getPushDeviceID(), fcmToken, deviceNickname, pushChannels, new PushWebservice.PushTargetCallback() {
            @Override
            public void onSuccess(PushResponseEntity pushTarget) {
                if (pushTarget != null) {
                    if (webCallback != null) {
                        webCallback.completedSuccesfully(pushTarget);
                    }
                }
                else {
                    Log.d(TAG, "createNewDevicePushTarget returned OnSuccess with null pushTarget");
                    if (webCallback != null) {
                        // A success with a null body is treated as an error with an empty message,
                        // so callers never get a null entity in completedSuccesfully.
                        webCallback.onError("");
                    }
                }
                // Runs on both success branches, null or not, but not on device-not-found or
                // failure.
                update2FADeviceInUUX();
            }

            @Override
            public void onDeviceNotFound() {
                if (webCallback != null) {
                    webCallback.onError("");
                }
                Log.d(TAG,"Error creating push target on server, got device not found.");
            }

            @Override
            public void onFailure(String message) {
                if (webCallback != null) {
                    webCallback.onError(message);
                }
                Log.d(TAG,"Failed to create new push target, got message: " + message);
            }
        });
    }

    /**
     * Asks the web UI to reload its MFA target list so it reflects the new push target; the null
     * argument passes no result callback.
     */
    private void update2FADeviceInUUX() {
        SdkUtils.INSTANCE.runJavascriptInUUX("uuxIntegrationController.refreshMfaTargetsModel();", null);
    }

    /**
     * currentRemotePushResponse must be non-null because its deleted flag and userId are read;
     * targetStatus is true when enabling and false when disabling.
     */
    private void updatePush(String fcmToken, final String deviceNickname, final boolean targetStatus, PushChannels channels, final PushResponseEntity currentRemotePushResponse, final WebCallback webCallback) {
        final String localFcmToken = fcmToken;

        PushWebservice.PushTargetCallback updateTargetCallback = new PushWebservice.PushTargetCallback() {
            @Override
            public void onSuccess(PushResponseEntity responseEntity) {
                if (responseEntity != null) {
                    // A mismatch between what was sent and what the server returned is only
                    // logged; the response is still passed on as success, and the server's values
                    // win when the caller stores its sync time.
                    if (!responseEntity.gcmToken.equals(localFcmToken) || !responseEntity.nickName.equals(deviceNickname) || responseEntity.enabled != targetStatus || currentRemotePushResponse.userId != responseEntity.userId) {
                        Log.d(TAG, "Attempted to update push target with following values:\n\tfcmToken: " + localFcmToken + "\n\tnickname: " + deviceNickname + "\n\tenabled: " + targetStatus + "\n\t:userId:" +currentRemotePushResponse.userId + "\n" +
                                "\nServer responded with different values:" + "\n\tfcmToken" + responseEntity.gcmToken + "\n\tnickname: " + responseEntity.nickName + "\n\tenabled: " + responseEntity.enabled + "\n\tuseForAlerts: " + responseEntity.useForAlerts
                                + "\n\tuseForSecAlerts: " + responseEntity.useForSecAlerts + "\n\tuseForSac: " + responseEntity.useForSAC + "\n\t:userId:" +responseEntity.userId);
                    }
                    if (webCallback != null) {
                        webCallback.completedSuccesfully(responseEntity);
                    }
                }
                else {
                    Log.d(TAG, "updateDevicePushTarget returned onSuccess with null pushTarget");
                    if (webCallback != null) {
                        webCallback.onError("");
                    }
                }
                // As in createNewDevicePushTarget, the UI refresh follows only the onSuccess path.
                update2FADeviceInUUX();
            }

            @Override
            public void onDeviceNotFound() {
                Log.d(TAG, "Device not found trying to update push target");
                if (webCallback != null) {
                    webCallback.onError("");
                }
            }

            @Override
            public void onFailure(String message) {
                if (webCallback != null) {
                    webCallback.onError(message);
                }
            }
        };

        // A soft-deleted remote target must be undeleted rather than updated; both calls send the
        // same fields and use the same callback.
        if (currentRemotePushResponse.deleted) {
            webservice.undeletePushTarget(localStorage.getPushDeviceID(), fcmToken, deviceNickname, targetStatus, channels, updateTargetCallback);
        } else {
            webservice.updatePushTarget(localStorage.getPushDeviceID(), fcmToken, deviceNickname, targetStatus, channels, updateTargetCallback);
        }
    }

    /**
     * Looks up the existing target first: found means update with enabled true, not found means
     * create. Local state changes only in completedSuccesfully, so on any failure storage is left
     * as it was.
     */
    @Override
    public void enablePush(final String fcmToken, final String deviceNickname, final String username, final PushChannels pushChannels, final PushCallBack callback) {
        final WebCallback webCallback = new WebCallback() {
            @Override
            public void completedSuccesfully(PushResponseEntity responseEntity) {
                // Stores the server's userId and sync time together with the caller's token,
                // nickname and channels.
                turnOnLocalPush(fcmToken, deviceNickname, username, responseEntity.userId, pushChannels, responseEntity.getServerSyncTimeAsDateTime());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        };

        // A lookup failure skips webCallback and goes straight to the caller, because nothing was
        // attempted on the server.
        webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback() {
            @Override
            public void onSuccess(PushResponseEntity pushTarget) {
                updatePush(fcmToken, deviceNickname, true, pushChannels, pushTarget, webCallback);
            }

            @Override
            public void onDeviceNotFound() {
                createNewDevicePushTarget(fcmToken, deviceNickname, username, pushChannels, webCallback);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }


    /**
     * Sends the stored token and nickname with all three channels off. Local push is switched off
     * on every path, so the device stops treating push as on even when the server call fails.
     */
    @Override
    public void disablePush(final PushCallBack callback) {
        webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback() {
            @Override
            public void onSuccess(PushResponseEntity pushTarget) {
                updatePush(localStorage.getFcmPushToken(), localStorage.getDeviceNickname(), false, new PushChannels(false, false, false), pushTarget, new WebCallback() {
                    @Override
                    public void completedSuccesfully(PushResponseEntity responseEntity) {
                        // On success the server time is stored; on every other path the device
                        // clock is stored instead.
                        turnOffLocalPush(responseEntity.getServerSyncTimeAsDateTime());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Using device time here lets a later sync treat this local change as
                        // newer only if the server time has not moved past it.
                        turnOffLocalPush(new Date().getTime());
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onDeviceNotFound() {
                turnOffLocalPush(new Date().getTime());
                Log.d(TAG, "Device not found trying to disable push");
                if (callback != null) {
                    // Device-not-found reports failure with an empty message, even though local
                    // state was turned off.
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailure(String message) {
                turnOffLocalPush(new Date().getTime());
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Local registration is deleted whichever way the server call ends, using the server time on
     * success and the device clock otherwise.
     */
    @Override
    public void deletePush(final PushCallBack callback) {
        webservice.deletePushTarget(localStorage.getPushDeviceID(), new PushWebservice.DeletePushTargetsCallback() {

            @Override
            public void onSuccess(PushResponseEntity pushTarget, String message) {
                if (pushTarget != null) {
                    if (callback != null) {
                        // The caller hears of success before local storage is cleared, so anything
                        // it reads from storage at that moment still shows the old registration.
                        callback.onSuccess();
                    }
                    deleteLocalPush(pushTarget.getServerSyncTimeAsDateTime());
                }
                else {
                    // Calls the anonymous class's own onFailure, which reports failure and clears
                    // local state with device time; update2FADeviceInUUX still runs afterwards.
                    onFailure(message);
                }
                update2FADeviceInUUX();
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
                deleteLocalPush(new Date().getTime());
            }
        });
    }

    /*
    /Here we want to sync the remote push registration info with the and local push registration info
    /The server has all of the device info and should be the source of truth, if conflict must follow server
     */
    @Override
    public void syncPush(final String username, final PushCallBack callBack) {


        // A null username is only reported to Bugsnag; callBack is never invoked on this path.
        if (username == null) {
            Bugsnag.notify(new Exception("syncPush: UserName is null"));
        } else if (!username.equals(localStorage.getActiveUsername()) && localStorage.getActiveUsername() != null && localStorage.getPushState() == 1) {
            Log.d(TAG, "Second user logged in, do not sync");
            if (callBack != null) {
                callBack.onFailure("");
            }
        }
        else {
            webservice.getPushTargetForDeviceID(localStorage.getPushDeviceID(), new PushWebservice.PushTargetCallback() {
                @Override
                public void onSuccess(PushResponseEntity pushTarget) {
                    syncWithPushResponseEntity(username, pushTarget, callBack);
                }

                @Override
                public void onDeviceNotFound() {
                    // With no remote target, the server is updated only when local push is on; in
                    // any other state callBack is never invoked.
                    if (localStorage.getPushState() == 1) {
                        // This re-enters enablePush, whose own lookup will again find no target
                        // and therefore create one.
                        updateServerToMatchDevice(username, callBack);
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.d(TAG,"Failed to get push status from server: " + message);
                    if (callBack != null) {
                        callBack.onFailure(message);
                    }
                }
            });
        }
    }

    /**
     * Decides which side wins. If they already match, nothing changes. A newer server time
     * rewrites local storage. Otherwise the server is updated from local state. For example, a
     * server time of 2000 against a stored 1500 updates the device, and 1500 against 2000 updates
     * the server.
     */
    private void syncWithPushResponseEntity(String username, PushResponseEntity responseEntity, PushCallBack callBack) {

        // Rebuilds the remote channels in the same shape as the stored PushChannels so equals can
        // compare them field by field.
        PushChannels remotePushChannels = new PushChannels(responseEntity.useForAlerts, responseEntity.useForSecAlerts, responseEntity.useForSAC);

        boolean doSeverUpdate;

        // First check to see if we are already in sync, if so nothing needs to be done
        if (responseEntity.nickName.equals(localStorage.getDeviceNickname()) &&
                responseEntity.enabled == (localStorage.getPushState() == 1) &&
                responseEntity.deleted == (localStorage.getPushState() == 3) &&
                remotePushChannels.equals(localStorage.getPushChannels())) {
            // All four checks must hold; a null stored nickname or channels fails the match.
            doSeverUpdate = false;
        }
        else if (responseEntity.getServerSyncTimeAsDateTime() > localStorage.getSyncTime()) {
            // The remote push settings have been updated since our last sync with the server
            // Update local to match server. Server is source of truth
            doSeverUpdate = false;
            updateDeviceToMatchServer(username, responseEntity, remotePushChannels);
        }
        else {
            // server does not match device and hasn't been udated
            // need to update the server
            doSeverUpdate = true;
        }

        // If the server gcm token or user id doesn't match the local one, the server needs an update
        if ((!responseEntity.gcmToken.equals(localStorage.getFcmPushToken()) || (localStorage.getActiveUserID() != -1 && responseEntity.userId != localStorage.getActiveUserID()))) {
            // This check runs after a local update as well, so a token or user binding that still
            // differs forces a server update even when the server was newer. A stored ID of -1,
            // meaning off or deleted, skips the user check.
            doSeverUpdate = true;
        }

        // Exactly one of the update path or the callback's onSuccess is taken here; a local-only
        // update still reports success.
        if(doSeverUpdate) {
            updateServerToMatchDevice(username, callBack);
        }
        else {
            if (callBack != null) {
                callBack.onSuccess();
            }
        }
    }

    @Override
    public PushRegistration getCurrentPushRegistration() {
        return localStorage.getSavedPushRegistration();
    }


    /**
     * Replays local state onto the server through the public operations, which each fetch the
     * target again before changing it.
     */
    private void updateServerToMatchDevice(final String username, final PushCallBack callBack) {
        //The device should be source of truth
        if (localStorage.getPushState() == 1) {
            enablePush(localStorage.getFcmPushToken(), localStorage.getDeviceNickname(),
                    username, localStorage.getPushChannels(), callBack);
        }
        else if (localStorage.getPushState() == 2) {
            disablePush(callBack);
        }
        else if (localStorage.getPushState() == 3) {
            deletePush(callBack);
        }
        else {
            // Any state other than 1, 2 or 3, for example one that was never saved, is logged and
            // reported as failure without contacting the server.
            Log.d(TAG,"updateServerToMatchDevice called and local PushState is " + localStorage.getPushState());
            if (callBack != null) {
                callBack.onFailure("");
            }
        }
    }

    /**
     * Writes the server's state into local storage and stamps it with the server time, so a later
     * sync sees the two sides as equally recent.
     */
    private void updateDeviceToMatchServer(String username, PushResponseEntity responseEntity, PushChannels remotePushChannels) {

        long longDate = responseEntity.getServerSyncTimeAsDateTime();

        // Make sure we have a valid date time here.
        if (longDate <= 0) {
            // A non-positive server time is replaced with the device clock so the stored sync date
            // stays positive and comparable.
            longDate = new Date().getTime();
        }

        // Deleted is checked before enabled, so a target flagged both deleted and enabled is
        // stored as deleted.
        if (responseEntity.deleted) {
            deleteLocalPush(longDate);
        }
        else if (responseEntity.enabled) {
            turnOnLocalPush(responseEntity.gcmToken, responseEntity.nickName, username, responseEntity.userId, remotePushChannels, longDate);
        }
        else {
            turnOffLocalPush(longDate);
            // turnOffLocalPush keeps the existing nickname, so the server's nickname is copied
            // afterwards to match the remote target.
            localStorage.saveDeviceNickname(responseEntity.nickName);
        }
    }
}
