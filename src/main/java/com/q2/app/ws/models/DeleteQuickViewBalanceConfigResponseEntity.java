/*
 * Holds a response envelope without any data payload: an audit id, end-user and exception
 * messages, an error code and an expected wait time. Gson fills it through the public no-argument
 * constructor. The Parcelable members move the five fields in one fixed order so the response can
 * be handed between Android components.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class DeleteQuickViewBalanceConfigResponseEntity implements Parcelable {
    @SerializedName("auditId")
    private long auditId;

    @SerializedName("endUserMessage")
    private String endUserMessage;

    @SerializedName("errorReturnCode")
    private int errorReturnCode;

    @SerializedName("exceptionMessage")
    private String exceptionMessage;

    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;

    public static final Creator<DeleteQuickViewBalanceConfigResponseEntity> CREATOR = new Creator<DeleteQuickViewBalanceConfigResponseEntity>() {
        @Override
        public DeleteQuickViewBalanceConfigResponseEntity createFromParcel(Parcel in) {
            return new DeleteQuickViewBalanceConfigResponseEntity(in);
        }

        @Override
        public DeleteQuickViewBalanceConfigResponseEntity[] newArray(int size) {
            return new DeleteQuickViewBalanceConfigResponseEntity[size];
        }
    };

    // The read order long, string, int, string, int must match writeToParcel; the create and
    // config response envelopes open with the same sequence before their data object.
    protected DeleteQuickViewBalanceConfigResponseEntity(Parcel in) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
    }

    // Used by Gson; fields stay 0 or null for keys the reply leaves out.
    public DeleteQuickViewBalanceConfigResponseEntity() {
    }

    public long getAuditId() {
        return auditId;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    public String getEndUserMessage() {
        return endUserMessage;
    }

    public void setEndUserMessage(String endUserMessage) {
        this.endUserMessage = endUserMessage;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public void setErrorReturnCode(int errorReturnCode) {
        this.errorReturnCode = errorReturnCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public int getExpectedWaitTime() {
        return expectedWaitTime;
    }

    public void setExpectedWaitTime(int expectedWaitTime) {
        this.expectedWaitTime = expectedWaitTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // auditId is written as a 64-bit long and must be read back with readLong, or every
        // following field is misaligned.
        dest.writeLong(auditId);
        dest.writeString(endUserMessage);
        dest.writeInt(errorReturnCode);
        dest.writeString(exceptionMessage);
        dest.writeInt(expectedWaitTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
