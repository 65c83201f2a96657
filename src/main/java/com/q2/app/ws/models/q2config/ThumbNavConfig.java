/*
 * Two boxed flags, for the menu button and for thumb navigation; each is null rather than false
 * when omitted.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThumbNavConfig implements Serializable {
    @SerializedName("menuButtonEnabled")
    public Boolean menuButtonEnabled;
    @SerializedName("thumbNavEnabled")
    public Boolean thumbNavEnabled;
}
