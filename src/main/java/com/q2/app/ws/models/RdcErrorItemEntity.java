/*
 * Carries one error item as four strings, for message, type, line number and severity, each
 * starting empty.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcErrorItemEntity implements Parcelable {
    public static final Creator<RdcErrorItemEntity> CREATOR = new Creator<RdcErrorItemEntity>() {
        @Override
        public RdcErrorItemEntity createFromParcel(Parcel in) {
            return new RdcErrorItemEntity(in);
        }

        @Override
        public RdcErrorItemEntity[] newArray(int size) {
            return new RdcErrorItemEntity[size];
        }
    };
    public String errorMessageField = "";
    public String errorTypeField = "";
    public String lineNumberField = "";
    public String severityField = "";

    public RdcErrorItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written and read in the same order: message, type, line number,
     * severity. Swapping two on one side would silently exchange their values, since every slot is
     * a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorMessageField);
        dest.writeString(this.errorTypeField);
        dest.writeString(this.lineNumberField);
        dest.writeString(this.severityField);
    }

    /**
     * A null string written by writeString reads back as null here, replacing the empty default.
     */
    protected RdcErrorItemEntity(Parcel in) {
        this.errorMessageField = in.readString();
        this.errorTypeField = in.readString();
        this.lineNumberField = in.readString();
        this.severityField = in.readString();
    }
}
