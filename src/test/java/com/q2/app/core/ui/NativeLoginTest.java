/*
 * Robolectric tests that drive the native login screen after AppHarness.launch and a simulated
 * "login" page finish. The signIn helper fills the username and password on the fragment tagged
 * "initial", clicks sign in and returns that screen's view, so a test can read its error text.
 * Each test then idles the main looper until a visible result appears: an error string, a fragment
 * found by tag, web view content or a started intent. footerLinks edits the footer through
 * SettingsInterceptor before launch, and the @After method switches the interceptor's test-run
 * mode back off.
 */
package com.q2.app.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.dialog.SecurityBlockDialogFragment;
import com.q2.app.core.utils.Errors;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.testing.SettingsInterceptor;

import app.core.TokenStore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Native login: from the app's start, on the native login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PageWebView.class)
public class NativeLoginTest {

    /**
     * Runs after every test, so the footer edit that footerLinks switches on does not carry into
     * later tests.
     */
    @After
    public void bundledSettingsAgain() {
        SettingsInterceptor.getInstance().setIsTestRun(false);
    }

    /**
     * Needs the login screen showing, because the lookup is by the "initial" tag and its view.
     */
    private static View signIn(WebActivity activity, String user, String password) {
        View login = activity.getSupportFragmentManager().findFragmentByTag("initial").getView();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_main_btn_sign_in).performClick();
        return login;
    }

    /** A wrong password shows the error text of the server's code; the right one hands the session to the web app. */
    @Test
    public void passwordLogin() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");

        // The error field comes from the view signIn returned, so it belongs to the screen that
        // got the click.
        TextView error = signIn(activity, "alice", "wrong").findViewById(R.id.login_main_error_login);
        // The login answer arrives after the click, so the test waits until the field turns
        // visible instead of idling once.
        AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Checks both the lookup by the server's code name and the literal text, so changing
        // either the code mapping or the string fails here.
        assertEquals(Errors.getByName("hydra-100"), error.getText().toString());
        assertEquals("The login ID or password you entered is incorrect.", error.getText().toString());

        signIn(activity, "alice", "Sample#2024");
        // loginFromNative returns the script handed to the web app; its tail must carry status
        // 200, 0, the current q2token and the login name.
        String js = AppHarness.loginFromNative();
        assertTrue(js, js.contains("\"userName\":\"Alice Example\"") && js.endsWith(", 200, 0, '"
                + com.q2.app.ws.ServiceBuilder.getQ2Token() + "', \"alice\"); window.clearModalFromNative();"));
    }

    /** The login screen resumes with a remembered user: pre-logon, whose answer the API guard keeps. */
    @Test
    public void preLogonForRememberedUser() throws Exception {
        Application app = AppHarness.device();
        // The remember flag goes to plain storage and the last username to secure storage, before
        // launch, so the screen reads them on resume.
        new Storage(app).save(StorageKeys.REMEMBER_USERNAME, "true");
        new SecureStorage(app).save(StorageKeys.LAST_USERNAME, "carol");
        // With the token store emptied, a non-empty label at the end can only come from this
        // start's pre-logon.
        TokenStore.getInstance().clear();

        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        assertEquals("carol", ((EditText) activity.findViewById(R.id.username)).getText().toString());
        AppHarness.idleUntil(() -> !TokenStore.getInstance().getLabel().isEmpty());
    }

    /** The page's maintenance flag opens the maintenance dialog; the server's notice shows as a quick tip. */
    @Test
    public void maintenanceAndNotice() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        // Plays the page's answer to the config query; a true SYSTEM_MAINTENANCE flag opens the
        // dialog under that tag.
        AppHarness.answerScript("Q2_CONFIG[\"maintenance\"]", "{\"SYSTEM_MAINTENANCE\":true}");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SYSTEM_MAINTENANCE");
        assertEquals(Errors.getByName("_t.login.maintenance_message"),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());

        // The notice element exists only once the server's notice has arrived, so the test waits
        // for it.
        AppHarness.idleUntil(() -> activity.findViewById(R.id.dar_rate_element) != null);
        assertEquals("Online banking will be unavailable Sunday 2:00-4:00 AM for scheduled maintenance.",
                ((TextView) activity.findViewById(R.id.dar_rate_element)).getText().toString());
    }

    /** A 403 with an HTML page shows that page full screen, and the login fails. */
    @Test
    public void securityBlock() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");

        signIn(activity, "mallory", "Sample#2024");
        // The 403 answer arrives asynchronously; the overlay fragment is checked only after it is
        // attached.
        AppHarness.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("overlay") != null);
        Fragment overlay = activity.getSupportFragmentManager().findFragmentByTag("overlay");
        assertTrue(overlay instanceof SecurityBlockDialogFragment);
        WebView page = overlay.getView().findViewById(R.id.security_block_web_view);
        // The block page is loaded as data with a base URL, so its HTML is read from the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("This device has been blocked"));
    }

    /** A footer link opens what its settings entry says (a web sub-page, the dialer); an action the app doesn't know does nothing. */
    @Test
    public void footerLinks() throws Exception {
        // Reads the bundled settings.json relative to the working directory and appends an entry
        // whose action the app does not know; it is the child at index 4 below.
        JSONArray links = new JSONObject(Files.readString(Path.of("src/main/assets/settings.json"))).getJSONArray("footer");
        links.put(new JSONObject().put("title", "Rates").put("path", "rates").put("action", "sheet"));
        SettingsInterceptor.getInstance().addJsonValueToChange("footer", links);
        // Must precede launch so the login screen builds its footer from the changed settings.
        SettingsInterceptor.getInstance().setIsTestRun(true);
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        FlowLayout footer = activity.findViewById(R.id.login_main_dynamic_content_container);

        footer.getChildAt(0).performClick();  // {"title": "Privacy", "path": "privacy", "action": "subPage"}
        AppHarness.idle();
        assertTrue(shadowOf(WebFragment.mWebView).getLastLoadedUrl().endsWith("#/privacy"));
        // The sub-page action loads the route into the web view and brings the web fragment
        // forward.
        assertTrue(MainActivity.webFrag.isVisible());

        footer.getChildAt(2).performClick();  // {"title": "Contact us", "path": "5550100", "action": "phone"}
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());

        footer.getChildAt(4).performClick();  // {"title": "Rates", "path": "rates", "action": "sheet"}
        // An unknown action starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
