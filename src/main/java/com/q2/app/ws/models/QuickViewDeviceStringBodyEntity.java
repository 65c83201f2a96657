/*
 * Wraps a single device string as a request body, serialized under the JSON key "deviceString",
 * and lets it cross Android component boundaries as a Parcelable.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewDeviceStringBodyEntity implements Parcelable {
    @SerializedName("deviceString")
    private String deviceString;

    public QuickViewDeviceStringBodyEntity(String deviceString) {
        this.deviceString = deviceString;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds only this one string, so the writer and the Parcel constructor stay in step
     * without effort. Any added field must be written and read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceString);
    }

    protected QuickViewDeviceStringBodyEntity(Parcel in) {
        deviceString = in.readString();
    }

    public static final Creator<QuickViewDeviceStringBodyEntity> CREATOR = new Creator<QuickViewDeviceStringBodyEntity>() {
        @Override
        public QuickViewDeviceStringBodyEntity createFromParcel(Parcel in) {
            return new QuickViewDeviceStringBodyEntity(in);
        }

        @Override
        public QuickViewDeviceStringBodyEntity[] newArray(int size) {
            return new QuickViewDeviceStringBodyEntity[size];
        }
    };
}
