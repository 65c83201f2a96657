/*
 * Carries the outcome of a biometric login, including login JSON, status codes, a token and cookie
 * data, and can cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order: solo flag byte, cookie data, login JSON as
 * text, status, error return code, token. Only the solo flag, login data and cookie data have
 * setters.
 */
package com.q2.app.core.events.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometricsAuthenticationSuccessEvent implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild instances from a Parcel through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public BiometricsAuthenticationSuccessEvent createFromParcel(Parcel source) {
            return new BiometricsAuthenticationSuccessEvent(source);
        }

        @Override
        public BiometricsAuthenticationSuccessEvent[] newArray(int size) {
            return new BiometricsAuthenticationSuccessEvent[size];
        }
    };
    private static final String TAG = "TouchAuthSuccessEvent";
    private Boolean soloAuthorization;
    private String q2Token;
    private JSONObject loginData;
    private int status;
    private int errorReturnCode;
    private String cookieData;

    // Getters and Setters
    public String getCookieData() {
        return cookieData;
    }

    public int getErrorReturnCode() {
        return errorReturnCode;
    }

    public JSONObject getLoginData() {
        return loginData;
    }

    public String getQ2Token() {
        return q2Token;
    }

    public int getStatus() {
        return status;
    }

    public Boolean isSoloAuthorization() {
        return soloAuthorization;
    }

    public void setCookieData(String cookieData) {
        this.cookieData = cookieData;
    }

    public void setLoginData(JSONObject loginData) {
        this.loginData = loginData;
    }

    public void setSoloAuthorization(Boolean soloAuthorization) {
        this.soloAuthorization = soloAuthorization;
    }

    public BiometricsAuthenticationSuccessEvent(Boolean soloAuthorization, JSONObject loginData,
                                                int status, int errorReturnCode, String q2Token,
                                                String cookieData) {
        this.soloAuthorization = soloAuthorization;
        this.loginData = loginData;
        this.cookieData = cookieData;
        this.status = status;
        this.errorReturnCode = errorReturnCode;
        this.q2Token = q2Token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // soloAuthorization is unboxed here, so it must be non-null before writing; true is
        // written as 1 and false as 0.
        dest.writeByte((byte) (soloAuthorization ? 1 : 0));
        dest.writeString(cookieData);
        // loginData must be non-null, because it is written as its toString text and parsed back
        // when read.
        dest.writeString(loginData.toString());
        dest.writeInt(status);
        dest.writeInt(errorReturnCode);
        dest.writeString(q2Token);
    }

    public BiometricsAuthenticationSuccessEvent(Parcel p) {
        // Any nonzero byte reads back as true, so the flag is never restored as null.
        soloAuthorization = p.readByte() != 0;
        cookieData = p.readString();

        // Handle retrieving loginData
        String loginDataString = p.readString();
        try {
            loginData = new JSONObject(loginDataString);

        } catch (JSONException e) {
            Log.d(TAG, "unable to parse string to JSONObject: " + loginDataString);
            // When the text cannot be parsed, loginData ends up null and the remaining fields are
            // still read in order.
            loginData = null;
        }

        status = p.readInt();
        errorReturnCode = p.readInt();
        q2Token = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
