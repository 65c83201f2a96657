/*
 * Parcelable record of one quick-view balance configuration, with created, modified and expiry
 * times as strings, a device string and an enabled flag, filled by Gson from the @SerializedName
 * keys. It can be passed inside a Parcel on its own or as an entry in
 * ActiveQuickViewBalanceConfigListResponseEntity's list. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActiveQuickViewBalanceConfigData implements Parcelable {
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("deviceString")
    private String deviceString;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("modifiedAt")
    private String modifiedAt;

    /**
     * enabled is stored as one byte; any nonzero byte reads back as true, which matches the 1 or 0
     * that writeToParcel writes.
     */
    protected ActiveQuickViewBalanceConfigData(Parcel in) {
        createdAt = in.readString();
        deviceString = in.readString();
        enabled = in.readByte() != 0;
        expiresAt = in.readString();
        modifiedAt = in.readString();
    }

    /**
     * Used by Android to rebuild an instance, and by the list response's createTypedArrayList to
     * rebuild each entry of its list.
     */
    public static final Creator<ActiveQuickViewBalanceConfigData> CREATOR = new Creator<ActiveQuickViewBalanceConfigData>() {
        @Override
        public ActiveQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new ActiveQuickViewBalanceConfigData(in);
        }

        @Override
        public ActiveQuickViewBalanceConfigData[] newArray(int size) {
            return new ActiveQuickViewBalanceConfigData[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes createdAt, deviceString, the enabled byte, expiresAt, then modifiedAt; this order
     * must match the constructor. flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdAt);
        dest.writeString(deviceString);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(expiresAt);
        dest.writeString(modifiedAt);
    }
}
