/*
 * Wraps the single apiURL string read from the smart_config object.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartConfig implements Serializable {
    @SerializedName("apiURL")
    public String apiURL;
}
