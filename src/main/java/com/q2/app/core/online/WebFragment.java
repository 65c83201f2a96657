/*
 * Hosts the app's main online web view: one shared NetworkedWebView is built and configured in
 * initialize, then handed to the fragment's layout by onCreateView. Java extension objects and
 * module-supplied extensions are bound to that view, and the fragment itself is exposed to page
 * script under the name "__container__". Secondary web views sit above the main view on a
 * WebStackManager stack; back presses pop them until only the main view remains. Bus events freeze
 * and resume JavaScript timers on every stacked view and run script in the main view. initialize
 * must run before the view is created or the stack is used.
 */
package com.q2.app.core.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.FreezeOnlineEvent;
import com.q2.app.core.events.core.PluginBaseLoadedEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.UnFreezeOnlineEvent;
import com.q2.app.core.modules.MobModule;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.web.AuthExtension;
import com.q2.app.core.web.CameraExtension;
import com.q2.app.core.web.EnrollmentExtension;
import com.q2.app.core.web.EventsExtension;
import com.q2.app.core.web.KeychainExtension;
import com.q2.app.core.web.LogOutExtension;
import com.q2.app.core.web.MenuExtension;
import com.q2.app.core.web.MobileBrowserExtension;
import com.q2.app.core.web.ModulesExtension;
import com.q2.app.core.web.OpenSubAppExtension;
import com.q2.app.core.web.PdfDownloadExtension;
import com.q2.app.core.web.PushNotificationExtension;
import com.q2.app.core.web.QrCaptureExtension;
import com.q2.app.core.web.RunJavascriptExtension;
import com.q2.app.core.web.SettingsExtension;
import com.q2.app.core.web.ShareExtension;
import com.q2.app.core.web.SmartAdResponseExtension;
import com.q2.app.core.web.ThrowEventExtension;
import com.q2.app.core.web.ToastExtension;
import com.q2.app.core.web.TopBarHeight;
import com.q2.module_interfaces.BaseExtension;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebFragment extends Q2Fragment {
    private static final String TAG = "WebFragment";

    private CameraExtension camera;
    private SettingsExtension settings;
    private KeychainExtension keychain;
    private PdfDownloadExtension pdfExtension;
    private ToastExtension toastExtension;
    private Context context;
    private RunJavascriptExtension runJavascriptExtension;
    private SmartAdResponseExtension ajaxResponseExtension;
    private Q2AdListener q2AdListener;
    private LogOutExtension logOutExtension;
    private EnrollmentExtension enrollmentExtension;
    private EventsExtension eventsExtension;
    private PushNotificationExtension pushNotificationExtension;
    /**
     * Static, so the same WebView outlives fragment instances; newInstance and onCreateView detach
     * it from any old parent before it is reused.
     */
    public static NetworkedWebView mWebView;
    private WebUiClient mWebUiClient;
    private MenuExtension menu;
    private AuthExtension authExtension;

    private QrCaptureExtension qrCaptureExtension;
    private TopBarHeight topBarHeight;
    private ShareExtension  shareExtension;
    private ThrowEventExtension throwEventExtension;
    private MobileBrowserExtension mobileBrowserExtension;
    /**
     * Filled in initialize with one instance per enabled UUX_WEB_EXTENSION module, and left null
     * until then.
     */
    private List<BaseExtension> uuxWebExtensions;
    private ModulesExtension moduleExtension;
    public OpenSubAppExtension openSubAppExtension;

    /**
     * Static stack of web views and browser navigation bars; the main web view is pushed first in
     * initialize and stays at the bottom.
     */
    public static WebStackManager webStackManager;

    public WebFragment() {
    }

    /**
     * An Android view can have only one parent, so the shared web view is detached from its
     * previous layout before a new fragment can return it from onCreateView.
     */
    public static WebFragment newInstance() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
        }

        WebFragment fragment = new WebFragment();
        return fragment;
    }

    @Override
    protected String setFragmentTAG() {
        return TAG;
    }

    /**
     * Reaches the main view and then every view on the stack; the main view is also on the stack
     * after initialize, so it gets the call twice.
     */
    private void pauseTimers() {
        mWebView.pauseTimers();

        for (WebView webView : webStackManager.getWebViewStack()){
            webView.pauseTimers();
        }
    }

    private void resumeTimers() {
        mWebView.resumeTimers();

        for (WebView webView : webStackManager.getWebViewStack()){
            webView.resumeTimers();
        }
    }

    public List<BaseExtension> getUuxWebExtensions() {
        return uuxWebExtensions;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView initialize(final Activity context) {
        this.context = context;
        WebView.setWebContentsDebuggingEnabled(false);

        // Registering here, not in onCreate, means the bus events below are only received after
        // initialize has run.
        ObserverBus.getInstance().registerToDefault(this);

        // Create a new WebView window
        String url = Utils.constructUrl(context);

        mWebView = new NetworkedWebView(context, null);
        mWebView.baseUrl = url;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setBackgroundColor(0x00000000);

        Bugsnag.addMetadata("Q2", "user-agent", mWebView.getSettings().getUserAgentString());
        // Parses the Chrome token out of the user agent. startChrome > 0 also covers a missing
        // token: indexOf gives -1 there, and the space search then starts from 0 and may still
        // find a positive index, so only the start index is a reliable test. With "... Chrome/N
        // Mobile", the substring runs from "Chrome" up to the space before "Mobile".
        int startChrome = mWebView.getSettings().getUserAgentString().indexOf("Chrome");
        int endChromeVersion = mWebView.getSettings().getUserAgentString().indexOf(' ', mWebView.getSettings().getUserAgentString().indexOf("Chrome"));
        if(startChrome > 0 && endChromeVersion > 0){
            Bugsnag.addMetadata("Q2", "chrome_version", mWebView.getSettings().getUserAgentString().substring(startChrome, endChromeVersion));
        }

        mWebUiClient = new WebUiClient(mWebView, null, context);
        mWebView.setWebViewClient(mWebUiClient);
        // Uses the fragment's activity rather than the context argument, so the fragment must
        // already be attached when initialize is called.
        webStackManager = WebStackManager.get(getActivity());
        webStackManager.pushWebView(mWebView);
        // All extensions share one try block: an exception from any constructor skips the ones
        // after it, but the container interface is still added and loading still starts below.
        try {
            settings = new SettingsExtension(context, mWebView);
            camera = new CameraExtension(this, mWebView);
            keychain = new KeychainExtension(context, mWebView);
            pdfExtension = new PdfDownloadExtension(context, mWebView);
            toastExtension = new ToastExtension(context, mWebView);
            openSubAppExtension = new OpenSubAppExtension(context, mWebView);
            runJavascriptExtension = new RunJavascriptExtension(context,mWebView);
            // The passed activity must implement Q2AdListener; otherwise the cast throws and the
            // later extensions, including the module list, are not created.
            q2AdListener = (Q2AdListener) context;
            ajaxResponseExtension = new SmartAdResponseExtension(context, q2AdListener, mWebView);
            logOutExtension = new LogOutExtension(context, mWebView);
            throwEventExtension = new ThrowEventExtension(context, mWebView);
            enrollmentExtension = new EnrollmentExtension(mWebView);
            eventsExtension = new EventsExtension(context, mWebView);
            mobileBrowserExtension = new MobileBrowserExtension(context, mWebView);

            pushNotificationExtension = new PushNotificationExtension(context, mWebView);
            moduleExtension = new ModulesExtension(context, mWebView);
            qrCaptureExtension = new QrCaptureExtension(this, mWebView);
            shareExtension = new ShareExtension(context, mWebView);
            topBarHeight = new TopBarHeight(context, mWebView);
            authExtension = new AuthExtension(context, mWebView);
            // The native menu extension exists only when the "nativeMenu" setting is true; menu
            // stays null otherwise.
            if(Settings.getInstance().getAllSettings(context).optBoolean("nativeMenu", false)) {
                menu = new MenuExtension(context, mWebView);
            }
            uuxWebExtensions = new ArrayList<>();
            final List<MobModule> extensions = MobModuleStore.getInstance().getEnabledModules().get(ModuleTypes.UUX_WEB_EXTENSION);
            // A null list means no extension modules are enabled, and uuxWebExtensions is left
            // empty.
            if(extensions != null) {
                for (final MobModule mobModule : extensions) {
                    BaseExtension instance = (BaseExtension) MobModuleStore.getInstance().instantiateModule(mobModule, this, (Object) mWebView);
                    uuxWebExtensions.add(instance);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception registering java script interface: " + e.getMessage());
            Bugsnag.notify(e);
        }

        // Exposes the @JavascriptInterface methods at the end of this class to page script as
        // window.__container__.
        mWebView.addJavascriptInterface(this, "__container__");
        LoginStateController.getInstance().setUuxWebViewInitialized(mWebView);
        LoginStateController.getInstance().startLoadingUUX();

        return mWebView;
    }

    public void hideWebView() {
        // INVISIBLE hides the view but keeps its space in the layout.
        mWebView.setVisibility(View.INVISIBLE);
    }

    public static void removeWebView() {
        // Pops only when both stacks have entries and the top view is not the main one, so the
        // main web view is never removed. The popped view is always detached before another view
        // is added and destroyed only after that, so addView never meets a view that still has a
        // parent.
        if(!webStackManager.getBrowserNavigationViewStack().empty() && !webStackManager.getWebViewStack().empty() && webStackManager.peekWebView() != mWebView) {
            WebView webViewToRemove = webStackManager.popWebView();
            BrowserNavigationView currentBrowserNavBar = webStackManager.popBrowswerNavigationView();

            // Back at the main view: only the closing navigation bar is hidden, and the main view
            // takes the freed slot.
            if(webStackManager.peekWebView() == mWebView) {
                ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(currentBrowserNavBar, false));
                ViewGroup parent = (ViewGroup) webViewToRemove.getParent();
                parent.removeView(webViewToRemove);
                parent.addView(mWebView);
                webViewToRemove.destroy();
                webStackManager.peekWebView().requestFocus();
            } else {
                // Another secondary view is now on top: the closing bar is hidden, the bar under
                // it is shown, and that view is put in the same parent.
                ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(currentBrowserNavBar, false));
                ViewGroup parent = (ViewGroup) webViewToRemove.getParent();
                parent.removeView(webViewToRemove);

                ObserverBus.getInstance().postToDefault(new BrowserNavigationBarToggleEvent(webStackManager.peekBrowswerNavigationVew(), true));
                parent.addView(webStackManager.peekWebView());
                webViewToRemove.destroy();
                webStackManager.peekWebView().requestFocus();
            }

        }
    }

    @Subscribe
    public void freezeOnline(FreezeOnlineEvent event){
        // Lets the app stop script timers in every stacked web view while the online area is
        // frozen; unFreezeOnline resumes them.
        pauseTimers();
    }

    @Subscribe
    public void unFreezeOnline(UnFreezeOnlineEvent event){
        resumeTimers();
    }

    @Subscribe
    public void onBackPressed(BackButtonPressedEvent event) {
        // Each back press removes at most one stacked web view; with only the main view left it
        // does nothing.
        removeWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // If initialize has not run, mWebView is null; the access throws, the catch records a
            // breadcrumb, and null is returned as the view.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception removing mWebView: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception removing mWebView", new HashMap<String, Object>(){{put("message", e.getMessage());}},BreadcrumbType.ERROR  );
        }
        return mWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // camera is null when initialize has not run or its extension setup failed, and the result
        // then goes straight to the superclass.
        if(camera == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 22: camera capture result, 8: QR code capture result
        if (requestCode == 22) {
            camera.handleResult();
        } else if( requestCode == 8) {
            // Only the QR result uses the returned Intent; the camera extension's handleResult
            // takes no data from this callback.
            qrCaptureExtension.handleResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // camera permission requests are handled by the web chrome client
        if(requestCode == 7 || requestCode == 8){
            if(mWebView.getQ2WebChromeClient() != null){
                mWebView.getQ2WebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onRunJavascriptEvent(final RunJavascriptEvent event) {
        // With a callback the script is posted to the UI thread; without one it is evaluated on
        // whichever thread posted the event.
        if (event.getCallback() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run () {
                    mWebView.evaluateJavascript(event.getJavascript(), event.getCallback());
                }
            });

        } else {
            mWebView.evaluateJavascript(event.getJavascript(), null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events reaching a destroyed fragment; resetAll then clears
        // the login state that initialize started.
        ObserverBus.getInstance().unregisterFromDefault(this);
        LoginStateController.getInstance().resetAll();
        super.onDestroy();
    }

    public interface OnBrowserEventListener {
        void onClose();
    }

    @JavascriptInterface
    public void containerLoadedFully() {
        Log.d(TAG, "ContainerLoadedFully called");
    }

    @JavascriptInterface
    public void containerPluginBaseLoaded(){
        // Relays the page's signal as a PluginBaseLoadedEvent to bus subscribers, so nothing here
        // needs to touch the UI from the script thread.
        ObserverBus.getInstance().postToDefault(new PluginBaseLoadedEvent());
    }
}
