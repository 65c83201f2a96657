/*
 * Persists the push enrollment record in one private SharedPreferences file, one key per field,
 * with channels kept as a Gson JSON string. Every instance opens the same named file, so stores
 * built from different contexts in the app see the same values. Writes use apply(), which updates
 * the in-memory map at once and writes to disk asynchronously, so a read right after a save sees
 * the new value. Getters fill in defaults for absent keys, and getSavedPushRegistration gathers
 * all fields into one PushRegistration.
 */
package com.q2.push.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushRegistration;
import com.q2.q2_ui_components.utils.DeviceID;

public class PushLocalStorage {

    /**
     * Renaming the file or any key below leaves previously stored values unread.
     */
    private static final String PUSH_STORAGE = "com.q2.push.data.push_storage";

    private static final String DEVICE_ID = "com.q2.push.data.device_id";
    private static final String DEVICE_NICKNAME = "com.q2.push.data.device_nickname";
    /**
     * Holds the FCM token that getFcmPushToken returns.
     */
    private static final String GCM_PUSH_TOKEN = "com.q2.push.data.gcm_push_token";
    private static final String PUSH_STATE = "com.q2.push.data.push_state";
    private static final String SERVER_SYNC_DATE = "com.q2.push.data.server_sync_date";
    private static final String ACTIVE_USERNAME = "com.q2.push.data.active_username";
    private static final String ACTIVE_USER_ID = "com.q2.push.data.active_user_id";
    private static final String PUSH_CHANNELS = "com.q2.push.data.push_channels";

    /**
     * getActiveUserID returns this value when no ID was saved.
     */
    public static final int NO_USER_ID_SET = -1;

    private SharedPreferences sharedPreferences;
    /**
     * Kept only so getPushDeviceID can generate an ID on demand.
     */
    private Context context;

    public PushLocalStorage(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PUSH_STORAGE, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, so afterwards the state reads AWAITING_INITIALIZATION and the next
     * getPushDeviceID call generates and saves a new ID.
     */
    void clearAllData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Never null, because getInt always yields the stored value or the default.
     */
    public Integer getActiveUserID() {
        return sharedPreferences.getInt(ACTIVE_USER_ID, NO_USER_ID_SET);
    }

    public String getActiveUsername() {
        return sharedPreferences.getString(ACTIVE_USERNAME, null);
    }

    /**
     * An unset key yields Build.MODEL, but a stored empty string is returned as is.
     */
    public String getDeviceNickname() {
        return sharedPreferences.getString(DEVICE_NICKNAME, Build.MODEL);
    }

    public String getFcmPushToken() {
        return sharedPreferences.getString(GCM_PUSH_TOKEN, null);
    }

    /**
     * With no saved value, the default JSON comes from new PushChannels(), so all three flags read
     * false. Gson maps JSON keys to field names, so renaming a PushChannels field makes that flag
     * read false from older data.
     */
    public PushChannels getPushChannels() {
        // get push channels as a Json string
        String pushChannels = sharedPreferences.getString(PUSH_CHANNELS, new Gson().toJson(new PushChannels(), PushChannels.class));

        // return the push channels object after converting the Json string to a PushChannels object
        return new Gson().fromJson(pushChannels, PushChannels.class);
    }

    /**
     * The ID is generated once and persisted, so later calls return the same value until the data
     * is cleared.
     */
    public String getPushDeviceID() {
        String deviceID = sharedPreferences.getString(DEVICE_ID, null);

        if (deviceID == null) {
            deviceID = DeviceID.getDeviceID(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_ID, deviceID);
            editor.apply();
        }
        return deviceID;
    }

    public int getPushState() {
        return sharedPreferences.getInt(PUSH_STATE, PushState.AWAITING_INITIALIZATION);
    }

    /**
     * Reading the device ID can write to storage as a side effect.
     */
    public PushRegistration getSavedPushRegistration() {
        PushRegistration pushRegistration = new PushRegistration();
        pushRegistration.setPushDeviceID(this.getPushDeviceID());
        pushRegistration.setPushNickname(this.getDeviceNickname());
        pushRegistration.setPushLastModifiedDate(this.getSyncTime());
        pushRegistration.setPushState(this.getPushState());
        pushRegistration.setPushToken(this.getFcmPushToken());
        pushRegistration.setPushUserID(this.getActiveUserID());
        pushRegistration.setPushUsername(this.getActiveUsername());
        pushRegistration.setPushChannels(this.getPushChannels());

        return pushRegistration;
    }

    public long getSyncTime() {
        return sharedPreferences.getLong(SERVER_SYNC_DATE, 0);
    }

    /**
     * Unboxing a null activeID throws a NullPointerException.
     */
    public void saveActiveID(Integer activeID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ACTIVE_USER_ID, activeID);
        editor.apply();
    }

    public void saveActiveUsername(String activeUsername) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACTIVE_USERNAME, activeUsername);
        editor.apply();
    }

    public void saveDeviceNickname(String deviceNickname) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_NICKNAME, deviceNickname);
        editor.apply();
    }

    public void saveFcmPushToken(String pushToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GCM_PUSH_TOKEN, pushToken);
        editor.apply();
    }

    /**
     * Gson turns a null argument into the string "null". getPushChannels then returns null, which
     * is why EntryPoint checks for null.
     */
    public void savePushChannels(PushChannels pushChannels) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // convert the push channels to a Json string
        String jsonPushChannelsString = new Gson().toJson(pushChannels, PushChannels.class);
        // save the push channels Json string in shared prefs
        editor.putString(PUSH_CHANNELS, jsonPushChannelsString);
        editor.apply();
    }

    public void savePushState(int pushState) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PUSH_STATE, pushState);
        editor.apply();
    }

    public void saveSyncDate(long syncDate) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(SERVER_SYNC_DATE, syncDate);
        editor.apply();
    }
}
