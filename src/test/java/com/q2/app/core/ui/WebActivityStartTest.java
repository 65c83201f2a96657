package com.q2.app.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.utils.Utils;
import com.q2.stand_in.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (J02): the launcher activity shows the splash while the web app loads the URL
 * made from the bundled settings, and the native login screen once the web app shows its login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityStartTest {

    @Test
    public void launchShowsSplashThenNativeLoginOverTheLoadingWebApp() {
        AndroidKeyStoreProvider.install();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);

        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment initial = activity.getSupportFragmentManager().findFragmentByTag("initial");
        assertTrue(initial instanceof Splash);
        assertNotNull(activity.findViewById(R.id.splashIcon));
        WebView web = WebFragment.mWebView;
        String url = Utils.constructUrl(activity);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The web app's router reaches its login page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "#/login");
        shadowOf(Looper.getMainLooper()).idle();

        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("initial");
        assertTrue(login instanceof LoginFragment);
        assertTrue(login.isVisible());
        assertTrue(MainActivity.webFrag.isAdded());
        assertTrue(MainActivity.webFrag.isHidden());
    }
}
