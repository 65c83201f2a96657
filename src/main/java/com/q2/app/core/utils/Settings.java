package com.q2.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.q2.app.core.exceptions.SettingNotFoundException;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.modules.MobModule;
import com.q2.app.core.utils.testing.SettingsInterceptor;
import com.q2.app.q2_modules.SdkModuleConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration: the bundled asset settings.json, read once and handed out through the
 * SettingsInterceptor (which changes it only in a test run).
 */
public class Settings {
    private static final String TAG = "Settings";
    private static final String SETTINGS_FILE = "settings.json";
    private static final String PREFERENCES = "com.q2.app.core.utils.Settings";
    private static final String ALLOW_SAC_VIA_PUSH = "allowSacViaPush";

    /** The UUX start URL the login response hands over, when it gives one. */
    public static String initialUuxUrl;

    private static Settings instance;
    private String settings;

    private Settings() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * A copy of the whole settings object, as the test hook (SettingsInterceptor) leaves it; an
     * unreadable file gives an empty object.
     */
    public synchronized JSONObject getAllSettings(Context context) {
        try {
            // Only the raw text is cached; each call parses a new object, so a caller can change
            // what it gets without affecting others.
            if (settings == null) {
                try (InputStream stream = context.getAssets().open(SETTINGS_FILE)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    // The file is decoded as UTF-8.
                    settings = bytes.toString("UTF-8");
                }
            }
            return SettingsInterceptor.getInstance().interceptSettings(new JSONObject(settings));
        } catch (IOException | JSONException e) {
            // A failed read leaves settings null, so the next call tries the file again; text that
            // is not valid JSON stays cached and gives {} on every call.
            Log.d(TAG, "Exception reading " + SETTINGS_FILE + ": " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * One top-level setting as text; throws when the key is absent.
     */
    public String getSetting(Context context, String key) throws JSONException {
        return getAllSettings(context).getString(key);
    }

    /**
     * The web app's base URL ({@code targetURLBase}); the web-service paths are built beneath it.
     */
    public String getBaseUrl(Context context) {
        // An absent key gives "", and surrounding whitespace is dropped.
        return getAllSettings(context).optString("targetURLBase", "").trim();
    }

    public String getContainerVersion(Context context) {
        return getAllSettings(context).optString("containerVersion", "");
    }

    /**
     * The base of the customer's versioned files on the CDN ({@code cdnURLBase}), ending in "/".
     */
    public String getQ2VersionedCustomerUrl(Context context) {
        String cdnUrlBase = getAllSettings(context).optString("cdnURLBase", "").trim();
        // An absent key or one holding only whitespace throws instead of returning "".
        if (cdnUrlBase.isEmpty()) {
            throw new SettingNotFoundException("cdnURLBase missing from " + SETTINGS_FILE);
        }
        // Adds the trailing slash when missing, so relative paths can be appended directly.
        return cdnUrlBase.endsWith("/") ? cdnUrlBase : cdnUrlBase + "/";
    }

    /**
     * The entries of {@code modules} that are enabled.
     */
    public List<MobModule> getEnabledModules(Context context) {
        List<MobModule> modules = new ArrayList<>();
        JSONArray array = getAllSettings(context).optJSONArray("modules");
        // An absent or non-array modules value gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            MobModule module = new Gson().fromJson(array.optJSONObject(i).toString(), MobModule.class);
            if (module.enabled) {
                modules.add(module);
            }
        }
        return modules;
    }

    /**
     * The enabled entries of {@code sdkModules}, by identifier.
     */
    public Map<String, SdkModuleConfig> getSdkModuleConfigs(Context context) {
        Map<String, SdkModuleConfig> configs = new LinkedHashMap<>();
        JSONArray array = getAllSettings(context).optJSONArray("sdkModules");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject module = array.optJSONObject(i);
            // An entry without an enabled flag is kept.
            if (!module.optBoolean("enabled", true)) {
                continue;
            }
            JSONObject data = module.optJSONObject("data");
            // Keyed by identifier: a later entry with the same identifier replaces the earlier one
            // but keeps the earlier one's place in the order.
            configs.put(module.optString("identifier"), new SdkModuleConfig(module.optString("name"),
                    module.optString("identifier"), module.optString("classPath"),
                    JsonParser.parseString(data == null ? "{}" : data.toString()).getAsJsonObject(), true));
        }
        return configs;
    }

    /**
     * The links of one list ({@code footer}, {@code secondaryRoutes}); none when it is absent.
     */
    public DynamicItem[] getDynamicItems(Context context, String key) {
        JSONArray array = getAllSettings(context).optJSONArray(key);
        return array == null ? new DynamicItem[0] : new Gson().fromJson(array.toString(), DynamicItem[].class);
    }

    /**
     * These flags read false when absent or not boolean.
     */
    public Boolean isTouchLoginEnabled(Context context) {
        return getAllSettings(context).optBoolean("touchLogin", false);
    }

    public Boolean isPasscodeLoginEnabled(Context context) {
        return getAllSettings(context).optBoolean("passcodeLogin", false);
    }

    public Boolean isPushEnabled(Context context) {
        return getAllSettings(context).optBoolean("push", false);
    }

    /**
     * Whether secure access codes may go by push: the server's answer, kept on the device.
     */
    public void setAllowSacViaPush(boolean allow, Context context) {
        preferences(context).edit().putBoolean(ALLOW_SAC_VIA_PUSH, allow).apply();
    }

    public boolean isSacViaPushAllowed(Context context) {
        // False until the server's answer has been stored once.
        return preferences(context).getBoolean(ALLOW_SAC_VIA_PUSH, false);
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
