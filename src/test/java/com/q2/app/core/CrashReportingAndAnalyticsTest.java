/*
 * Two Robolectric tests check how the running app wires error reporting and login analytics. The
 * first reports an exception through Bugsnag, takes the last delivered event and checks the
 * metadata the app attached under "Acme", along with the configured app version. The second
 * launches the web activity, finishes the login page, signs in through the native form and waits
 * for the AppDynamics "nativeLogon" timing. It then reads the first Pendo event recorded after the
 * count taken just before the sign-in.
 */
package com.q2.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Event;
import com.q2.app.AppHarness;
import com.q2.app.core.ui.WebActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.pendo.io.Pendo;

/**
 * Crash reporting, monitoring and analytics as CoreApplication joins them: an error report
 * carries the settings under the "Acme" tab; a native login's events reach AppDynamics (its logon
 * timer) and its LoginEvent2 reaches the analytics services through the AnalyticsHub.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingAndAnalyticsTest {

    @Test
    public void aReportedErrorCarriesTheSettingsUnderTheAcmeTab() {
        // Fails early unless Robolectric runs the app's own CoreApplication, because the reporter
        // setup checked below depends on it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        IllegalStateException error = new IllegalStateException("reported");

        Bugsnag.notify(error);

        // Takes the newest delivered event, since the list may already hold events from earlier
        // reports.
        Event event = Bugsnag.deliveredEvents.get(Bugsnag.deliveredEvents.size() - 1);
        assertSame(error, event.error);
        Map<String, Object> acme = event.metadata.get("Acme");
        assertEquals("samplebank", acme.get("fi"));
        assertEquals("http://127.0.0.1:8765/uux.aspx", acme.get("targetUrl"));
        assertEquals("4.6.0.1", acme.get("uux"));
        // The list is compared in order, so "push" must appear twice.
        assertEquals(Arrays.asList("nativeLogin", "nativeMrdc", "appRatings", "push", "push", "mrdcCamera"),
                acme.get("features"));
        assertEquals("5.7.31", Bugsnag.config.appVersion);
    }

    @Test
    public void aNativeLoginIsTimedAndLogsItsLoginEvent() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        // Clears any earlier timing so the wait below only succeeds once this sign-in records one.
        Instrumentation.timings.remove("nativeLogon");
        // Index where this sign-in's first tracked event will land.
        int tracked = Pendo.trackedEvents.size();

        ((TextView) activity.findViewById(R.id.username)).setText("alice");
        ((TextView) activity.findViewById(R.id.password)).setText("Sample#2024");
        activity.findViewById(R.id.login_main_btn_sign_in).performClick();

        AppHarness.idleUntil(() -> Instrumentation.timings.containsKey("nativeLogon"));
        Pendo.TrackedEvent login = Pendo.trackedEvents.get(tracked);
        assertEquals("login", login.name);
        // Compares the map's toString, so key order and formatting must match exactly.
        assertEquals("{method=standard, success=true, userId=1001, deviceModel=robolectric}", login.properties.toString());
    }
}
