package com.q2.app.core.ui;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.dagger.ActivityModule;
import com.q2.app.core.dagger.DaggerMainComponent;
import com.q2.app.core.dagger.FingerprintModule;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AnimationEvent;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.core.FirstPageLoadedEvent;
import com.q2.app.core.events.core.PermissionsResultEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.WebNavigationAfterLoadEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.managers.NavigationManager;
import com.q2.app.core.managers.Q2DownloadManager;
import com.q2.app.core.models.DrawerItem;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.ui.login.Q2BioMetricAuthentication;
import com.q2.app.core.utils.AppLinking;
import com.q2.app.core.utils.Settings;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.RemoteDepositCapture;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.greenrobot.eventbus.Subscribe;

/**
 * The shell around the web app: one container for the splash, the native login and the web
 * fragment (tag "initial" holds the screen shown before the web app is signed in), a slot for a
 * pop-up window's navigation bar, the loading overlay and the navigation drawer. Subclasses choose
 * the first screen, what "login" shows and what happens once signed in. Bus handlers may be called
 * on any thread and move their view work to the main thread.
 */
public abstract class MainActivity extends AppCompatActivity implements Q2AdListener {

    /** The file chooser request that Q2WebChromeClient starts. */
    private static final int FILE_CHOOSER_REQUEST = 6;
    /** The cheque capture module's request (DepositFragment starts it with 2). */
    private static final int CHECK_CAPTURE_REQUEST = 2;
    /**
     * The capture result's extras are this prefix followed by "front", "back", "error_title" or
     * "error_message".
     */
    private static final String CHECK_CAPTURE_RESULT = "com.q2.module_interface.rdccamera.intentresultkeys.image_result_";
    /** The push settings page's request (PushSettingsActivity.start uses 1) and the route it hands back. */
    private static final int PUSH_SETTINGS_REQUEST = 1;
    /**
     * Extra that holds the route the push settings page asks to open.
     */
    private static final String PUSH_SETTINGS_ROUTE = "com.q2.module_interfaces.push.route_transition";
    /**
     * Tag of the screen shown before sign-in; showNativeLogin and showWeb find that screen by it.
     */
    private static final String INITIAL = "initial";

    /**
     * Each onCreate replaces this with the activity being created.
     */
    public static MainActivity mInstance;
    public static WebFragment webFrag;
    public static boolean isStatusBarTranslucent = false;

    /**
     * Filled by the Dagger injection in onCreate. They are not private so the generated injector
     * can set them.
     */
    KeyguardManager mKeyguardManager;
    FingerprintManager mFingerprintManager;
    SharedPreferences mSharedPreferences;
    KeyStore mKeyStore;
    KeyGenerator mKeyGenerator;
    Cipher mCipher;

    /** Where a pop-up window's BrowserNavigationView is shown. */
    protected ViewGroup mOverBrowserNav;

    private View mLoadingView;
    private TextView mLoadingMessage;
    private ValueCallback<Uri[]> mUploadFilePathCallback;
    /**
     * Replaced, not changed in place, by DrawerEvent CLEAR and ADD; getDrawerItemByRoute searches
     * it.
     */
    private ArrayList<DrawerItem> mDrawerItems = new ArrayList<>();
    private int mUnreadCount;
    /**
     * Set on reaching the landing page and cleared on LOGGEDOFF. It decides whether an app link
     * opens at once or waits.
     */
    private boolean mSignedIn;
    /**
     * Scripts per event name, waiting for that event. It is guarded by its own lock because bus
     * handlers may run on any thread.
     */
    private final Map<String, List<String>> mStoredJavascript = new HashMap<>();

    public static MainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before any of the code below could ask getInstance for it.
        mInstance = this;
        // Injection runs before setContentView, so the injected fields are set before any view or
        // fragment uses them.
        DaggerMainComponent.builder()
                .activityModule(new ActivityModule(this))
                .fingerprintModule(new FingerprintModule(this))
                .applicationComponent(((CoreApplication) getApplication()).component())
                .build()
                .inject(this);

        setContentView(R.layout.activity_main);
        mLoadingView = findViewById(R.id.loading_view);
        mLoadingMessage = findViewById(R.id.loading_message);

        // Registered before the web fragment is created, so events posted while it starts reach
        // this activity.
        ObserverBus.getInstance().registerToDefault(this);
        new NavigationManager(this);

        webFrag = WebFragment.newInstance();
        // Added (hidden) at once: it answers the page's events from the first load on, and leaves the bus with this activity.
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFrag).hide(webFrag).commitNow();
        // commitNow has already run, so the fragment is attached when it is handed the activity.
        webFrag.initialize(this);
        // Runs last, when webFrag exists and is added, so a subclass may show or hide it.
        setupFragments();
    }

    @Override
    protected void onDestroy() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroy();
    }

    /** Shows the first screen. */
    protected abstract void setupFragments();

    /** Called once the web app is signed in. */
    protected abstract void transitionToWeb();

    /** Shows the login screen when the web app shows its login page or logs off. */
    protected abstract void moveToLogin();

    /**
     * A link the app is opened with is handed to a lifecycle module that claims it, or else opened
     * in the web app, at once when signed in, else once it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the new link rather than the one the activity was launched
        // with.
        setIntent(intent);
        if (!SdkModuleStore.INSTANCE.lifeCycleModuleShouldHandleNewIntent(intent) && intent.getData() != null) {
            AppLinking.getInstance().setAppLink(intent.getData().toString());
            if (mSignedIn) {
                openAppLink();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called: bus listeners decide what back does, so back never finishes the
        // activity here.
        ObserverBus.getInstance().postToDefault(new BackButtonPressedEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebView expects one answer per chooser. A cancelled chooser gives null from parseResult,
        // and that null must still be passed so the page can ask again.
        if (requestCode == FILE_CHOOSER_REQUEST && mUploadFilePathCallback != null) {
            mUploadFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadFilePathCallback = null;
        } else if (requestCode == CHECK_CAPTURE_REQUEST && data != null) {
            // An error is built only when error_title is present.
            String errorTitle = data.getStringExtra(CHECK_CAPTURE_RESULT + "error_title");
            RemoteDepositCapture.ImageCaptureError error = errorTitle == null ? null : new RemoteDepositCapture.ImageCaptureError(
                    errorTitle, String.valueOf(data.getStringExtra(CHECK_CAPTURE_RESULT + "error_message")));
            // The result is posted even when there is an error, with whichever files the extras
            // hold.
            ObserverBus.getInstance().postToDefault(new RDCCheckImagesReceivedEvent(new RemoteDepositCapture.ImageCaptureResult(
                    (File) data.getSerializableExtra(CHECK_CAPTURE_RESULT + "front"),
                    (File) data.getSerializableExtra(CHECK_CAPTURE_RESULT + "back"), null, null, error)));
        } else if (requestCode == PUSH_SETTINGS_REQUEST && data != null && data.getStringExtra(PUSH_SETTINGS_ROUTE) != null) {
            // Example: the route "settings" loads "#/settings".
            WebFragment.mWebView.LoadSubPage("#/" + data.getStringExtra(PUSH_SETTINGS_ROUTE));
        }
    }

    /**
     * The web page's permission requests (Q2WebChromeClient asks through this activity): camera and
     * microphone (7, 8) go to the web fragment, the rest (6: location) to the bus.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7 || requestCode == 8) {
            webFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            ObserverBus.getInstance().postToDefault(new PermissionsResultEvent(requestCode, grantResults));
        }
    }

    public ValueCallback<Uri[]> getUploadFilePathCallback() {
        return mUploadFilePathCallback;
    }

    /**
     * Set before the file chooser request starts; onActivityResult answers it and then clears it.
     */
    public void setUploadFilePathCallback(ValueCallback<Uri[]> callback) {
        mUploadFilePathCallback = callback;
    }

    public void showLoading(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Clears the extra message so the next showing does not start with a stale one.
            mLoadingMessage.setText("");
        }
    }

    /**
     * Asks for the fingerprint when the device is secured by a lock screen. The prompt adds its
     * fragment at once, so it is posted: the login screen asks while its own view is being built.
     */
    public void showFingerAuthenticationIfAuthorized() {
        if (mKeyguardManager != null && mKeyguardManager.isKeyguardSecure()) {
            mLoadingView.post(() -> new Q2BioMetricAuthentication(this, false, null).authenticateWithBioMetrics());
        }
    }

    /**
     * Shows an SDK module's screen over the current one, or closes it when fragment is null.
     */
    public void showSDkFragment(Fragment fragment, int animation) {
        // Posted from the main thread, so subscribers handling the event on the posting thread can
        // touch views.
        runOnUiThread(() -> ObserverBus.getInstance().postToDefault(fragment != null
                ? new ShowSubViewEvent(fragment, true, animation) : new CloseSubViewEvent(true, animation)));
    }

    public DrawerItem getDrawerItemByRoute(String route) {
        return findDrawerItem(mDrawerItems, route);
    }

    /**
     * Depth first: a parent is checked before its children, and the first match in drawer order
     * wins.
     */
    private static DrawerItem findDrawerItem(List<DrawerItem> items, String route) {
        for (DrawerItem item : items) {
            // route must not be null; items whose route is null simply do not match.
            if (route.equals(item.getRoute())) {
                return item;
            }
            if (item.hasChildren()) {
                DrawerItem child = findDrawerItem(item.getChildren(), route);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private NavigationDrawerLayout getDrawer() {
        return findViewById(R.id.drawer_layout);
    }

    /** The drawer shows the page's smart ads. */
    @Override
    public void onQ2AdReceived(ArrayList<Q2AdModel> q2AdModels) {
        // Drawer views are touched only on the main thread.
        runOnUiThread(() -> getDrawer().showAds(q2AdModels));
    }

    private boolean isNativeLogin() {
        // A missing setting counts as false, which leads to the web app's own login page.
        return Settings.getInstance().getAllSettings(this).optBoolean("nativeLogin", false);
    }

    /**
     * Puts the native login screen in place of the first screen, the web fragment loading behind it.
     */
    private void showNativeLogin() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment initial = manager.findFragmentByTag(INITIAL);
        // The native login is already showing; adding another would put a second fragment under
        // the same tag.
        if (initial instanceof LoginFragment && initial.isVisible()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (initial != null) {
            transaction.remove(initial);
        }
        // The web fragment is added again if it was removed, so it goes on loading behind the
        // login.
        if (!webFrag.isAdded()) {
            transaction.add(R.id.container, webFrag);
        }
        transaction.hide(webFrag);
        // Added under INITIAL so later calls can find and replace this login screen.
        transaction.add(R.id.container, LoginFragment.newInstance(), INITIAL);
        // Bus events can arrive after the state has been saved, when a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the web fragment; once signed in, the screen shown before it is dropped.
     */
    private void showWeb(boolean signedIn) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment initial = manager.findFragmentByTag(INITIAL);
        FragmentTransaction transaction = manager.beginTransaction();
        if (!webFrag.isAdded()) {
            transaction.add(R.id.container, webFrag);
        }
        if (initial != null) {
            // Before sign-in the first screen is only hidden, so the login can come back; after
            // sign-in it is dropped.
            if (signedIn) {
                transaction.remove(initial);
            } else {
                transaction.hide(initial);
            }
        }
        transaction.show(webFrag);
        transaction.commitAllowingStateLoss();
    }

    private void showLogin() {
        if (isNativeLogin()) {
            showNativeLogin();
        } else {
            moveToLogin();
        }
    }

    /**
     * mSignedIn is set first, so a link arriving from now on opens at once instead of being kept.
     */
    private void onLandingPage() {
        mSignedIn = true;
        showWeb(true);
        transitionToWeb();
        List<String> scripts;
        synchronized (mStoredJavascript) {
            // Removed under the lock so each script runs once. Posting happens outside the lock to
            // keep it short.
            scripts = mStoredJavascript.remove("landingPage");
        }
        for (String script : scripts != null ? scripts : new ArrayList<String>()) {
            ObserverBus.getInstance().postToDefault(new RunJavascriptEvent(script));
        }
        openAppLink();
    }

    private void openAppLink() {
        if (AppLinking.getInstance().hasAppLink()) {
            WebFragment.mWebView.loadDeepLink(AppLinking.getInstance().getAppLink());
            AppLinking.getInstance().setAppLink("");
        }
    }

    @Subscribe
    public void onShowLoadingEvent(ShowLoadingEvent event) {
        runOnUiThread(() -> {
            showLoading(event.getShow());
            // Set after showLoading. A show with no message keeps the text already there, which is
            // cleared only on hide.
            if (event.getShow() && event.getExtraMessage() != null) {
                mLoadingMessage.setText(event.getExtraMessage());
            }
        });
    }

    /**
     * Kept for the drawer's message badge (navigation drawer issue).
     */
    @Subscribe
    public void onUpdateUnreadCountEvent(UpdateUnreadCountEvent event) {
        mUnreadCount = event.getUnreadMessageCount();
    }

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        runOnUiThread(() -> new Q2DownloadManager(this).downloadFile(event, null));
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        runOnUiThread(() -> {
            switch (event.getAction()) {
                // Only the overlay and the sign-in state are handled here; the other actions are
                // ignored.
                case LOGGING_IN:
                    showLoading(true);
                    break;
                case FAILED:
                // A block by the anti-fraud check ends the attempt the same way as a failure.
                case EASY_SOLUTIONS_BLOCKED:
                    showLoading(false);
                    break;
                case LOGGEDOFF:
                    // Cleared before showLogin, so an app link arriving now waits for the next
                    // sign-in.
                    mSignedIn = false;
                    showLogin();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Keeps JavaScript to run when the named event happens ("landingPage": once signed in).
     */
    @Subscribe
    public void storeJavascriptEvent(StoreEventBasedJavascriptEvent event) {
        synchronized (mStoredJavascript) {
            // Scripts for one event keep the order they were stored in; a script stored twice runs
            // twice.
            List<String> scripts = mStoredJavascript.get(event.getEventName());
            if (scripts == null) {
                scripts = new ArrayList<>();
                mStoredJavascript.put(event.getEventName(), scripts);
            }
            scripts.add(event.getJavascript());
        }
    }

    /**
     * The first page has loaded: the loading view goes, and a navigation asked for before it is
     * made now.
     */
    @Subscribe
    public void stopShowingFirstLoadSpinner(FirstPageLoadedEvent event) {
        runOnUiThread(() -> {
            showLoading(false);
            // The pending navigation is taken off the bus as it is replayed, so it runs only once.
            WebNavigationAfterLoadEvent pending =
                    ObserverBus.getInstance().removeStickyEventFromDefault(WebNavigationAfterLoadEvent.class);
            if (pending != null) {
                ObserverBus.getInstance().postToDefault(pending.getWebNavigationEvent());
            }
        });
    }

    /**
     * "login" (the web app's login page) and "logout" lead to the login screen, "landingpage" to
     * the signed-in web app; other paths are web pages to show (and load, when given as a path).
     */
    @Subscribe
    public void onEvent(WebNavigationEvent event) {
        runOnUiThread(() -> {
            // The path is compared with equals, so it must not be null for these actions.
            String path = event.getPath();
            switch (event.getAction()) {
                case AUTH_URL_LOAD:
                    if (path.equals("login")) {
                        showLogin();
                    } else if (path.equals("landingpage")) {
                        onLandingPage();
                    } else {
                        // Any other authenticated page shows the web app but keeps the first
                        // screen, hidden, until sign-in.
                        showWeb(false);
                    }
                    break;
                case NON_AUTH_URL_LOAD:
                    if (path.equals("logout")) {
                        // Logout becomes LOGGEDOFF, and onLoginEvent shows the login for it; the
                        // fragments are not touched here.
                        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGEDOFF));
                        break;
                    }
                    // "loginstep" and full URLs are not loaded as routes. Any other path becomes a
                    // hash route, so "accounts" loads "#/accounts".
                    if (!path.equals("loginstep") && !path.startsWith("http")) {
                        WebFragment.mWebView.LoadSubPage("#/" + path);
                    }
                    showWeb(false);
                    break;
                case FULLSCREEN_LOAD_WITH_AUTH:
                    WebFragment.mWebView.LoadSubPage("#/" + path);
                    showWeb(false);
                    break;
                // Loads the page but leaves the fragments as they are.
                case FULLSCREEN_LOAD_NO_FRAG_ACTIONS:
                    WebFragment.mWebView.LoadSubPage("#/" + path);
                    break;
            }
        });
    }

    @Subscribe
    public void onEvent(TranslucentStatusBarEvent event) {
        runOnUiThread(() -> {
            // A native view can veto translucency even when the page asks for it.
            isStatusBarTranslucent = event.isShowTranslucentStatusBar() && !event.isTranslucentDisabledForNativeView();
            if (isStatusBarTranslucent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        });
    }

    @Subscribe
    public void onEvent(DrawerEvent event) {
        runOnUiThread(() -> {
            NavigationDrawerLayout drawer = getDrawer();
            // Checked before the switch, since switching on a null enum throws.
            if (event.getAction() == null) {
                return;
            }
            switch (event.getAction()) {
                case OPEN:
                    drawer.openDrawer(GravityCompat.START);
                    break;
                case CLEAR:
                    // A new empty list is installed rather than emptying the list the drawer was
                    // given.
                    mDrawerItems = new ArrayList<>();
                    drawer.setDrawerItems(mDrawerItems);
                    break;
                case ADD:
                    mDrawerItems = event.getDrawerItems();
                    drawer.setDrawerItems(mDrawerItems);
                    break;
                default:
                    drawer.closeDrawer(GravityCompat.START);
                    break;
            }
        });
    }

    /**
     * A fragment transition has ended: the web page gets the input focus back when it is shown.
     */
    @Subscribe
    public void onAnimationEvent(AnimationEvent event) {
        runOnUiThread(() -> {
            if (event.getAnimationState() == AnimationEvent.AnimationState.ANIMATION_ENDED
                    && webFrag.isVisible() && WebFragment.mWebView != null) {
                WebFragment.mWebView.requestFocus();
            }
        });
    }

    @Subscribe
    public void toggleBrowserNavigationView(BrowserNavigationBarToggleEvent event) {
        runOnUiThread(() -> {
            View bar = event.getView();
            if (event.getShow()) {
                // A view can have only one parent, so the bar is detached from any other before it
                // is added.
                if (bar.getParent() != null) {
                    ((ViewGroup) bar.getParent()).removeView(bar);
                }
                // Only one bar is shown at a time; a newer bar replaces the older one.
                mOverBrowserNav.removeAllViews();
                mOverBrowserNav.addView(bar);
            } else {
                mOverBrowserNav.removeView(bar);
            }
            // The slot takes no space while it is empty.
            mOverBrowserNav.setVisibility(mOverBrowserNav.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Subscribe
    public void refreshDrawerTheme(ThemeRefreshEvent event) {
        runOnUiThread(() -> getDrawer().refreshDrawerTheme());
    }
}
