/*
 * Pairs an FCM token with a device nickname, both fixed at construction because the class has no
 * setters.
 */
package com.q2.push.data.model;

public class PushCredential {

    private String fcmToken;
    private String deviceNickname;

    public PushCredential(String fcmToken, String deviceNickname) {
        this.fcmToken = fcmToken;
        this.deviceNickname = deviceNickname;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public String getFcmToken() {
        return fcmToken;
    }
}
