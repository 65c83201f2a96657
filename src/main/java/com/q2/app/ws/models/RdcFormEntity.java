/*
 * Describes a form: a list of accounts, whether the amount and check number are required, and a
 * config string. It is parcelled in that order and read back in the same order.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RdcFormEntity implements Parcelable {
    public static final Creator<RdcFormEntity> CREATOR = new Creator<RdcFormEntity>() {
        @Override
        public RdcFormEntity createFromParcel(Parcel in) {
            return new RdcFormEntity(in);
        }

        @Override
        public RdcFormEntity[] newArray(int size) {
            return new RdcFormEntity[size];
        }
    };
    public List<RdcAccountEntity> accounts;
    public boolean amountRequired = false;
    public boolean checkNumberRequired = false;
    public String config = "";

    /**
     * Only this no-arg constructor creates the empty account list. The Parcel constructor takes
     * whatever list was written, which may be null.
     */
    public RdcFormEntity() {
        accounts = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.accounts);
        // A primitive boolean takes one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (this.amountRequired ? 1 : 0));
        dest.writeByte((byte) (this.checkNumberRequired ? 1 : 0));
        dest.writeString(this.config);
    }

    protected RdcFormEntity(Parcel in) {
        this.accounts = in.createTypedArrayList(RdcAccountEntity.CREATOR);
        this.amountRequired = in.readByte() != 0;
        this.checkNumberRequired = in.readByte() != 0;
        this.config = in.readString();
    }
}
