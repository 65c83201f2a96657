package com.q2.app.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.q2.app.AppHarness;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity shows the splash while the web app loads the URL
 * made from the bundled settings, and the native login screen once the web app shows its login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityStartTest {

    @Test
    public void launchShowsSplashThenNativeLoginOverTheLoadingWebApp() throws Exception {
        // Guards that Robolectric built the app's own Application class; the launch below assumes
        // its start-up has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);

        WebActivity activity = AppHarness.launch();

        Fragment initial = activity.getSupportFragmentManager().findFragmentByTag("initial");
        assertTrue(initial instanceof Splash);
        assertNotNull(activity.findViewById(R.id.splashIcon));
        // mWebView is static, so this holds only if this launch was the last to set it.
        assertEquals(Utils.constructUrl(activity), shadowOf(WebFragment.mWebView).getLastLoadedUrl());

        AppHarness.pageFinished("login");

        // The native login takes the splash's place under the same "initial" tag, so the lookup is
        // repeated rather than the old reference reused.
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("initial");
        assertTrue(login instanceof LoginFragment);
        assertTrue(login.isVisible());
        // The web app stays added but hidden behind the native login, so its page keeps loading
        // underneath.
        assertTrue(MainActivity.webFrag.isAdded());
        assertTrue(MainActivity.webFrag.isHidden());
    }
}
