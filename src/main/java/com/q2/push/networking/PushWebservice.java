package com.q2.push.networking;

import com.q2.app.ws.models.PushResponseEntity;
import com.q2.push.data.model.PushChannels;

import java.util.ArrayList;

/**
 * An interface meant for making networking calls related to push. Implementers should make the actual network call and choose a callback appropriate for the data or response.
 */
public interface PushWebservice {
    /**
     * Updates the push target for a device that is already registered
     *
     * @param deviceId   the device ID
     * @param pushToken  the current FCM push token
     * @param deviceName the nickname of the device
     * @param active     whether or not the device should be active
     * @param channels   the push channels to register
     * @param callback   a response callback
     */
    void updatePushTarget(String deviceId, String pushToken, String deviceName, Boolean active, PushChannels channels, PushTargetCallback callback);

    /**
     * Creates a new push target for a device
     *
     * @param deviceId   the device ID
     * @param pushToken  the current FCM push token
     * @param deviceName the nickname of the device
     * @param channels   the push channels the device is registering for
     * @param callback   a response callback
     */
    void createPushTarget(String deviceId, String pushToken, String deviceName, PushChannels channels, PushTargetCallback callback);

    /**
     * Restores a deleted push target
     *
     * @param deviceId   the id of the device to undelete
     * @param pushToken  the current FCM push token
     * @param deviceName the nickname of the device
     * @param active     whether or not the device should be active
     * @param channels   the push channels to register
     * @param callback   a response callback
     */
    void undeletePushTarget(String deviceId, String pushToken, String deviceName, Boolean active, PushChannels channels, PushTargetCallback callback);

    /**
     * Removes the push target and marks it as deleted
     *
     * @param deviceId the id of the device to delete
     * @param callback a response callback
     */
    void deletePushTarget(String deviceId, DeletePushTargetsCallback callback);

    /**
     * Gets the push target for a device ID
     *
     * @param deviceId the ID of the device
     * @param callback a response callback
     */
    void getPushTargetForDeviceID(String deviceId, PushTargetCallback callback);

    /**
     * Returns a list of push targets
     *
     * @param callback a response callback
     */
    void getPushTargets(PushTargetListResponseCallback callback);


    /**
     * Result callback for calls that return a single push target. onDeviceNotFound is raised only
     * by getPushTargetForDeviceID, when the server answers successfully but with no target data.
     */
    public interface PushTargetCallback {
        void onSuccess(PushResponseEntity responseEntity);

        /**
         * Distinct from onFailure: the request itself worked, so callers can decide to create a
         * target instead of reporting an error.
         */
        void onDeviceNotFound();

        /**
         * The message is the server's error body, the exception message, or the network failure
         * message, and may be null.
         */
        void onFailure(String message);
    }

    /**
     * Result callback for deletion; the message passed on success is the HTTP status message, not
     * body content.
     */
    public interface DeletePushTargetsCallback {
        void onSuccess(PushResponseEntity responseEntity, String message);

        void onFailure(String message);
    }

    /**
     * Result callback for listing targets. An empty list is never delivered to onSuccess; an empty
     * or missing list arrives as onFailure.
     */
    public interface PushTargetListResponseCallback {
        void onSuccess(ArrayList<PushResponseEntity> response);

        void onFailure(String message);
    }
}
