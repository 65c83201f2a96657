/*
 * Carries a list of account items and an expiry string, read from the JSON keys "accounts" and
 * "expiresAt". As a Parcelable it writes expiresAt first and then the typed list, and the Parcel
 * constructor reads them back in that order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickViewBalanceData implements Parcelable {

    @SerializedName("accounts")
    private List<AccountItem> accountsList;

    @SerializedName("expiresAt")
    private String expiresAt;

    /**
     * createTypedArrayList rebuilds each element through AccountItem.CREATOR, so the read and
     * write of AccountItem decide the layout of each list entry. A null list written by
     * writeTypedList comes back as null.
     */
    protected QuickViewBalanceData(Parcel in) {
        expiresAt = in.readString();
        accountsList = in.createTypedArrayList(AccountItem.CREATOR);
    }

    public static final Creator<QuickViewBalanceData> CREATOR = new Creator<QuickViewBalanceData>() {
        @Override
        public QuickViewBalanceData createFromParcel(Parcel in) {
            return new QuickViewBalanceData(in);
        }

        @Override
        public QuickViewBalanceData[] newArray(int size) {
            return new QuickViewBalanceData[size];
        }
    };

    public List<AccountItem> getAccountsList() {
        return accountsList;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setAccountsList(List<AccountItem> accountsList) {
        this.accountsList = accountsList;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expiresAt);
        dest.writeTypedList(this.accountsList);
    }
}
