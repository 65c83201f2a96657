/*
 * Holds one deposit history record as public fields and lets Android pass it between components
 * inside a Parcel. writeToParcel writes the fields in a fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must always change together. Each of the two Integer fields is preceded by a presence byte so
 * that null survives the round trip.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcHistoryEntity implements Parcelable {

    public String accountText;
    public String amount;
    public String checkNumber;
    public String createdBy;
    public String depositDate;
    public String description;
    public Integer hostAccountId;
    public String hostTranNumber;
    public String status;
    public Integer transactionId;


    public RdcHistoryEntity() {
    }

    /**
     * Android finds this static field by its name to rebuild instances; createFromParcel delegates
     * to the protected constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<RdcHistoryEntity> CREATOR =
            new Creator<RdcHistoryEntity>() {
                @Override
                public RdcHistoryEntity createFromParcel(Parcel in) {
                    return new RdcHistoryEntity(in);
                }


                @Override
                public RdcHistoryEntity[] newArray(int size) {
                    return new RdcHistoryEntity[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountText);
        dest.writeString(this.amount);
        dest.writeString(this.checkNumber);
        dest.writeString(this.createdBy);
        dest.writeString(this.depositDate);
        dest.writeString(this.description);
        // A marker byte of 0 means null and 1 means an int follows, because writeInt alone would
        // throw when unboxing a null Integer; for example, hostAccountId 42 is written as byte 1
        // and then int 42.
        if (this.hostAccountId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.hostAccountId);
        }
        dest.writeString(this.hostTranNumber);
        dest.writeString(this.status);
        if (this.transactionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.transactionId);
        }
    }

    /**
     * A Parcel carries no field names, so these reads must mirror writeToParcel exactly; swapping
     * two reads would silently shift every later value into the wrong field.
     */
    protected RdcHistoryEntity(Parcel in) {
        this.accountText = in.readString();
        this.amount = in.readString();
        this.checkNumber = in.readString();
        this.createdBy = in.readString();
        this.depositDate = in.readString();
        this.description = in.readString();
        // The presence byte decides whether an int follows, so skipping this read would misalign
        // every remaining read.
        if (in.readByte() == 0) {
            this.hostAccountId = null;
        } else {
            this.hostAccountId = in.readInt();
        }
        this.hostTranNumber = in.readString();
        this.status = in.readString();
        if (in.readByte() == 0) {
            this.transactionId = null;
        } else {
            this.transactionId = in.readInt();
        }
    }
}
