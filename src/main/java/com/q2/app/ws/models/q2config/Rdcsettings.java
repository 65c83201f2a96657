/*
 * Holds the hideHistory flag, which is null rather than false when the key is missing.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rdcsettings implements Serializable {
    @SerializedName("hideHistory")
    public Boolean hideHistory;

}
