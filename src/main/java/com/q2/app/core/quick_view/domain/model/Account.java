/*
 * Holds one account's Quick View display data: description, balance, balance description, as-of
 * date and display order, plus number and type fields. It is a mutable bean filled through
 * setters. The repository stores it as JSON with Gson, and it can cross Android component
 * boundaries as a Parcelable through CREATOR and the Parcel constructor.
 */
package com.q2.app.core.quick_view.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings("unused")
public class Account implements Parcelable, Serializable {
    private String accountDesc;
    private String accountNumber;
    /**
     * Kept as BigDecimal so amounts stay exact. The repository drops any account whose balance is
     * null.
     */
    private BigDecimal balance;
    private String balanceDescription;
    private String balanceType;
    private Date asOfDate;
    /**
     * Copied from the server item. The repository keeps the server's list order and does not sort
     * by this value.
     */
    private int displayOrder;

    public Account() {

    }

    /**
     * Zero means the parcel contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    public String getAccountDesc() {
        return accountDesc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Date getAsOfDate() {
        return asOfDate;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getBalanceDescription() {
        return balanceDescription;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAsOfDate(Date asOfDate) {
        this.asOfDate = asOfDate;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setBalanceDescription(String balanceDescription) {
        this.balanceDescription = balanceDescription;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Field order must match Account(Parcel) exactly. asOfDate may be null when the server date
     * fails to parse.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accountDesc);
        out.writeString(accountNumber);
        // BigDecimal goes through writeSerializable, which accepts null, and the Parcel
        // constructor casts it back.
        out.writeSerializable(balance);
        out.writeString(balanceDescription);
        out.writeString(balanceType);
        // The date is written as a Serializable (null allowed) and read back with readSerializable.
        out.writeSerializable(asOfDate);
        out.writeInt(displayOrder);
    }

    /**
     * Used by Android to rebuild Account objects and arrays from a Parcel; both methods return
     * Account types.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    //Constructor used to create an Account object from serialized data with a Parcel object
    public Account(Parcel in) {
        // readString gives back null for a null written by writeString, so null descriptions
        // survive the round trip.
        accountDesc = in.readString();
        accountNumber = in.readString();
        balance = (BigDecimal) in.readSerializable();
        balanceDescription = in.readString();
        balanceType = in.readString();
        // The cast matches the Date, or null, that writeToParcel wrote in this position.
        asOfDate = (Date) in.readSerializable();
        displayOrder = in.readInt();
    }
}
