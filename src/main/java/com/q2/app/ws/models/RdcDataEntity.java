/*
 * Groups a form, a history list, a disclaimer list and a detail record into one Parcelable, each
 * starting as an empty object or list. On the Parcel the order is form, history, disclaimers,
 * detail, and both the writer and the Parcel constructor must keep it.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RdcDataEntity implements Parcelable {
    public static final Creator<RdcDataEntity> CREATOR = new Creator<RdcDataEntity>() {
        @Override
        public RdcDataEntity createFromParcel(Parcel in) {
            return new RdcDataEntity(in);
        }

        @Override
        public RdcDataEntity[] newArray(int size) {
            return new RdcDataEntity[size];
        }
    };
    public RdcFormEntity form = new RdcFormEntity();
    public List<RdcHistoryEntity> history = new ArrayList<>();
    public List<RdcDisclaimerEntity> disclaimers = new ArrayList<>();
    public RdcDetailEntity detail = new RdcDetailEntity();

    public RdcDataEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.form, flags);
        dest.writeTypedList(this.history);
        dest.writeTypedList(this.disclaimers);
        dest.writeParcelable(this.detail, flags);
    }

    /**
     * Each nested object is rebuilt with its own class's loader, and each list element through its
     * element type's CREATOR, so the nested types decide their own byte layout. A null written for
     * any of the four comes back as null and replaces the default.
     */
    protected RdcDataEntity(Parcel in) {
        this.form = in.readParcelable(RdcFormEntity.class.getClassLoader());
        this.history = in.createTypedArrayList(RdcHistoryEntity.CREATOR);
        this.disclaimers = in.createTypedArrayList(RdcDisclaimerEntity.CREATOR);
        this.detail = in.readParcelable(RdcDetailEntity.class.getClassLoader());
    }
}
