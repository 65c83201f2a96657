/*
 * Models a service reply for quick-view balances: an audit id, an error code and two messages, an
 * expected wait time, and a nested QuickViewBalanceData payload, each bound to its JSON key by
 * @SerializedName. As a Parcelable it writes the five scalar fields first and the nested payload
 * last, and the Parcel constructor reads them in that same order. Any added field has to go in at
 * the same position on both sides, or every later value is read from the wrong offset.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuickViewBalanceResponseEntity implements Parcelable {

    @SerializedName("auditId")
    private long auditId;
    @SerializedName("data")
    private QuickViewBalanceData data;
    @SerializedName("endUserMessage")
    private String endUserMessage;
    /**
     * A reply without this key leaves the primitive at its default of 0, so a code of 0 cannot be
     * told apart from an absent code.
     */
    @SerializedName("errorReturnCode")
    private int errorReturnCode;
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;


    /**
     * The nested data is read with QuickViewBalanceData's class loader so its CREATOR can be
     * found. A null data written by writeParcelable comes back as null.
     */
    protected QuickViewBalanceResponseEntity(Parcel in) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
        data = in.readParcelable(QuickViewBalanceData.class.getClassLoader());
    }

    public static final Creator<QuickViewBalanceResponseEntity> CREATOR = new Creator<QuickViewBalanceResponseEntity>() {
        @Override
        public QuickViewBalanceResponseEntity createFromParcel(Parcel in) {
            return new QuickViewBalanceResponseEntity(in);
        }

        @Override
        public QuickViewBalanceResponseEntity[] newArray(int size) {
            return new QuickViewBalanceResponseEntity[size];
        }
    };

    public long getAuditId() {
        return auditId;
    }

    public QuickViewBalanceData getData() {
        return data;
    }

    public String getEndUserMessage() {
        return endUserMessage;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public int getExpectedWaitTime() {
        return expectedWaitTime;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public void setData(QuickViewBalanceData data) {
        this.data = data;
    }

    public void setEndUserMessage(String endUserMessage) {
        this.endUserMessage = endUserMessage;
    }

    public void setErrorReturnCode(int errorReturnCode) {
        this.errorReturnCode = errorReturnCode;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setExpectedWaitTime(int expectedWaitTime) {
        this.expectedWaitTime = expectedWaitTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.auditId);
        dest.writeString(this.endUserMessage);
        dest.writeInt(this.errorReturnCode);
        dest.writeString(this.exceptionMessage);
        dest.writeInt(this.expectedWaitTime);
        // Passing flags on gives the nested payload the same write flags as this object.
        dest.writeParcelable(this.data, flags);
    }


}
