/*
 * Request body pairing a device string with a token, serialised by Gson under those keys and
 * parcelable for handing between components. The public constructor takes both values directly.
 * The Parcel constructor reads them back in the order writeToParcel wrote them.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class QuickViewBalanceBodyEntity implements Parcelable {
    @SerializedName("deviceString")
    private String deviceString;

    @SerializedName("token")
    private String token;

    public QuickViewBalanceBodyEntity(String deviceString, String token) {
        this.deviceString = deviceString;
        this.token = token;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // deviceString goes first and token second; the protected Parcel constructor depends on
        // this order.
        dest.writeString(deviceString);
        dest.writeString(token);
    }

    protected QuickViewBalanceBodyEntity(Parcel in) {
        deviceString = in.readString();
        token = in.readString();
    }

    // Rebuilds instances through the protected Parcel constructor; newArray only allocates the
    // typed array.
    public static final Creator<QuickViewBalanceBodyEntity> CREATOR = new Creator<QuickViewBalanceBodyEntity>() {
        @Override
        public QuickViewBalanceBodyEntity createFromParcel(Parcel in) {
            return new QuickViewBalanceBodyEntity(in);
        }

        @Override
        public QuickViewBalanceBodyEntity[] newArray(int size) {
            return new QuickViewBalanceBodyEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
