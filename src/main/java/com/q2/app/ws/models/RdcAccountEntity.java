/*
 * Describes one account entry through public fields, several of them boxed so they can hold null,
 * and flattens it into an Android Parcel. writeToParcel and the Parcel constructor share one field
 * order and the same null encodings. A nullable Boolean becomes one three-state byte, and a
 * nullable Integer becomes a presence byte followed by an int only when a value is present. A
 * change to one side must be mirrored on the other, or every later field is read from the wrong
 * offset.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcAccountEntity implements Parcelable {
    public static final Creator<RdcAccountEntity> CREATOR = new Creator<RdcAccountEntity>() {
        @Override
        public RdcAccountEntity createFromParcel(Parcel in) {
            return new RdcAccountEntity(in);
        }

        @Override
        public RdcAccountEntity[] newArray(int size) {
            return new RdcAccountEntity[size];
        }
    };
    public String accountNumber = "";
    public String accountText = "";
    /**
     * These Booleans are boxed and start as false, yet the Parcel format still keeps null distinct
     * from false.
     */
    public Boolean allowInterest = false;
    public Boolean allowPrinciple = false;
    public String balanceValue = "";
    /**
     * colorCode, display, the two hydra codes and isExternal start as null. The other fields start
     * as empty strings, false or 0.
     */
    public Integer colorCode;
    public String display;
    public String hydraProductCode;
    public String hydraProductTypeCode;
    public Boolean isExternal;
    public Integer productId = 0;
    public Integer productTypeId = 0;
    public String value = "";

    public RdcAccountEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeString(this.accountText);
        // Nullable booleans are written as 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.allowInterest == null ? 0 : this.allowInterest ? 1 : 2));
        dest.writeByte((byte) (this.allowPrinciple == null ? 0 : this.allowPrinciple ? 1 : 2));
        dest.writeString(this.balanceValue);
        // Presence-flag encoding: a null colorCode writes only byte 0, while a colorCode of 7
        // writes byte 1 and then the int 7. The reader must therefore check the flag before
        // reading an int.
        if (this.colorCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.colorCode);
        }
        dest.writeString(this.display);
        dest.writeString(this.hydraProductCode);
        dest.writeString(this.hydraProductTypeCode);
        dest.writeByte((byte) (this.isExternal == null ? 0 : this.isExternal ? 1 : 2));
        if (this.productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.productId);
        }
        if (this.productTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.productTypeId);
        }
        dest.writeString(this.value);

    }

    protected RdcAccountEntity(Parcel in) {
        this.accountNumber = in.readString();
        this.accountText = in.readString();
        byte tmpAllowInterest = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and 2 or any other nonzero
        // value gives false.
        this.allowInterest = tmpAllowInterest == 0 ? null : tmpAllowInterest == 1;
        byte tmpAllowPrinciple = in.readByte();
        this.allowPrinciple = tmpAllowPrinciple == 0 ? null : tmpAllowPrinciple == 1;
        this.balanceValue = in.readString();
        // Consumes the presence byte written for colorCode and reads an int only when that byte is
        // nonzero.
        if (in.readByte() == 0) {
            this.colorCode = null;
        } else {
            this.colorCode = in.readInt();
        }
        this.display = in.readString();
        this.hydraProductCode = in.readString();
        this.hydraProductTypeCode = in.readString();
        byte tmpIsExternal = in.readByte();
        this.isExternal = tmpIsExternal == 0 ? null : tmpIsExternal == 1;
        if (in.readByte() == 0) {
            this.productId = null;
        } else {
            this.productId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.productTypeId = null;
        } else {
            this.productTypeId = in.readInt();
        }
        this.value = in.readString();
    }
}
