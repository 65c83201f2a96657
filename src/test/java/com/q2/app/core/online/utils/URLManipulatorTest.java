/*
 * Checks that adding the mobile query parameters to a URL fills in only the missing ones, using
 * settings whose framework version, version name and nativeLogin/push flags supply their values.
 */
package com.q2.app.core.online.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLManipulatorTest {

    private static JSONObject settings() throws Exception {
        return new JSONObject("{\"frameworkVersion\":\"4.6\",\"versionName\":\"5.7.31\","
                + "\"nativeLogin\":true,\"push\":true}");
    }

    @Test
    public void addsMissingParametersBeforeTheRoute() throws Exception {
        // The parameters go after the existing query and before the #/home route, in the order fw,
        // target, cversion, native; with both flags true, native becomes login,push.
        assertEquals("https://bank.test/uux.aspx?a=1&fw=4.6&target=android&cversion=5.7.31&native=login,push#/home",
                new URLManipulator(settings()).addMobileParameters("https://bank.test/uux.aspx?a=1#/home"));
    }

    @Test
    public void keepsParametersThatAreAlreadyThere() throws Exception {
        // Keys already present are left as they are, even an empty native value.
        assertEquals("https://bank.test/uux.aspx?fw=9&target=ios&cversion=1&native=",
                new URLManipulator(settings()).addMobileParameters("https://bank.test/uux.aspx?fw=9&target=ios&cversion=1&native="));
    }
}
