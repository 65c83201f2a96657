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

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quick view (issue 9): balances on the login screen of a registered device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.PageWebView.class)
public class QuickViewTest {

    /** The panel's texts, the account list's too (shown when the user pulls the panel up). */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** J19: a signed-in user registers the device; the next start's login screen shows the balances; removing it hides them. */
    @Test
    public void registerShowAndRemove() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        View login = activity.findViewById(R.id.login_main_layout);
        ((EditText) activity.findViewById(R.id.username)).setText("alice");
        ((EditText) activity.findViewById(R.id.password)).setText("Sample#2024");
        activity.findViewById(R.id.login_main_btn_sign_in).performClick();
        AppHarness.loginFromNative();

        QuickViewRegistration registration = DaggerQuickViewComponent.builder()
                .contextModule(new ContextModule(activity)).build().getQvRegistration();
        AtomicBoolean registered = new AtomicBoolean();
        registration.registerForQuickView(new QuickViewContract.QvRegistrationCallback() {
            @Override public void onFailure(int reason) { throw new AssertionError("registration failed: " + reason); }
            @Override public void onSuccess() { registered.set(true); }
        });
        AppHarness.idleUntil(registered::get);

        WebActivity next = AppHarness.launch();
        AppHarness.pageFinished("login");
        View panel = next.findViewById(R.id.login_main_qv_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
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
}
