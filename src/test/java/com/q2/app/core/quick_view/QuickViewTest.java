package com.q2.app.core.quick_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.dagger.ContextModule;
import com.q2.app.core.dagger.DaggerQuickViewComponent;
import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.QuickViewBalanceConfigurationBodyEntity;
import com.q2.app.ws.models.QuickViewDeviceStringBodyEntity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Quick view: balances on the login screen of a registered device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PageWebView.class)
public class QuickViewTest {

    /** The panel's texts, the account list's too (shown when the user pulls the panel up). */
    private static String texts(View view) {
        // Walks the tree depth first and writes each TextView's text followed by "|"; message()
        // adds the same separator so that the two can be compared.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The loop condition also guards the cast, so a view that is not a ViewGroup adds no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Alice signs in on the native login screen and registers the device; she stays signed in. */
    private static QuickViewRegistration signInAndRegister() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        ((EditText) activity.findViewById(R.id.username)).setText("alice");
        ((EditText) activity.findViewById(R.id.password)).setText("Sample#2024");
        activity.findViewById(R.id.login_main_btn_sign_in).performClick();
        AppHarness.loginFromNative();

        QuickViewRegistration registration = DaggerQuickViewComponent.builder()
                .contextModule(new ContextModule(activity)).build().getQvRegistration();
        // Registration answers asynchronously, so the callback sets a flag that idleUntil waits
        // on; a failure raises an error with the server's reason.
        AtomicBoolean registered = new AtomicBoolean();
        registration.registerForQuickView(new QuickViewContract.QvRegistrationCallback() {
            @Override public void onFailure(int reason) { throw new AssertionError("registration failed: " + reason); }
            @Override public void onSuccess() { registered.set(true); }
        });
        AppHarness.idleUntil(registered::get);
        return registration;
    }

    /** A signed-in user registers the device; the next start's login screen shows the balances; removing it hides them. */
    @Test
    public void registerShowAndRemove() throws Exception {
        QuickViewRegistration registration = signInAndRegister();

        WebActivity next = AppHarness.launch();
        AppHarness.pageFinished("login");
        View panel = next.findViewById(R.id.login_main_qv_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel is visible before the balances arrive, so the test waits for the last expected
        // account before it checks the rest of the text.
        AppHarness.idleUntil(() -> texts(panel).contains("Rainy Day Savings"));
        assertTrue(texts(panel), texts(panel).contains("Everyday Checking") && texts(panel).contains("$10,250.00")
                && !texts(panel).contains("Old Checking"));

        AtomicBoolean deleted = new AtomicBoolean();
        registration.deleteQvRegistration(registration.getQuickViewDeviceId(), new QuickViewContract.QvDeleteCallback() {
            @Override public void onFailure(int errorCode) { throw new AssertionError("delete failed: " + errorCode); }
            @Override public void onSuccess() { deleted.set(true); }
        });
        AppHarness.idleUntil(deleted::get);
        WebActivity third = AppHarness.launch();
        AppHarness.pageFinished("login");
        assertEquals(View.GONE, third.findViewById(R.id.login_main_qv_view).getVisibility());
    }

    /**
     * Another client replaces this device's registration (its token is then stale: the server's -1508) and later
     * deletes it (-1505): each next start's login screen shows the message LoginFragment maps for the code.
     */
    @Test
    public void registrationExpiredOrDeletedElsewhere() throws Exception {
        String device = signInAndRegister().getQuickViewDeviceId();
        ServiceCalls otherClient = ServiceBuilder.getMainService().create(ServiceCalls.class);
        // A second service instance replaces this device's configuration with account 501, which
        // leaves the device's stored token stale (-1508).
        otherClient.setupQuickViewBalanceConfiguration(new QuickViewBalanceConfigurationBodyEntity(device, new int[] {501}, ""))
                .execute();
        // Each errorOnNextStart launches a fresh activity, so every assertion sees the server's
        // answer for the current registration state.
        assertEquals(message(R.string._t_mob_quick_view_token_expired_message), errorOnNextStart());

        // The delete follows the replacement, so the next start gets -1505 rather than -1508.
        otherClient.deleteQuickViewBalanceConfiguration(new QuickViewDeviceStringBodyEntity(device)).execute();
        assertEquals(message(R.string._t_mob_quick_view_balance_info_not_found_message), errorOnNextStart());
    }

    /** A registered device whose stored token has lost its expiry starts to a login screen without the panel. */
    @Test
    public void registrationWithoutExpiryHidesThePanel() throws Exception {
        signInAndRegister();
        // This key has to match the one the registration stores; only the expiry is removed, and
        // the registration itself is left in place.
        new SecureStorage(RuntimeEnvironment.getApplication())
                .delete("com.q2.app.core.quick_view.use_cases.quick_view_registration.token_expires_at");

        WebActivity next = AppHarness.launch();
        AppHarness.pageFinished("login");
        assertEquals(View.GONE, next.findViewById(R.id.login_main_qv_view).getVisibility());
    }

    private static String message(int id) {
        return RuntimeEnvironment.getApplication().getString(id) + "|";
    }

    /** Starts the app again and returns the quick-view panel's error text once the server has answered. */
    private static String errorOnNextStart() throws Exception {
        WebActivity next = AppHarness.launch();
        AppHarness.pageFinished("login");
        // The error text lives inside the quick-view panel, so it is looked up there.
        View error = next.findViewById(R.id.login_main_qv_view).findViewById(R.id.quick_view_error_message);
        AppHarness.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        return texts(error);
    }
}
