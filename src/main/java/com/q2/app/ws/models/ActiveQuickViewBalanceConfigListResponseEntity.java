/*
 * Parcelable response that wraps a list of quick-view balance configurations along with an audit
 * id, an error code, messages and an expected wait time. Gson fills it and maps the JSON key
 * "data" to the list. To pass it through a Parcel, writeToParcel writes the scalar fields and then
 * the list with writeTypedList. The constructor reads them back in the same order and rebuilds
 * each entry through ActiveQuickViewBalanceConfigData.CREATOR.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveQuickViewBalanceConfigListResponseEntity implements Parcelable {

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

    /**
     * The JSON key is "data", not the field name. The field can be renamed freely, but changing
     * the annotation changes which key Gson reads.
     */
    @SerializedName("data")
    private List<ActiveQuickViewBalanceConfigData> activeQuickViewBalanceConfigDataList;

    /**
     * Reads a long, a string, an int, a string, an int and then the typed list, mirroring
     * writeToParcel. Any change in order or type on only one side would corrupt every later value.
     * A null list written by writeTypedList reads back as null.
     */
    protected ActiveQuickViewBalanceConfigListResponseEntity(Parcel in ) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
        activeQuickViewBalanceConfigDataList = in.createTypedArrayList(ActiveQuickViewBalanceConfigData.CREATOR);
    }

    /**
     * Required by Parcelable; Android calls it to rebuild the response or to allocate an array of
     * them.
     */
    public static final Creator<ActiveQuickViewBalanceConfigListResponseEntity> CREATOR = new Creator<ActiveQuickViewBalanceConfigListResponseEntity>() {
        @Override
        public ActiveQuickViewBalanceConfigListResponseEntity createFromParcel(Parcel in ) {
            return new ActiveQuickViewBalanceConfigListResponseEntity(in);
        }

        @Override
        public ActiveQuickViewBalanceConfigListResponseEntity[] newArray(int size) {
            return new ActiveQuickViewBalanceConfigListResponseEntity[size];
        }
    };

    /**
     * Can return null, either when the JSON had no "data" key or when a null list was parceled.
     */
    public List<ActiveQuickViewBalanceConfigData> getActiveQuickViewBalanceConfigDataList() {
        return activeQuickViewBalanceConfigDataList;
    }

    public long getAuditId() {
        return auditId;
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

    public void setActiveQuickViewBalanceConfigDataList(List<ActiveQuickViewBalanceConfigData> activeQuickViewBalanceConfigDataList) {
        this.activeQuickViewBalanceConfigDataList = activeQuickViewBalanceConfigDataList;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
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

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored; writeTypedList writes each entry through that entry's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(auditId);
        dest.writeString(endUserMessage);
        dest.writeInt(errorReturnCode);
        dest.writeString(exceptionMessage);
        dest.writeInt(expectedWaitTime);
        dest.writeTypedList(activeQuickViewBalanceConfigDataList);
    }
}
