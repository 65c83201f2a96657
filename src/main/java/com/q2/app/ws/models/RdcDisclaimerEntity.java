/*
 * Describes one disclaimer with two nullable Integer ids and three text fields, all starting null.
 * The Parcel layout is a presence byte plus an optional int for each id, followed by text, title
 * and type.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RdcDisclaimerEntity implements Parcelable {
    public static final Creator<RdcDisclaimerEntity> CREATOR = new Creator<RdcDisclaimerEntity>() {
        @Override
        public RdcDisclaimerEntity createFromParcel(Parcel in) {
            return new RdcDisclaimerEntity(in);
        }

        @Override
        public RdcDisclaimerEntity[] newArray(int size) {
            return new RdcDisclaimerEntity[size];
        }
    };
    /**
     * Both ids are boxed so null can mark an absent value, and the Parcel form preserves that
     * null.
     */
    public Integer disclaimerFormId;
    public Integer id;
    public String text;
    public String title;
    public String type;

    public RdcDisclaimerEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only byte 0, while an id of 5 writes byte 1 and then int 5. The
        // constructor reads the flag first and reads an int only when the flag is nonzero.
        if (this.disclaimerFormId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.disclaimerFormId);
        }
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    protected RdcDisclaimerEntity(Parcel in) {
        if (in.readByte() == 0) {
            this.disclaimerFormId = null;
        } else {
            this.disclaimerFormId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.text = in.readString();
        this.title = in.readString();
        this.type = in.readString();
    }
}
