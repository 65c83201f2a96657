/*
 * Tracks a user's login through a native login step and a web view that hosts UUX, and hands the
 * native session to the web view once both sides are ready. Four int fields hold the state
 * machines for native login, web view load, the transition to UUX and how far the page's
 * JavaScript has loaded. LoginEvent subscriptions and public setters called from elsewhere update
 * these fields, and most changes leave a Bugsnag breadcrumb and a log line. The handoff in
 * loginFromNativeIfReady is tried after native success, after the login page loads, and on timer
 * ticks. A daemon timer started with native login polls the page every 5 seconds, reloads a
 * stalled page while the reload counter allows, updates the loading message, and reports a network
 * error after 130 seconds.
 */
package com.q2.app.core.online;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_utils.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class LoginStateController {

    private static final String TAG = "LoginStateController";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static LoginStateController INSTANCE;

    //Login states that need to be tracked
    private int nativeLoginState;
    /**
     * Each state field holds a constant from the matching nested class and is used directly as an
     * index into that class's name array in logs and breadcrumbs, so any value set must stay
     * within the array's bounds.
     */
    private int uuxWebViewState;
    private int transitionToUUXState;
    private int javaScriptState;

    /**
     * Read on each timer tick to decide whether to post a loading message; set true by native
     * login start and resetAll, and set false on native failure, full UUX login and
     * failLoadingUUX.
     */
    private boolean shouldShowLoadingMessage;


    //UUX WebView reference
    private NetworkedWebView uuxWebView;

    //The timer
    private static final int TIMER_DELAY_MILLISECS = 5000;
    /**
     * Measured from nativeLoginStartTime; at 5 second ticks this allows about 26 ticks before
     * failLoadingUUX runs.
     */
    private static final int MAX_LOADING_TIME_MILLISECS = 130000;
    /**
     * Replaced on each native login start and set back to null by resetloginTimer.
     */
    private TimerTask loginTimerTask;
    private Timer loginTimer;
    private String uuxVersion;

    //Start and finish times used for logging
    private long nativeLoginStartTime;
    /**
     * Times are epoch milliseconds, and zero means the time has not been recorded yet.
     */
    private long nativeLoginFinishTime;
    private long uuxWebViewLoadStartTime;
    private long uuxWebViewLoadFinishTime;
    private long loginFromNativeCalledTime;

    private LoginStateController() {
        // After this registration, onLoginEvent receives LoginEvent posts on the default bus.
        ObserverBus.getInstance().registerToDefault(this);
    }

    public static LoginStateController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginStateController();
            // The int fields already start at 0, but resetAll also sets the JavaScript state to
            // NO_JAVA_SCRIPT_LOADED (1), because 0 means crashed, and turns the loading message
            // flag on.
            INSTANCE.resetAll();
        }
        return INSTANCE;
    }

    /**
     * Values double as indexes into NATIVE_LOGIN_STATES.
     */
    private static class NativeLoginState {
        public static final int WAITING_TO_LOGIN = 0;
        public static final int LOGIN_SUBMITTED = 1;
        public static final int LOGIN_COMPLETED_SUCCESSFULLY = 2;
        public static final String[] NATIVE_LOGIN_STATES = {
                "Waiting To Login",
                "Login Submitted",
                "Login Completed Successfully"
        };
    }

    /**
     * Ordered so numeric comparison works: isUUXLoaded treats both UUX_LOADED and
     * UUX_READY_FOR_LOGIN as loaded.
     */
    private static class UUXWebViewState {
        public static final int UNINITIALIZED = 0;
        public static final int INITIALIZED = 1;
        public static final int LOADING_STARTED = 2;
        public static final int UUX_LOADED = 3;
        public static final int UUX_READY_FOR_LOGIN = 4;

        public static final String[] UUX_WEBVIEW_STATES = {
                "Uninitialized",
                "Initialized",
                "Loading Started",
                "UUX Loaded",
                "UUX Ready For Login"
        };
    }

    /**
     * Tracks the handoff into UUX after native login; setUUXReachedLanding and setLoggedOff check
     * it to skip repeated work.
     */
    private static class TransitionToUUXState {
        public static final int WAITING_FOR_LOGIN = 0;
        public static final int LOGIN_FROM_NATIVE_CALLED = 1;
        public static final int UUX_FULLY_LOGGED_IN = 2;
        public static final int UUX_REACHED_LANDING = 3;
        public static final int UUX_LOGIN_FAILED = 4;

        public static final String[] TRANSITION_TO_UUX_STATES = {
                "Waiting For Login",
                "Login From Native Called",
                "UUX Fully Logged In",
                "UUX Reached Landing",
                "UUX Login Failed"
        };
    }

    /**
     * Values 0 to 4 match the numbers returned by the probe script in checkUUX, and MOB_LOADED is
     * the only level at which loginFromNativeIfReady goes on.
     */
    private static class JavaScriptState {
        public static final int JAVA_SCRIPT_CRASHED = 0;
        public static final int NO_JAVA_SCRIPT_LOADED = 1;
        public static final int NGAM_LOADED = 2;
        public static final int WEDGE_LOADED = 3;
        public static final int MOB_LOADED = 4;

        public static final String[] JAVASCRIPT_STATES = {
                "Javascript Crashed",
                "No Javascript Loaded",
                "NGAM Loaded",
                "Wedge Loaded",
                "Login Loaded",
                "UUX Running"
        };
    }

    /**
     * FAILED and EASY_SOLUTIONS_BLOCKED both lead to setNativeLoginFailed; any other action is
     * ignored.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        switch (event.getAction()) {
            case SUCCESS:
                setNativeLoginSuccess();
                break;
            case FAILED:
            case EASY_SOLUTIONS_BLOCKED:
                setNativeLoginFailed();
                break;
            case LOGGING_IN:
                setNativeLoginStarted();
                break;
            case LOGGEDOFF:
                setLoggedOff();
                break;
        }
    }

    /**
     * Passing null marks the web view uninitialized, so the timer reports it and
     * loginFromNativeIfReady does not proceed.
     */
    public synchronized void setUuxWebViewInitialized(NetworkedWebView webView) {
        uuxWebView = webView;
        if (uuxWebView == null) {
            uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        } else {
            uuxWebViewState = UUXWebViewState.INITIALIZED;
        }
        leaveBreadcrumb("UUX WebView Initialized", BreadcrumbType.STATE);
        logState("setUuxWebViewInitialized");
    }

    /**
     * The reload counter is reset here so that a later stall starts with a fresh reload budget.
     */
    public synchronized void setUuxLoaded() {
        uuxWebViewLoadFinishTime = System.currentTimeMillis();
        if(uuxWebView != null) {
            UUXLifeCycle.getInstance().setJavascriptLoadedFully(true);
            String logTime = String.valueOf(loadTime(uuxWebViewLoadStartTime, uuxWebViewLoadFinishTime));
            leaveBreadcrumb("uuxJavascriptLoadedSuccessfully", BreadcrumbType.STATE);
        }
        WebConnectionReloadCounter.getInstance().resetCounts();
        // Keeps UUX_READY_FOR_LOGIN if setUUXLoadedLoginPage already ran, so the state does not
        // move backward.
        if(uuxWebViewState != UUXWebViewState.UUX_READY_FOR_LOGIN) {
            uuxWebViewState = UUXWebViewState.UUX_LOADED;
        }
        logState("setUuxLoaded");

    }

    /**
     * Marks the login page ready, then starts the version fetch, the CDN URL fetch and one handoff
     * attempt.
     */
    public synchronized void setUUXLoadedLoginPage() {
        leaveBreadcrumb("uuxFirstLaunchFinishedLoading", BreadcrumbType.STATE);
        uuxWebViewState = UUXWebViewState.UUX_READY_FOR_LOGIN;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        getUUXVersion();
        // The result arrives quoted, so the quotes are stripped; a result that reads null leaves
        // the cache's CDN URL unchanged.
        ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("(function(){ return Q2_CONFIG[\"cdnBaseUrl\"] })()",
                s -> {
                    String cdnUrl = s.replace("\"", "");
                    if (!cdnUrl.equalsIgnoreCase("null")) {
                        WebResourceCache.getInstance().setCdnURL(cdnUrl);
                    }
                }));
        // Posted so the attempt runs on the main thread after this method releases the lock; it
        // only proceeds if native login has already succeeded, otherwise the attempt after native
        // success or a timer tick does the handoff.
        new Handler(Looper.getMainLooper()).post(() -> retryLoginFromNativeOnUuxLoaded());
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUuxLoaded();
        logState("setUUXLoadedLoginPage");
    }

    public synchronized void setUUXReachedLanding() {
        long uuxLoginFinishTime = System.currentTimeMillis();
        // The guard makes the breadcrumb and state change happen once per login, while the module
        // callback, tracker reset, timer stop and version check below run on every call.
        if(transitionToUUXState != TransitionToUUXState.UUX_REACHED_LANDING) {
            String logTime = String.valueOf(loadTime(loginFromNativeCalledTime, uuxLoginFinishTime));
            leaveBreadcrumb("uuxLoadedLandingPage", BreadcrumbType.STATE);

            transitionToUUXState = TransitionToUUXState.UUX_REACHED_LANDING;
            logState("setUUXReachedLanding");
        }
        SdkModuleStore.INSTANCE.lifeCycleModuleOnLandingPageReached();
        resetTimeTrackers();
        resetloginTimer();
        if (shouldSendPostLoginTransitionEvent()) {
            ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("__MOB.util.throwEvent(\"PostLoginTransition\", \"{}\");"));
        }
    }

    /**
     * Hides the loading message and stops the poll timer; called when LoginFromNative returns
     * true.
     */
    public synchronized void setUUXFullyLoggedIn() {
        transitionToUUXState = TransitionToUUXState.UUX_FULLY_LOGGED_IN;
        setShouldShowLoadingMessage(false);
        leaveBreadcrumb("uuxLoginCompletedSuccessfully", BreadcrumbType.STATE);
        resetloginTimer();
        logState("setUUXFullyLoggedIn");
    }

    /**
     * The poll timer keeps running here, so ticks continue until the 130 second limit or another
     * reset stops them.
     */
    public synchronized void setUUXLoginFailed() {
        transitionToUUXState = TransitionToUUXState.UUX_LOGIN_FAILED;
        leaveBreadcrumb("UUX Logon Failed", BreadcrumbType.STATE);
        logState("setUUXLoginFailed");
    }

    public boolean isUUXLoaded() {
        return uuxWebViewState >= UUXWebViewState.UUX_LOADED;
    }
    /**
     * With a web view, sets LOADING_STARTED and posts the reload to the main thread; without one,
     * the state is left unchanged and an exception is reported.
     */
    public synchronized void startLoadingUUX() {
        Log.d(TAG, "startLoadingUUX");
        if (uuxWebView != null) {
            Log.d(TAG, "webview does not = null");
            uuxWebViewState = UUXWebViewState.LOADING_STARTED;
            new Handler(Looper.getMainLooper()).post(this::reloadUuxWebView);

        } else {
            Log.d(TAG, "webview is null");
            Bugsnag.notify(new Exception("startLoadingUUX called and webview is null"));
        }
        leaveBreadcrumb("startLoadingUUX called", BreadcrumbType.STATE);
        logState("startLoadingUUX");

    }

    /**
     * Runs on the main thread because it uses the WebView. Loading about:blank first clears the
     * current page, and the start time is taken just before the real load.
     */
    private void reloadUuxWebView() {
        uuxWebView.stopLoading();
        uuxWebView.loadUrl("about:blank");
        uuxWebViewLoadStartTime = System.currentTimeMillis();
        uuxWebView.loadUrl(uuxWebView.baseUrl);
    }
    /**
     * Also restarts the poll timer, whose first tick runs at once; the start time recorded here is
     * the baseline for the 130 second timeout.
     */
    public synchronized void setNativeLoginStarted() {
        setShouldShowLoadingMessage(true);
        nativeLoginStartTime = System.currentTimeMillis();
        nativeLoginState = NativeLoginState.LOGIN_SUBMITTED;
        startLoginTimer();
        leaveBreadcrumb("Native Logon Started", BreadcrumbType.STATE);
        logState("setNativeLoginStarted");
    }

    /**
     * Posts one handoff attempt; if the page or its JavaScript is not ready yet, later timer ticks
     * retry it.
     */
    public synchronized void setNativeLoginSuccess() {
        nativeLoginFinishTime = System.currentTimeMillis();
        nativeLoginState = NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY;
        leaveBreadcrumb("nativeLoginCompletedSuccessfully", BreadcrumbType.STATE);
        new Handler(Looper.getMainLooper()).post(this::retryLoginFromNativeOnSuccess);
        logState("setNativeLoginSuccess");
    }

    /**
     * Returns all four state machines to their start, clears the times and stops the timer, but
     * keeps the web view reference.
     */
    public synchronized void resetAll() {
        uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
        setShouldShowLoadingMessage(true);
        resetTimeTrackers();
        resetloginTimer();
    }

    /**
     * leaveBreadcrumbWithStates treats a zero nativeLoginFinishTime as unrecorded and leaves out
     * the logon time.
     */
    private synchronized void resetTimeTrackers() {
        nativeLoginStartTime = 0;
        nativeLoginFinishTime = 0;
        uuxWebViewLoadStartTime = 0;
        uuxWebViewLoadFinishTime = 0;
        loginFromNativeCalledTime = 0;
    }


    /**
     * Moving native state back to WAITING_TO_LOGIN stops the timer polling, and the timer is
     * cancelled as well; the module failure callback receives an empty string.
     */
    public synchronized void setNativeLoginFailed() {
        Bugsnag.notify(new Exception("NativeLoginFailed"));
        nativeLoginFinishTime = System.currentTimeMillis();
        setShouldShowLoadingMessage(false);
        nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
        resetloginTimer();
        leaveBreadcrumb("NativeLoginCompletedWithFailure", BreadcrumbType.STATE);
        logState("setNativeLoginFailed");
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthFailed("");
    }

    /**
     * True only stores the flag, and the next tick shows the message; false also posts a hide
     * event to the main thread right away.
     */
    public void setShouldShowLoadingMessage(Boolean shouldShommLoadingMessage) {
        shouldShowLoadingMessage = shouldShommLoadingMessage;
        if (!shouldShommLoadingMessage) {
            new Handler(Looper.getMainLooper()).post(() -> ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false)));
        }
    }

    private boolean shouldSendPostLoginTransitionEvent() {
        Boolean sendEvent = false;
        if (uuxVersion != null) {
            uuxVersion = uuxVersion.replaceAll("[^0-9\\.]", "");
            // 4.4.0.120
            String[] versionParts = uuxVersion.split("\\.");
            if (versionParts.length < 4
                    || Integer.parseInt(versionParts[0]) < 4
                    || (Integer.parseInt(versionParts[0]) == 4 && Integer.parseInt(versionParts[1]) < 4)
                    || (Integer.parseInt(versionParts[0]) == 4 && Integer.parseInt(versionParts[1]) == 4 && Integer.parseInt(versionParts[2]) == 0 && Integer.parseInt(versionParts[3]) < 120))
            {
                sendEvent = true;
            }
        } else {
            Bugsnag.notify(new Exception("uuxVersion string is null"));
        }

        return sendEvent;
    }

    /**
     * The callback runs later, so if landing is reached before it arrives,
     * shouldSendPostLoginTransitionEvent sees a null version.
     */
    private void getUUXVersion() {
        ValueCallback<String> evaluateJavascriptCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (s != null && !s.contentEquals("null")) {
                    uuxVersion = s;
                } else {
                    uuxVersion = "0.0.0.0";
                }
                new Handler(Looper.getMainLooper()).post( () -> logUuxVersion());
            }

            private void logUuxVersion() {
                Log.d(TAG, "UUX Version: " + LoginStateController.this.uuxVersion);
            }
        };

        if (uuxWebView != null) {
            new Handler(Looper.getMainLooper()).post(() -> runUuxJavascriptAsync("(function(c) {  return Q2_CONFIG.version; })();" , evaluateJavascriptCallback));
        }
    }

    /**
     * Both helpers pass the script straight to evaluateJavascript, and callers post them to the
     * main looper.
     */
    private void runUuxJavascript(String javaScript, ValueCallback<String> evaluateJavascriptCallback) {
        uuxWebView.evaluateJavascript(javaScript, evaluateJavascriptCallback);
    }

    private void runUuxJavascriptAsync(String javaScript, ValueCallback<String> evaluateJavascriptCallback) {
        uuxWebView.evaluateJavascript(javaScript, evaluateJavascriptCallback);
    }
    /**
     * The probe result arrives in a callback, so a timer tick that calls this and then reads
     * javaScriptState sees the value from an earlier probe, not this one.
     */
    private void checkUUX() {
        final ValueCallback<String> evaluateJavascriptCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Null, "null" or "0" count as crashed, and any result other than 1 to 3,
                // including 4, becomes MOB_LOADED.
                if (s == null || s.contentEquals("null") || s.contentEquals("0")) {
                    javaScriptState = JavaScriptState.JAVA_SCRIPT_CRASHED;
                } else if (s.contentEquals("1")) {
                    javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
                } else if (s.contentEquals("2")) {
                    javaScriptState = JavaScriptState.NGAM_LOADED;
                } else if (s.contentEquals("3")) {
                    javaScriptState = JavaScriptState.WEDGE_LOADED;
                } else {
                    javaScriptState = JavaScriptState.MOB_LOADED;
                }
                new Handler(Looper.getMainLooper()).post( () -> logJavaScriptAndWebViewStates());
            }

            private void logJavaScriptAndWebViewStates() {
                Log.d(TAG, "Got JavaScript State: " + JavaScriptState.JAVASCRIPT_STATES[LoginStateController.this.javaScriptState]);
                Log.d(TAG, "Got webview state: " + UUXWebViewState.UUX_WEBVIEW_STATES[LoginStateController.this.uuxWebViewState]);
            }
        };
        // With no web view the probe is skipped and javaScriptState keeps its last value.
        if (uuxWebView != null) {
            // Returns how far the UUX javascript has loaded (0 crashed, 1 nothing, up to 4 fully loaded)
            new Handler(Looper.getMainLooper()).post(() -> runUuxJavascript(  "(function(c) {" +
                    "    var uuxState = 1;" +
                    "    try {" +
                    "        if( typeof(Ngam) != typeof(Undefined) ) {" +
                    "            uuxState = 2;" +
                    "           if( typeof(wedgeIntegrationController) != typeof(Undefined) ) {" +
                    "               uuxState =  3;" +
                    "               if( typeof(__MOB) != typeof(Undefined) ) {" +
                    "                       uuxState = 4;" +
                    "               }" +
                    "           }" +
                    "       }" +
                    "   } catch (exception) {" +
                    "        uuxState = 0" +
                    "   } return uuxState; })();", evaluateJavascriptCallback));
        }
    }

    /**
     * Posted from setUUXLoadedLoginPage; runs the same readiness check as the other entry points.
     */
    private void retryLoginFromNativeOnUuxLoaded() {
        loginFromNativeIfReady();
    }

    /**
     * Posted from setNativeLoginSuccess.
     */
    private void retryLoginFromNativeOnSuccess() {
        loginFromNativeIfReady();
    }

    /**
     * Proceeds only when native login succeeded, the probe reported MOB_LOADED and a web view is
     * set. The sticky LoginEvent is removed before the cookie write, so only the first ready
     * attempt per login goes on, and later attempts find null and only leave a breadcrumb.
     */
    private void loginFromNativeIfReady() {
        synchronized (this) {
            Log.d(TAG, "loginFromNativeIfReady called");
            leaveBreadcrumb("loginFromNativeIfReady called", BreadcrumbType.STATE);
            if (nativeLoginState == NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY && javaScriptState == JavaScriptState.MOB_LOADED && uuxWebView != null) {
                final LoginEvent loginEvent = ObserverBus.getInstance().getStickyEventFromDefault(LoginEvent.class);
                if (loginEvent != null) {
                    ObserverBus.getInstance().removeStickEventFromDefault(LoginEvent.class);
                    // Cookies go to the base URL of WebFragment.mWebView; when the write
                    // completes, the callback posts the LoginFromNative call to the main thread,
                    // and its result chooses fully logged in or failed.
                    CookieManager.getInstance().setCookie(WebFragment.mWebView.baseUrl, loginEvent.getCookies(), new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean success) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs later on the main thread, outside the lock taken above.
                                    loginFromNativeCalledTime = System.currentTimeMillis();
                                    transitionToUUXState = TransitionToUUXState.LOGIN_FROM_NATIVE_CALLED;
                                    Boolean loginSuccessWasStarted = uuxWebView.LoginFromNative(loginEvent);
                                    if (loginSuccessWasStarted) {
                                        setUUXFullyLoggedIn();
                                    } else {
                                        setUUXLoginFailed();
                                    }
                                    logState("loginFromNativeIfReady finished with success: " + loginSuccessWasStarted);
                                }
                            });
                        }
                    });

                    // Called right after setCookie, without waiting for its callback.
                    CookieManager.getInstance().flush();
                } else {
                    leaveBreadcrumb("loginFromNativeIfReady called and loginEvent is null", BreadcrumbType.STATE);
                    Log.d(TAG, "loginFromNativeIfReady called and loginEvent is null");
                }
            } else {
                leaveBreadcrumb("loginFromNativeIfReady called when not ready", BreadcrumbType.STATE);
                Log.d(TAG, "loginFromNativeIfReady called called when not ready");
            }
        }
    }


    /**
     * Clears page-related states, then reloads if the reload counter allows another try for this
     * base URL, and otherwise fails the load.
     */
    private synchronized void resetAndReloadUUXWebView() {
        uuxWebViewState = UUXWebViewState.UNINITIALIZED;
        transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
        javaScriptState = JavaScriptState.NO_JAVA_SCRIPT_LOADED;
        if (WebConnectionReloadCounter.getInstance().shouldReload(uuxWebView.baseUrl)) {
            WebConnectionReloadCounter.getInstance().logReload(uuxWebView.baseUrl);
            startLoadingUUX();
        } else {
            failLoadingUUX();
        }
    }

    /**
     * Hides the loading message, clears the resource cache and reload counts, stops the timer and
     * posts a localized network error; native login state is not changed.
     */
    private synchronized void failLoadingUUX() {
        Bugsnag.notify(new Exception("failLoadingUUX2"));
        setShouldShowLoadingMessage(false);
        WebResourceCache.getInstance().clearCache();
        WebConnectionReloadCounter.getInstance().resetCounts();
        resetloginTimer();
        String mOnlineConnectErrorText = MainActivity.getInstance().getApplicationContext().getString(R.string._t_mob_login_network_error);
        ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(mOnlineConnectErrorText));
    }

    /**
     * Any earlier timer is cancelled first, so at most one runs; the daemon thread does not keep
     * the process alive, and the first tick runs with no delay.
     */
    private synchronized void startLoginTimer() {
        resetloginTimer();
        loginTimer = new Timer("LoginStateController", true);
        loginTimerTask = new LoginTimerTask();
        loginTimer.schedule(loginTimerTask, 0, TIMER_DELAY_MILLISECS);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startLoginTimer builds a new one
     * after this has set the references to null.
     */
    private synchronized void resetloginTimer() {
        if (loginTimerTask != null) {
            loginTimerTask.cancel();
        }
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer.purge();
        }
        loginTimerTask = null;
        loginTimer = null;
    }

    /**
     * Acts only when the transition state is not WAITING_FOR_LOGIN, so a logoff before any
     * handoff, or a second logoff, does nothing; the web view state drops to INITIALIZED and the
     * reference is kept.
     */
    private synchronized void setLoggedOff() {
        if(transitionToUUXState != TransitionToUUXState.WAITING_FOR_LOGIN) {
            nativeLoginState = NativeLoginState.WAITING_TO_LOGIN;
            uuxWebViewState = UUXWebViewState.INITIALIZED;
            transitionToUUXState = TransitionToUUXState.WAITING_FOR_LOGIN;
            resetTimeTrackers();
            resetloginTimer();
            // Passing null removes session cookies without a completion callback.
            CookieManager.getInstance().removeSessionCookies(null);
            AnalyticsHub.getInstance().dispatchEvent("logout", null);
            leaveBreadcrumb("logout", BreadcrumbType.STATE);
            logState("setLoggedOff");
            SdkModuleStore.INSTANCE.lifeCycleModuleOnLogout();
        }
    }

    /**
     * Builds breadcrumb metadata from the state names, using each state value as an array index.
     */
    private void leaveBreadcrumbWithStates(String breadcrumbMessage, BreadcrumbType breadcrumbType) {

        Map<String, Object> metaData = new HashMap<String, Object>() {{
            put("uuxWebViewState", UUXWebViewState.UUX_WEBVIEW_STATES[uuxWebViewState]);
            // The progress is left out while uuxWebView is null. Breadcrumbs are posted to the main
            // thread, so the values read here are whatever the fields hold when the post runs, not
            // when it was queued.
            if (uuxWebView != null) {
                put("WebViewProgress", uuxWebView.getProgress());
            }
            put("nativeLoginState", NativeLoginState.NATIVE_LOGIN_STATES[nativeLoginState]);
            put("TransitionState", TransitionToUUXState.TRANSITION_TO_UUX_STATES[transitionToUUXState]);
            put("javaScriptState", JavaScriptState.JAVASCRIPT_STATES[javaScriptState]);
        }};
        // The logon time is added only after a native finish has been recorded.
        if (nativeLoginFinishTime != 0) {
            metaData.put("Native logon time", String.valueOf(loadTime(nativeLoginStartTime, nativeLoginFinishTime)));
        }
        Bugsnag.leaveBreadcrumb(breadcrumbMessage, metaData, breadcrumbType);
    }

    /**
     * Posts the breadcrumb to the main thread.
     */
    private void leaveBreadcrumb(String breadcrumbnessage, BreadcrumbType breadcrumbType) {
        new Handler(Looper.getMainLooper()).post(() -> leaveBreadcrumbWithStates(breadcrumbnessage, breadcrumbType));
    }

    /**
     * The division is done in long arithmetic before widening to double. Example: start 1000 and
     * end 3500 give 2500 / 1000 = 2, returned as 2.0.
     */
    private double loadTime(long startTimeInMilliseconds, long endTimeInMilliseconds) {
        return (endTimeInMilliseconds - startTimeInMilliseconds) / 1000;
    }

    /**
     * Runs on the timer's own thread every 5 seconds and posts work that touches the web view or
     * the bus to the main looper.
     */
    private class LoginTimerTask extends TimerTask {

        /**
         * Counts ticks after native login succeeded; it chooses the message and gates the stall
         * check.
         */
        private int loopCountTracker = 0;

        /**
         * Indexed by loopCountTracker; getReloadMessage returns null for a count of 0, so index 0
         * is never used, and counts of 7 or more use the last entry.
         */
        private final String[] reloadMessageStings = new String[]{
                "Connecting to online banking, please wait.",
                "Connecting to online banking, please wait.",
                "Loading is taking longer than expected, please wait.",
                "Loading is taking longer than expected, please wait.",
                "Your connection may be slow, but we're going to keep trying",
                "Your connection may be slow, but we're going to keep trying",
                "Your connection may be slow, but we're going to keep trying",
                "We're continuing to try and connect, please continue to wait"
        };


        @Override
        public void run() {
            // Before native success a tick only checks the timeout and the loading message.
            if (nativeLoginState == NativeLoginState.LOGIN_COMPLETED_SUCCESSFULLY) {
                checkUUX();
                loopCountTracker++;
                if (uuxWebViewState == UUXWebViewState.UNINITIALIZED || uuxWebView == null) {
                    Log.d(TAG, "UUX WebView is not initialized");
                    Bugsnag.notify(new Exception("UUX WebView is not initialized"));
                } else {
                    Log.d(TAG, "UUX is loaded or ready for login.  Current state: " + uuxWebViewState);
                    leaveBreadcrumb("UUX is loaded or ready for login", BreadcrumbType.STATE);
                    if (javaScriptState == JavaScriptState.MOB_LOADED) {
                        new Handler(Looper.getMainLooper()).post(() -> loginFromNativeOnTimer());
                    } else if (loopCountTracker > 1) {
                        new Handler(Looper.getMainLooper()).post(() -> resetIfWebViewStalled());
                    }
                }
            }

            // Example: a tick 135000 ms after native login start exceeds 130000 and calls
            // failLoadingUUX, which cancels this timer from inside its own run.
            if ((System.currentTimeMillis() - nativeLoginStartTime) > MAX_LOADING_TIME_MILLISECS) {
                leaveBreadcrumb("UUX failed to load and timing out.", BreadcrumbType.STATE);
                failLoadingUUX();
            } else if (shouldShowLoadingMessage) {
                // Before native success loopCountTracker stays 0, so the posted event carries a
                // null message.
                new Handler(Looper.getMainLooper()).post(() -> showReloadMessage());
            }
            logState("TimerTask");
        }

        /**
         * Progress 100 means the page finished loading but the probe has not reached MOB_LOADED,
         * so the page is reset and reloaded.
         */
        private void resetIfWebViewStalled() {
            if (uuxWebView.getProgress() == 100) {
                leaveBreadcrumb("WebView finished loading, but UUX did not initialize", BreadcrumbType.STATE);
                resetAndReloadUUXWebView();
            }
        }

        private void loginFromNativeOnTimer() {
            loginFromNativeIfReady();
        }

        private void showReloadMessage() {
            ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(true, getReloadMessage()));
        }

        /**
         * Example: a count of 3 selects index 3, "Loading is taking longer than expected, please
         * wait."; a count of 10 is clamped to index 7.
         */
        private String getReloadMessage() {
            if (loopCountTracker <= 0) {
                return null;
            }
            int indexToUse = loopCountTracker < reloadMessageStings.length ? loopCountTracker : reloadMessageStings.length - 1;
            return "Loading ...\n\n" + reloadMessageStings[indexToUse];
        }

    }

    /**
     * Logs only three of the four state machines; the JavaScript state is left out.
     */
    private void logState(String stateDescription) {
        String logMessage = stateDescription + ":";
        logMessage += "\n\tuuxWebViewState: " + UUXWebViewState.UUX_WEBVIEW_STATES[uuxWebViewState];
        logMessage += "\n\tnativeLoginState: " + NativeLoginState.NATIVE_LOGIN_STATES[nativeLoginState];
        logMessage += "\n\ttransitionToUUXState: " + TransitionToUUXState.TRANSITION_TO_UUX_STATES[transitionToUUXState];
        Log.d(TAG, logMessage);
    }
}
