package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Puts a value (String, CharSequence, JSONObject or JSONArray) into the object; a null value
     * leaves the name unset.
     */
    public static void putJson(JSONObject json, String name, Object value) throws BridgeException {
        try {
            // A CharSequence other than a String is stored as its String, so the payload holds
            // plain text.
            json.put(name, value instanceof CharSequence ? value.toString() : value);
        } catch (JSONException ex) {
            throw new BridgeException("Unable to write \"" + name + "\": " + ex.getMessage());
        }
    }

}
