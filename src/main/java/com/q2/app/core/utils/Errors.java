package com.q2.app.core.utils;

import android.app.Activity;
import android.util.Log;

import com.q2.app.core.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error and notice texts looked up by name, read from the bundled asset errors.json (a flat
 * object of name to text). Server error codes are stored under "hydra" followed by the code, e.g.
 * "hydra-100". The table is loaded once an Errors is constructed; until then lookups give "".
 */
public class Errors {
    private static final String TAG = "Errors";
    private static final String ASSET = "errors.json";

    /**
     * Static and shared by all callers; a failed load keeps the previous table, empty at first.
     */
    private static JSONObject sTexts = new JSONObject();
    private static String sGenericError = "";

    public Errors(Activity activity) {
        // Read before the asset, so the generic text is set even when errors.json fails to load.
        sGenericError = activity.getString(R.string._t_mob_android_login_generic_error);
        try (InputStream stream = activity.getAssets().open(ASSET)) {
            sTexts = new JSONObject(Strings.getStringFromInputStream(stream));
        } catch (IOException | JSONException e) {
            Log.d(TAG, "Exception reading " + ASSET + ": " + e.getMessage());
        }
    }

    /**
     * @return the text, or "" when the name is unknown
     */
    public static String getByName(String name) {
        return sTexts.optString(name, "");
    }

    /**
     * @return the text of a server error code, or the generic login error when the code is unknown
     */
    public static String getByCode(int code) {
        // The key is "hydra" plus the code's decimal text: -100 gives "hydra-100", 100 gives
        // "hydra100".
        String text = getByName("hydra" + code);
        return text.isEmpty() ? sGenericError : text;
    }
}
