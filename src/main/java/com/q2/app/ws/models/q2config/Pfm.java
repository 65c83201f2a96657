/*
 * Three strings read from the guid, heldInstitutionName and source keys; each stays null when its
 * key is absent.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pfm implements Serializable {

    @SerializedName("guid")
    public String guid;
    @SerializedName("heldInstitutionName")
    public String heldInstitutionName;
    @SerializedName("source")
    public String source;

}
