package com.q2.app.core.utils.testing;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intercepts settings JSON and allows for changes based off the passed in mJsonTestValues
 */

public class SettingsInterceptor {

    private static final String TAG = "SettingsInterceptor";
    private static SettingsInterceptor mSettingsInterceptorInstance = null;
    private boolean mIsTestRun = false;
    private HashMap<String, Object> mJsonTestValues = new HashMap<>();
    private ArrayList<String> enabledModules = new ArrayList<>();


    /**
     * Singleton class constructor
     */
    private SettingsInterceptor() {
    }

    /**
     * The instance is created lazily on first use. Every caller shares the same test values and
     * module list for the life of the process.
     */
    public static SettingsInterceptor getInstance() {
        if (mSettingsInterceptorInstance == null) {
            mSettingsInterceptorInstance = new SettingsInterceptor();
        }
        return mSettingsInterceptorInstance;
    }

    /**
     * Replaces valid values in the passed in JsonObject
     *
     * @param actualResponse Json to update
     * @return updated with test values Json
     */
    private JSONObject replaceJson(JSONObject actualResponse) {
        // Only keys that already exist at the top level are overwritten, so a test value for an
        // absent key is silently ignored.
        Set<Map.Entry<String, Object>> set = mJsonTestValues.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> mapEntry = iterator.next();
            String key = mapEntry.getKey();
            Object value = mapEntry.getValue();
            if (actualResponse.has(key)) {
                try {
                    actualResponse.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // A missing "modules" array, a non-object element or an element with no "name" stops
            // the rest of the loop. This is only logged, and the top-level replacements above are
            // kept.
            JSONArray array = actualResponse.getJSONArray("modules");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                for (String name : enabledModules) {
                    // Names match case-insensitively. Adding the same name twice does no harm,
                    // because the second match writes the same result.
                    if (jsonObject.get("name").toString().equalsIgnoreCase(name)) {
                        // Drops the "enable" key and forces "enabled" to true on each matching
                        // module.
                        jsonObject.remove("enable");
                        jsonObject.put("enabled", true);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception getting enabled modules: " + e.getMessage());
        }
        return actualResponse;
    }

    /**
     * Adds a Json value you wish to change
     *
     * @param key   Json key
     * @param value Json value
     */
    public void addJsonValueToChange(String key, Object value) {
        mJsonTestValues.remove(key);
        mJsonTestValues.put(key, value);
    }


    public void enableModule(String moduleName) {
        enabledModules.add(moduleName);
    }

    /**
     * Intercepts the passed in json and replaces valid values
     *
     * @param jsonObject response to intercept
     * @return the valid settings json
     */
    public JSONObject interceptSettings(JSONObject jsonObject) {
        // Outside a test run the object passes through untouched. In a test run it is changed in
        // place, and the same instance is returned.
        if (!mIsTestRun) {
            return jsonObject;
        }
        return replaceJson(jsonObject);
    }

    public void setIsTestRun(boolean isTestCase) {
        this.mIsTestRun = isTestCase;
    }
}
