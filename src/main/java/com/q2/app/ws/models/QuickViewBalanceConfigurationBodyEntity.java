/*
 * Holds a request body made of account ids, a device string and a user agent. Gson's
 * @SerializedName binds each field to its JSON key, and the class is also a Parcelable for passing
 * between Android components. Callers fill it through the public constructor or the setters.
 * writeToParcel and the Parcel constructor must both use the order deviceString, accountsArray,
 * userAgent, because a Parcel is read back by position.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceConfigurationBodyEntity implements Parcelable {
    /**
     * The JSON key is "accounts" while the Java field is accountsArray, so renaming the field
     * leaves the wire format alone, but editing the annotation changes it.
     */
    @SerializedName("accounts")
    private int[] accountsArray;

    @SerializedName("deviceString")
    private String deviceString;

    @SerializedName("userAgent")
    private String userAgent;

    /**
     * Reads in exactly the order writeToParcel writes. If a null array was written, createIntArray
     * returns null here.
     */
    protected QuickViewBalanceConfigurationBodyEntity(Parcel in) {
        deviceString = in.readString();
        accountsArray = in.createIntArray();
        userAgent = in.readString();
    }

    public static final Creator<QuickViewBalanceConfigurationBodyEntity> CREATOR = new Creator<QuickViewBalanceConfigurationBodyEntity>() {
        @Override
        public QuickViewBalanceConfigurationBodyEntity createFromParcel(Parcel in) {
            return new QuickViewBalanceConfigurationBodyEntity(in);
        }

        @Override
        public QuickViewBalanceConfigurationBodyEntity[] newArray(int size) {
            return new QuickViewBalanceConfigurationBodyEntity[size];
        }
    };

    public int[] getAccountsArray() {
        return accountsArray;
    }

    public String getDeviceString() {
        return deviceString;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAccountsArray(int[] accountsArray) {
        this.accountsArray = accountsArray;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceString);
        dest.writeIntArray(this.accountsArray);
        dest.writeString(this.userAgent);
    }

    public QuickViewBalanceConfigurationBodyEntity(String deviceString, int[] accountsArray, String userAgent) {
        this.deviceString = deviceString;
        this.accountsArray = accountsArray;
        this.userAgent = userAgent;
    }
}
