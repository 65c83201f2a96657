/*
 * Holds active quick-view balance settings read from JSON (an account array, an expiry string, a
 * token and a device string) and parcels them for passing between Android components. Gson sets
 * the fields by key. The Parcel constructor and writeToParcel agree on a field order that differs
 * from the declaration order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class CurrentQuickViewBalanceConfigData implements Parcelable {
    @SerializedName("accounts")
    private int[] accounts;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("token")
    private String token;

    @SerializedName("deviceString")
    private String deviceString;

    public static final Creator<CurrentQuickViewBalanceConfigData> CREATOR = new Creator<CurrentQuickViewBalanceConfigData>() {
        @Override
        public CurrentQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new CurrentQuickViewBalanceConfigData(in);
        }

        @Override
        public CurrentQuickViewBalanceConfigData[] newArray(int size) {
            return new CurrentQuickViewBalanceConfigData[size];
        }
    };

    // expiresAt comes first, before accounts, matching writeToParcel rather than the field
    // declarations; keeping both sides in step matters, not which order is used.
    protected CurrentQuickViewBalanceConfigData(Parcel in) {
        expiresAt = in.readString();
        accounts = in.createIntArray();
        token = in.readString();
        deviceString = in.readString();
    }

    public int[] getAccounts() {
        return accounts;
    }

    public String getDeviceString() {
        return deviceString;
    }

    // Returns the raw string from the reply; no parsing or expiry check happens here.
    public String getExpiresAt() {
        return expiresAt;
    }

    public String getToken() {
        return token;
    }

    public void setAccounts(int[] accounts) {
        this.accounts = accounts;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is expiresAt, accounts, token, deviceString; a null accounts array is written so
        // that the reader gets null back.
        dest.writeString(expiresAt);
        dest.writeIntArray(accounts);
        dest.writeString(token);
        dest.writeString(deviceString);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
