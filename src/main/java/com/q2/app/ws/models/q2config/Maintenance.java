/*
 * A single boxed flag from SYSTEM_MAINTENANCE; it stays null, not false, when the key is missing.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Maintenance implements Serializable {
    @SerializedName("SYSTEM_MAINTENANCE")
    public Boolean sYSTEMMAINTENANCE;
}
