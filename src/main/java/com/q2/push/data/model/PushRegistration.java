/*
 * Mutable snapshot of one device's push enrollment: token, nickname, state code, user, device ID,
 * last modified date and channels. PushLocalStorage.getSavedPushRegistration fills every field
 * from stored values, and the no-arg constructor leaves them at placeholder values until set.
 */
package com.q2.push.data.model;

public class PushRegistration {

    private String pushToken;
    private String pushNickname;
    private int pushState;
    private String pushUsername;
    private int pushUserID;
    private String pushDeviceID;
    private long pushLastModifiedDate;
    private PushChannels pushChannels;

    /**
     * Object fields start null and number fields start at -1. A state of -1 equals
     * PushState.UNDEFINED and a user ID of -1 equals NO_USER_ID_SET, while storage reports an
     * unsaved sync time as 0, not -1.
     */
    public PushRegistration() {
        this(null, null, -1, null, -1, null, -1, null);
    }

    /**
     * Several parameters share the String and int types, so swapping two of them still compiles.
     * Callers must follow the declared order.
     */
    public PushRegistration(String pushToken, String pushNickname, int pushState, String pushUsername,
                            int pushUserID, String pushDeviceID, long pushLastModifiedDate, PushChannels pushChannels) {
        this.pushToken = pushToken;
        this.pushNickname = pushNickname;
        this.pushState = pushState;
        this.pushUsername = pushUsername;
        this.pushUserID = pushUserID;
        this.pushDeviceID = pushDeviceID;
        this.pushLastModifiedDate = pushLastModifiedDate;
        this.pushChannels = pushChannels;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPushNickname() {
        return pushNickname;
    }

    public void setPushNickname(String pushNickname) {
        this.pushNickname = pushNickname;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public String getPushUsername() {
        return pushUsername;
    }

    public void setPushUsername(String pushUsername) {
        this.pushUsername = pushUsername;
    }

    public int getPushUserID() {
        return pushUserID;
    }

    public void setPushUserID(int pushUserID) {
        this.pushUserID = pushUserID;
    }

    public String getPushDeviceID() {
        return pushDeviceID;
    }

    public void setPushDeviceID(String pushDeviceID) {
        this.pushDeviceID = pushDeviceID;
    }

    public long getPushLastModifiedDate() {
        return pushLastModifiedDate;
    }

    public void setPushLastModifiedDate(long pushLastModifiedDate) {
        this.pushLastModifiedDate = pushLastModifiedDate;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public PushChannels getPushChannels() {
        return this.pushChannels;
    }

    public void setPushChannels(PushChannels pushChannels) {
        this.pushChannels = pushChannels;
    }
}
