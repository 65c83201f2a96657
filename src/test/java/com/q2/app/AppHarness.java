package com.q2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.ws.ServiceBuilder;
import com.q2.stand_in.keystore.AndroidKeyStoreProvider;
import com.samplebank.standin.BankServer;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support for the job tests: plays Android's part and, where a page would answer, the web page's, and
 * no more. The stand-in bank server runs on the port the bundled settings name, once for the whole run (its
 * state carries over between tests: each test uses its own user or device).
 */
public final class AppHarness {

    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    private static boolean serverUp;
    private static ActivityController<WebActivity> running;

    private AppHarness() {}

    /** The stand-in bank server at the settings' address (already up when an earlier test started it). */
    public static synchronized void server() throws IOException {
        if (serverUp) return;
        try {
            BankServer.start(BankServer.DEFAULT_PORT);
        } catch (BindException alreadyUp) {
            // started by an earlier test of this run in another Robolectric sandbox
        }
        serverUp = true;
    }

    /**
     * What a device gives an app before it starts: an ANDROID_ID (Robolectric has none, and CoreApplication
     * read it in onCreate), the Android keystore, Retrofit's main-thread callbacks (Retrofit only finds
     * Android's main thread on a VM that names itself Dalvik), and the manifest's FirebaseInitProvider (Robolectric
     * starts no content providers; Firebase's statics outlive a test's application, so it starts afresh).
     */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ServiceBuilder.setAndroidId(DEVICE_ID);
        AndroidKeyStoreProvider.install();
        System.setProperty("java.vm.name", "Dalvik");
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        return app;
    }

    /**
     * Starts the launcher activity as the home screen would, and lets the main looper run. The activity an earlier
     * test started is destroyed first, as Android ends an old process, so it no longer answers the app's events.
     */
    public static WebActivity launch() throws IOException {
        server();
        device();
        if (running != null) running.pause().stop().destroy();
        running = Robolectric.buildActivity(WebActivity.class).setup();
        idle();
        return running.get();
    }

    /** Launches the app and signs in on its native login screen; returns once the server's session token is held. */
    public static WebActivity signIn(String user, String password) throws IOException, InterruptedException {
        WebActivity activity = launch();
        pageFinished("login");
        ServiceBuilder.setQ2Token(""); // a session token an earlier test's login left in the static
        ((LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("initial")).doLogin(user, password);
        idleUntil(() -> !ServiceBuilder.getQ2Token().isEmpty());
        pageFinished("landingPage");
        return activity;
    }

    /** The web app's router reaching a route of the page the web view loaded (e.g. "login", "landingPage"). */
    public static void pageFinished(String route) {
        WebView web = WebFragment.mWebView;
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url.split("#")[0] + "#/" + route);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            Thread.sleep(20);
        }
    }
}
