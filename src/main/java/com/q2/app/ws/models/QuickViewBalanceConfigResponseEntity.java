/*
 * Response envelope carrying an audit id, end-user and exception messages, an error code, a wait
 * time and a CurrentQuickViewBalanceConfigData under the JSON key data. Gson fills the private
 * fields by key. The Parcelable members copy the five scalar fields and then the nested object,
 * whose own CREATOR rebuilds it. Its only declared constructor reads from a Parcel; it has no
 * public no-argument constructor like the create and delete envelopes.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class QuickViewBalanceConfigResponseEntity implements Parcelable {
    @SerializedName("auditId")
    private long auditId;

    // Bound to the key data despite the longer Java name, and null when the reply carries no data
    // object.
    @SerializedName("data")
    private CurrentQuickViewBalanceConfigData currentQuickViewBalanceConfigData;

    @SerializedName("endUserMessage")
    private String endUserMessage;

    @SerializedName("errorReturnCode")
    private int errorReturnCode;

    @SerializedName("exceptionMessage")
    private String exceptionMessage;

    @SerializedName("expectedWaitTime")
    private int expectedWaitTime;

    public static final Creator<QuickViewBalanceConfigResponseEntity> CREATOR = new Creator<QuickViewBalanceConfigResponseEntity>() {
        @Override
        public QuickViewBalanceConfigResponseEntity createFromParcel(Parcel in) {
            return new QuickViewBalanceConfigResponseEntity(in);
        }

        @Override
        public QuickViewBalanceConfigResponseEntity[] newArray(int size) {
            return new QuickViewBalanceConfigResponseEntity[size];
        }
    };

    // Reads the scalars in writeToParcel's order, then the nested object with its class loader so
    // its CREATOR can be found; a null written there comes back as null.
    protected QuickViewBalanceConfigResponseEntity(Parcel in) {
        auditId = in.readLong();
        endUserMessage = in.readString();
        errorReturnCode = in.readInt();
        exceptionMessage = in.readString();
        expectedWaitTime = in.readInt();
        currentQuickViewBalanceConfigData = in.readParcelable(CurrentQuickViewBalanceConfigData.class.getClassLoader());
    }

    public long getAuditId() {
        return auditId;
    }

    public void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    // Returns the stored nested object itself, not a copy, so changes made through it affect this
    // response.
    public CurrentQuickViewBalanceConfigData getCurrentQuickViewBalanceConfigData() {
        return currentQuickViewBalanceConfigData;
    }

    public void setCurrentQuickViewBalanceConfigData(CurrentQuickViewBalanceConfigData currentQuickViewBalanceConfigData) {
        this.currentQuickViewBalanceConfigData = currentQuickViewBalanceConfigData;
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
        // Written last with the caller's flags; moving it ahead of the scalars would need the same
        // move in the Parcel constructor.
        dest.writeParcelable(currentQuickViewBalanceConfigData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
