package com.q2.app.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.utils.login.LoginHelper;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** PIN and biometrics: enrol and sign in from the native login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PageWebView.class)
public class PinAndBiometricsTest {

    private static Fragment overlay(WebActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("overlay");
    }

    private static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Explanation, credentials checked by the server (empty ones refused), PIN typed twice; the web app is told. */
    @Test
    public void pinEnrolment() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");

        activity.findViewById(R.id.login_main_pin_button).performClick();
        AppHarness.idle();
        assertTrue(overlay(activity) instanceof PinEnrollFragment);
        overlay(activity).getView().findViewById(R.id.createButton).performClick();
        AppHarness.idle();

        View account = overlay(activity).getView();
        assertTrue(overlay(activity) instanceof PinAccountCaptureFragment);
        account.findViewById(R.id.authorizeButton).performClick();
        AppHarness.idle();
        assertEquals(activity.getString(R.string._t_mob_android_login_credentials_required),
                ((TextView) account.findViewById(R.id.errorView)).getText().toString());
        type(account, R.id.userName, "alice");
        type(account, R.id.passWord, "Sample#2024");
        account.findViewById(R.id.authorizeButton).performClick();
        AppHarness.idleUntil(() -> overlay(activity) instanceof PinCaptureFragment);

        View pin = overlay(activity).getView();
        typeNewPin(pin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));
        AppHarness.pageFinished("landingPage");
        assertTrue(AppHarness.evaluated("window.setEnrollment(true, '4DP');"));
    }

    /**
     * A tap on the success overlay within its 3 s goes on to login at once; the enrolment is recorded by the
     * time the landing page shows, and once only when the 3 s have passed.
     */
    @Test
    public void pinEnrolmentOverlayTapped() throws Exception {
        ObserverBus.getInstance().removeStickyEventFromDefault(AppEvent.class); // an earlier enrolment's; a new process has none
        Instrumentation.breadcrumbs.clear();
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        activity.findViewById(R.id.login_main_pin_button).performClick();
        AppHarness.idle();
        overlay(activity).getView().findViewById(R.id.createButton).performClick();
        AppHarness.idle();
        View account = overlay(activity).getView();
        type(account, R.id.userName, "alice");
        type(account, R.id.passWord, "Sample#2024");
        account.findViewById(R.id.authorizeButton).performClick();
        AppHarness.idleUntil(() -> overlay(activity) instanceof PinCaptureFragment);

        View pin = overlay(activity).getView();
        typeNewPin(pin);
        pin.findViewById(R.id.overlay).performClick();
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));
        AppHarness.pageFinished("landingPage");
        assertEquals(1, Collections.frequency(Instrumentation.breadcrumbs, "enrollmentFinishedPin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the overlay's delay passes
        assertEquals(1, Collections.frequency(Instrumentation.breadcrumbs, "enrollmentFinishedPin"));
    }

    /** The new PIN 2580, typed twice as the enrolment asks. */
    private static void typeNewPin(View pin) {
        for (int round = 0; round < 2; round++) {
            type(pin, R.id.code1, "2");
            type(pin, R.id.code2, "5");
            type(pin, R.id.code3, "8");
            type(pin, R.id.code4, "0");
        }
    }

    /** The next start after a PIN enrolment (pinEnrolment: the PIN stores the credentials; PIN login was the last used). */
    private static WebActivity pinLoginScreen(String user) throws Exception {
        Application app = AppHarness.device();
        UserCredentialsHolder.getInstance().setCredentials(user, "Sample#2024");
        new PinAuthentication(app).storePin("2580");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString()).commit();
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        return activity;
    }

    /** A wrong PIN is refused and counted; the right one signs the stored user in. */
    @Test
    public void pinLogin() throws Exception {
        WebActivity activity = pinLoginScreen("alice");
        type(activity.getWindow().getDecorView(), R.id.pin_hidden_input, "1111");
        AppHarness.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());  // no login started

        type(activity.getWindow().getDecorView(), R.id.pin_hidden_input, "2580");
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));
        assertFalse(PINLockoutManager.getInstance(activity).isPINFeatureLocked());  // the good login reset the count
    }

    /** Going from the PIN view to the password view lets the PIN pad go: it no longer hears the app's events. */
    @Test
    public void pinViewLeftForThePasswordView() throws Exception {
        WebActivity activity = pinLoginScreen("alice");
        View pad = (View) activity.findViewById(R.id.pin_hidden_input).getParent();
        assertTrue(ObserverBus.getInstance().isRegisteredToDefault(pad));
        activity.findViewById(R.id.login_main_pin_button).performClick();
        AppHarness.idle();
        assertEquals(null, activity.findViewById(R.id.pin_hidden_input));
        assertFalse(ObserverBus.getInstance().isRegisteredToDefault(pad));
    }

    /** A PIN login answered 402 (password changed) while the login screen shows reopens the credentials screen to re-enter it. */
    @Test
    public void reauthenticationAfterPasswordChange() throws Exception {
        WebActivity activity = pinLoginScreen("bob");
        type(activity.getWindow().getDecorView(), R.id.pin_hidden_input, "2580");
        AppHarness.idleUntil(() -> overlay(activity) instanceof PinAccountCaptureFragment);
        assertEquals(activity.getString(R.string._t_mob_login_passcode_creds_fail),
                ((TextView) overlay(activity).getView().findViewById(R.id.passcode_account_auth_info_text)).getText().toString());
    }

    /** The third wrong PIN locks the PIN login and says so. */
    @Test
    public void pinLockout() throws Exception {
        WebActivity activity = pinLoginScreen("alice");
        View screen = activity.getWindow().getDecorView();
        for (String wrong : new String[] {"1111", "2222", "3333"}) {
            type(screen, R.id.pin_hidden_input, wrong);
            AppHarness.idle();
        }
        assertEquals(activity.getString(R.string._t_mob_login_passcode_locked),
                ((TextView) activity.findViewById(R.id.pin_code_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.login_main_error_login)).getText().toString()
                .startsWith(activity.getString(R.string._t_mob_login_passcode_limits_exceeded)));
        assertTrue(PINLockoutManager.getInstance(activity).isPINFeatureLocked());
    }

    /** A device with a fingerprint enrolled and a secured lock screen (Robolectric's shadows play the sensor). */
    private static Application sensor() {
        Application app = AppHarness.device();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return app;
    }

    /** Explanation, credentials checked by the server, then the user is stored and the biometric prompt raised. */
    @Test
    public void biometricEnrolment() throws Exception {
        Application app = sensor();
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");

        activity.findViewById(R.id.login_main_touch_id_button).performClick();
        AppHarness.idle();
        assertTrue(overlay(activity) instanceof BiometricsEnrollFragment);
        overlay(activity).getView().findViewById(R.id.createButton).performClick();
        AppHarness.idle();
        View account = overlay(activity).getView();
        assertTrue(overlay(activity) instanceof BiometricsCaptureFragment);
        type(account, R.id.userName, "alice");
        type(account, R.id.passWord, "Sample#2024");
        account.findViewById(R.id.authorizeButton).performClick();

        // After the server login the user is stored and the biometric prompt raised; the sensor's
        // success finishes the enrolment (after the success overlay's 3 s) and hands the session on.
        AppHarness.idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertEquals(Arrays.asList("alice", "Sample#2024"), new BiometricsAuthentication(app).getTouchUserInfo());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHarness.idle();  // the success reaches the app, which shows its success overlay for 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));
        assertTrue(Instrumentation.breadcrumbs.contains("enrollmentFinishedTouch"));
        AppHarness.pageFinished("landingPage");
        assertTrue(AppHarness.evaluated("window.setEnrollment(true, 'TOUCH_ID');"));
    }

    /** The biometrics button raises the prompt; the sensor's success signs the stored user in, and the next start asks by itself. */
    @Test
    public void biometricLogin() throws Exception {
        Application app = sensor();
        new BiometricsAuthentication(app).storeAuthenticatedTouchUser("alice", "Sample#2024");  // as biometricEnrolment left it
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");

        activity.findViewById(R.id.login_main_touch_id_button).performClick();
        AppHarness.idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));

        Object first = ShadowBiometricPrompt.getCurrentPrompt();
        AppHarness.launch();
        AppHarness.pageFinished("login");
        AppHarness.idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != first);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(AppHarness.loginFromNative().contains("\"alice\"); window.clearModalFromNative();"));
    }
}
