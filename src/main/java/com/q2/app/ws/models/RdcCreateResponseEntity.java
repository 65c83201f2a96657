/*
 * Models a create reply: audit, message and wait fields as strings, an int error code, a list of
 * error items and a nested RdcDataEntity, all given non-null defaults by field initializers. As a
 * Parcelable it writes the scalar fields, then the typed error list, then the nested data, and the
 * Parcel constructor reads them back in exactly that order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RdcCreateResponseEntity implements Parcelable {
    public static final Creator<RdcCreateResponseEntity> CREATOR = new Creator<RdcCreateResponseEntity>() {
        @Override
        public RdcCreateResponseEntity createFromParcel(Parcel in) {
            return new RdcCreateResponseEntity(in);
        }

        @Override
        public RdcCreateResponseEntity[] newArray(int size) {
            return new RdcCreateResponseEntity[size];
        }
    };
    public String auditId = "";
    public String endUserMessage = "";
    public int errorReturnCode = 0;
    public String exceptionMessage = "";
    public String expectedWaitTime = "";
    public ArrayList<RdcErrorItemEntity> errorItems = new ArrayList<>();
    public RdcDataEntity data = new RdcDataEntity();

    public RdcCreateResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auditId);
        dest.writeString(this.endUserMessage);
        dest.writeInt(this.errorReturnCode);
        dest.writeString(this.exceptionMessage);
        dest.writeString(this.expectedWaitTime);
        // Each error item is written through its own writeToParcel, and the Parcel constructor
        // rebuilds the items with RdcErrorItemEntity.CREATOR.
        dest.writeTypedList(this.errorItems);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * After unparcelling, errorItems and data hold whatever was written. A null list or null data
     * written on one side comes back as null rather than as the empty defaults.
     */
    protected RdcCreateResponseEntity(Parcel in) {
        this.auditId = in.readString();
        this.endUserMessage = in.readString();
        this.errorReturnCode = in.readInt();
        this.exceptionMessage = in.readString();
        this.expectedWaitTime = in.readString();
        this.errorItems = in.createTypedArrayList(RdcErrorItemEntity.CREATOR);
        this.data = in.readParcelable(RdcDataEntity.class.getClassLoader());
    }
}
