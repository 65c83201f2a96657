/*
 * Checks how Settings reads the bundled configuration and how SettingsInterceptor overrides it.
 * The first test reads a plain value, sees an unknown key throw JSONException, and shows that a
 * registered override is read only while the interceptor's test-run flag is set. The second test
 * reads list-shaped entries into a map of SdkModuleConfig by name and into DynamicItem arrays.
 */
package com.q2.app.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.utils.testing.SettingsInterceptor;
import com.q2.app.q2_modules.SdkModuleConfig;

import java.util.Map;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Configuration access: the bundled settings.json, as the test hook leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The interceptor is a shared singleton, so the flag is cleared after every test; an override
     * left active would change what later tests read.
     */
    @After
    public void endTestRun() {
        SettingsInterceptor.getInstance().setIsTestRun(false);
    }

    @Test
    public void settingIsReadFromTheBundledFileAndTheTestHookOverridesItOnlyDuringATestRun() throws JSONException {
        Settings settings = Settings.getInstance();
        // The value comes back as text, so it is compared with the string "true".
        assertEquals("true", settings.getSetting(context, "nativeLogin"));
        assertThrows(JSONException.class, () -> settings.getSetting(context, "noSuchSetting"));

        SettingsInterceptor.getInstance().addJsonValueToChange("nativeLogin", false);
        SettingsInterceptor.getInstance().setIsTestRun(true);
        assertEquals("false", settings.getSetting(context, "nativeLogin"));

        // The override is still registered here, yet with the flag cleared the file's value is
        // read again.
        SettingsInterceptor.getInstance().setIsTestRun(false);
        assertEquals("true", settings.getSetting(context, "nativeLogin"));
    }

    @Test
    public void listsAreReadIntoTheirModels() {
        Map<String, SdkModuleConfig> modules = Settings.getInstance().getSdkModuleConfigs(context);
        assertEquals("com.q2.app.modules.zelle.FISZelleEntryPoint", modules.get("zelle").getClassPath());
        // A module's data stays a Gson JSON object, so nested entries such as this array are read
        // through it.
        assertEquals("127.0.0.1", modules.get("zelle").getData().getAsJsonArray("whitelist").get(0).getAsString());

        DynamicItem[] footer = Settings.getInstance().getDynamicItems(context, "footer");
        assertEquals("phone", footer[1].getAction());
        // An unknown list name gives an empty array, not null or an exception.
        assertEquals(0, Settings.getInstance().getDynamicItems(context, "noSuchList").length);
    }
}
