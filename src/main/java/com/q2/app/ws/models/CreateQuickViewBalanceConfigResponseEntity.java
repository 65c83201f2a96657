/*
 * Wraps a response envelope made of an audit id, end-user and exception messages, an error code
 * and an expected wait time, plus a nested CreateQuickViewBalanceConfigData under the JSON key
 * data. Gson fills it through the public no-argument constructor. The Parcelable members carry the
 * same six fields between components, with the nested object written last as its own Parcelable.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class CreateQuickViewBalanceConfigResponseEntity implements Parcelable {
    @SerializedName("auditId")
    private long auditId;

    // The Java name differs from the JSON key data; only the annotation binds them, so it must
    // stay when the field is renamed.
    @SerializedName("data")
    private CreateQuickViewBalanceConfigData createQuickViewBalanceConfigData;

    @SerializedName("endUserMessage")
    private String endUserMessage;

    @SerializedName("errorReturnCode")
    private int errorReturnCode;

    @SerializedName("exceptionMessage")
    private String exceptionMessage;

    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;

    public static final Creator<CreateQuickViewBalanceConfigResponseEntity> CREATOR = new Creator<CreateQuickViewBalanceConfigResponseEntity>() {
        @Override
        public CreateQuickViewBalanceConfigResponseEntity createFromParcel(Parcel in) {
            return new CreateQuickViewBalanceConfigResponseEntity(in);
        }

        @Override
        public CreateQuickViewBalanceConfigResponseEntity[] newArray(int size) {
            return new CreateQuickViewBalanceConfigResponseEntity[size];
        }
    };

    // Reads primitives and strings first and the nested data last, mirroring writeToParcel.
    // readParcelable needs the nested class's loader to locate its CREATOR, and it returns null
    // when null was written.
    protected CreateQuickViewBalanceConfigResponseEntity(Parcel in) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
        createQuickViewBalanceConfigData = in.readParcelable(CreateQuickViewBalanceConfigData.class.getClassLoader());
    }

    // Gson instantiates through this constructor, leaving numbers at 0 and references null for any
    // key the reply leaves out.
    public CreateQuickViewBalanceConfigResponseEntity() {
    }

    public long getAuditId() {
        return auditId;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    // Null when the reply had no data object, so callers check before dereferencing.
    public CreateQuickViewBalanceConfigData getCreateQuickViewBalanceConfigData() {
        return createQuickViewBalanceConfigData;
    }

    public void setCreateQuickViewBalanceConfigData(CreateQuickViewBalanceConfigData createQuickViewBalanceConfigData) {
        this.createQuickViewBalanceConfigData = createQuickViewBalanceConfigData;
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
        dest.writeLong(auditId);
        dest.writeString(endUserMessage);
        dest.writeInt(errorReturnCode);
        dest.writeString(exceptionMessage);
        dest.writeInt(expectedWaitTime);
        // The nested object goes last and receives the same flags, so the Parcel constructor must
        // read it after all five scalars.
        dest.writeParcelable(createQuickViewBalanceConfigData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
