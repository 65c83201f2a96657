/*
 * Three feature switches parsed by Gson from the pfm, TOUCHID and FOURDIGITPASSCODE keys and
 * exposed through is and set accessors. Gson matches keys case-sensitively, so a JSON key spelled
 * touchid in lower case would leave its flag at false.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class Features implements Serializable {

    @SerializedName("pfm")
    private boolean q2ConfigTPfm;
    @SerializedName("TOUCHID")
    private boolean q2ConfigTouchID;
    @SerializedName("FOURDIGITPASSCODE")
    private boolean q2ConfigPin;

    /**
     * The parameter order is pfm, touch ID, then pin, which differs from the order of the getters
     * below.
     */
    public Features(boolean q2ConfigTPfm, boolean q2ConfigTouchID, boolean q2ConfigPin) {
        this.q2ConfigTPfm = q2ConfigTPfm;
        this.q2ConfigTouchID = q2ConfigTouchID;
        this.q2ConfigPin = q2ConfigPin;
    }

    public boolean isQ2ConfigPin() {
        return q2ConfigPin;
    }

    public boolean isQ2ConfigTPfm() {
        return q2ConfigTPfm;
    }

    public boolean isQ2ConfigTouchID() {
        return q2ConfigTouchID;
    }

    public void setQ2ConfigPin(boolean q2ConfigPin) {
        this.q2ConfigPin = q2ConfigPin;
    }

    public void setQ2ConfigTPfm(boolean q2ConfigTPfm) {
        this.q2ConfigTPfm = q2ConfigTPfm;
    }

    public void setQ2ConfigTouchID(boolean q2ConfigTouchID) {
        this.q2ConfigTouchID = q2ConfigTouchID;
    }
}
