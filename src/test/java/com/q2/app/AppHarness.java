package com.q2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.web.MenuExtension;
import com.q2.app.ws.ServiceBuilder;
import com.q2.stand_in.keystore.AndroidKeyStoreProvider;
import com.samplebank.standin.BankServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test support for the job tests: plays Android's part and, where a page would answer, the web page's, and
 * no more. The stand-in bank server runs on the port the bundled settings name, once for the whole run (its
 * state carries over between tests: each test uses its own user or device).
 */
public final class AppHarness {

    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    /**
     * Static per Robolectric sandbox, while the port is shared by the whole run; the BindException
     * catch covers a server that another sandbox started.
     */
    private static boolean serverUp;
    private static ActivityController<WebActivity> launched;

    private AppHarness() {}

    /** The stand-in bank server at the settings' address (already up when an earlier test started it). */
    public static synchronized void server() throws IOException {
        if (serverUp) return;
        try {
            BankServer.start(BankServer.DEFAULT_PORT);
        } catch (BindException alreadyUp) {
            // started by an earlier test of this run in another Robolectric sandbox
        }
        // Set after a BindException too, since the port then belongs to this run's server.
        serverUp = true;
    }

    /**
     * What a device gives an app before it starts: an ANDROID_ID (Robolectric has none, and CoreApplication
     * read it in onCreate), the Android keystore, Retrofit's main-thread callbacks (Retrofit only finds
     * Android's main thread on a VM that names itself Dalvik), the manifest's FirebaseInitProvider (Robolectric
     * starts no content providers; Firebase's statics outlive a test's application, so it starts afresh) and
     * lifecycle-process's InitializationProvider (the process lifecycle that SDK modules observe).
     */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Given to ServiceBuilder as well, so its requests carry the same id the app reads.
        ServiceBuilder.setAndroidId(DEVICE_ID);
        AndroidKeyStoreProvider.install();
        System.setProperty("java.vm.name", "Dalvik");
        // Cleared before the provider runs, so it finds no default app left by an earlier test.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return app;
    }

    /**
     * Starts the launcher activity as the home screen would, and lets the main looper run. What an earlier test's
     * launch left is ended first, as Android ends an old process (newProcess), so it no longer answers the app's events.
     */
    public static WebActivity launch() throws IOException {
        server();
        device();
        // Page state is reset before the activity starts, so progress and evaluated() reflect only
        // this launch.
        PageWebView.progress = 0;
        PageWebView.scripts.clear();
        // Before buildActivity, so the new activity sees the statics as a new process has them.
        newProcess();
        launched = Robolectric.buildActivity(WebActivity.class).setup();
        WebActivity activity = launched.get();
        idle();
        return activity;
    }

    /** The launched activity's controller, to take it through Android's lifecycle (e.g. recreate()). */
    public static ActivityController<WebActivity> launched() {
        return launched;
    }

    /** Launches the app and signs in on its native login screen; returns once the server's session token is held. */
    public static WebActivity signIn(String user, String password) throws IOException, InterruptedException {
        WebActivity activity = launch();
        // The login screen needs the page at its login route before doLogin.
        pageFinished("login");
        ServiceBuilder.setQ2Token(""); // a session token an earlier test's login left in the static
        ((LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("initial")).doLogin(user, password);
        // The emptied token is what shows this login's token arriving.
        idleUntil(() -> !ServiceBuilder.getQ2Token().isEmpty());
        pageFinished("landingPage");
        return activity;
    }

    /**
     * Robolectric keeps the classes' static fields from one test to the next, where Android starts each
     * launch in a new process: the login screen's state (which view to show first), whether a native screen
     * (the deposit) is open over the web app and the PIN lockout count's store (the first test's preferences)
     * are set back as a new process has them, and the activity an earlier launch left is ended (its screens
     * leave the event bus, which stays).
     */
    private static void newProcess() {
        if (launched != null) {
            try {
                // Ended in Android's order: pause, then stop, then destroy.
                launched.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // ended with its test's sandbox
            }
            launched = null;
        }
        try {
            setStatic(LoginFragment.class, "firstView", true);
            setStatic(LoginFragment.class, "firstViewSinceAppOpened", true);
            setStatic(LoginFragment.class, "mLoginViewState", null);
            setStatic(PINLockoutManager.class, "sInstance", null);
            setStatic(MenuExtension.class, "nativeContentOpen", false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The web app's router reaching a route of the page the web view loaded (e.g. "login", "landingPage"). */
    public static void pageFinished(String route) {
        WebView web = WebFragment.mWebView;
        String url = shadowOf(web).getLastLoadedUrl();
        // Set before onPageFinished, so what it sets off sees a finished load.
        PageWebView.progress = 100;
        // Needs a url already loaded. Any earlier route is dropped: "page.html#/x" becomes
        // "page.html#/login".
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
            // Runs posted work before each check; the condition is tested before the deadline, so
            // one that holds on the last pass still passes.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            // A short sleep lets network threads deliver their answers.
            Thread.sleep(20);
        }
    }

    /**
     * Waits for a native login to be handed to the web app and returns the script the page received
     * ("window.loginFromNative(...)"). Plays the page's and the clock's part: LoginStateController's
     * timer (a tick every 5 s) probes the page's script and hands the session over on a later tick
     * once the page answered 4 (its app loaded); here the ticks run at once and the page answers.
     */
    public static String loginFromNative() throws Exception {
        WebView web = WebFragment.mWebView;
        Field task = LoginStateController.class.getDeclaredField("loginTimerTask");
        task.setAccessible(true);
        idleUntil(() -> {
            try {
                TimerTask tick = (TimerTask) task.get(LoginStateController.getInstance());
                // Runs the timer's current task at once instead of waiting 5 s; null until the
                // controller schedules it.
                if (tick != null) tick.run();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            idle();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // Only the state probe is answered; other scripts stay unanswered.
            if (js != null && js.contains("uuxState")) shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("4");
            // Done once the last script the page received is the session hand-over.
            return js != null && js.startsWith("window.loginFromNative(");
        });
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * The page's side of the web view where a test class asks for it (@Config(shadows = PageWebView.class)):
     * Robolectric's web view reports a load progress of 0 and keeps only the last script the app evaluated;
     * here the progress is 100 once the page has finished, and every script waits for the page's answer.
     */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static, so it lasts from one test to the next; launch sets it back to 0.
         */
        static int progress;
        static final List<Object[]> scripts = new ArrayList<>();

        @Implementation
        protected int getProgress() {
            return progress;
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before the shadow's own handling, which keeps only the last script.
            scripts.add(new Object[] {script, callback});
            super.evaluateJavascript(script, callback);
        }
    }

    /** Whether the app has had the page run this script since the launch. */
    public static boolean evaluated(String script) {
        // The script must match exactly, not merely contain the text.
        return PageWebView.scripts.stream().anyMatch(s -> s[0].equals(script));
    }

    /** The page answers the latest script the app evaluated that contains the given text (JSON-encoded value). */
    @SuppressWarnings("unchecked")
    public static void answerScript(String contains, String value) {
        // Newest first. A script is removed once answered, so each callback is called at most
        // once.
        for (int i = PageWebView.scripts.size() - 1; i >= 0; i--) {
            // Scripts evaluated with no callback can't be answered and are passed over.
            if (((String) PageWebView.scripts.get(i)[0]).contains(contains) && PageWebView.scripts.get(i)[1] != null) {
                ((ValueCallback<String>) PageWebView.scripts.remove(i)[1]).onReceiveValue(value);
                idle();
                return;
            }
        }
        throw new AssertionError("no script evaluated containing " + contains);
    }
}
