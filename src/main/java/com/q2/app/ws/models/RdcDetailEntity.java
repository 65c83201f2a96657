/*
 * Holds the details of one transaction record: string fields, a double checkNumber and two image
 * strings, all non-null by default. writeToParcel and the Parcel constructor move twelve values in
 * one fixed order, and checkNumber is the only value in that sequence that is not a string.
 * Inserting a field in the middle of one side but not the other shifts every later value.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcDetailEntity implements Parcelable {
    public static final Creator<RdcDetailEntity> CREATOR = new Creator<RdcDetailEntity>() {
        @Override
        public RdcDetailEntity createFromParcel(Parcel in) {
            return new RdcDetailEntity(in);
        }

        @Override
        public RdcDetailEntity[] newArray(int size) {
            return new RdcDetailEntity[size];
        }
    };
    public String accountText = "";
    public String amount = "";
    /**
     * The only numeric field. It defaults to 0 and is parcelled with writeDouble and readDouble.
     */
    public double checkNumber = 0;
    public String createdBy = "";
    public String depositDate = "";
    public String description = "";
    public String hostAccountId = "";
    public String hostTranNumber = "";
    public String status = "";
    public String transactionId = "";
    /**
     * Both image fields are declared in one statement. The back image is written before the front
     * image, and the reader follows that order.
     */
    public String backImageByte = "", frontImageByte = "";

    public RdcDetailEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountText);
        dest.writeString(this.amount);
        dest.writeDouble(this.checkNumber);
        dest.writeString(this.createdBy);
        dest.writeString(this.depositDate);
        dest.writeString(this.description);
        dest.writeString(this.hostAccountId);
        dest.writeString(this.hostTranNumber);
        dest.writeString(this.status);
        dest.writeString(this.transactionId);
        dest.writeString(this.backImageByte);
        dest.writeString(this.frontImageByte);
    }

    /**
     * A string that was null when written reads back as null here, replacing the empty-string
     * default.
     */
    protected RdcDetailEntity(Parcel in) {
        this.accountText = in.readString();
        this.amount = in.readString();
        this.checkNumber = in.readDouble();
        this.createdBy = in.readString();
        this.depositDate = in.readString();
        this.description = in.readString();
        this.hostAccountId = in.readString();
        this.hostTranNumber = in.readString();
        this.status = in.readString();
        this.transactionId = in.readString();
        this.backImageByte = in.readString();
        this.frontImageByte = in.readString();
    }
}
