/*
 * Supplies greenrobot EventBus with a prebuilt table that maps each subscriber class to its
 * handler method names and the event class each handler takes, so handlers can be found without
 * scanning classes. The static block fills one map when the class loads, putIndex keys each entry
 * by its subscriber class, and getSubscriberInfo answers lookups from that map. Each entry must
 * name a method that the listed class really declares with that parameter type, because EventBus
 * resolves every name and event type against the class when an instance registers.
 */
package com.q2.app.core;

import com.q2.app.core.events.core.AnimationEvent;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.ClearFocusEvent;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.core.FirstPageLoadedEvent;
import com.q2.app.core.events.core.FreezeOnlineEvent;
import com.q2.app.core.events.core.PermissionsResultEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.core.UnFreezeOnlineEvent;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.BiometricsLoginEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.PINValidatedEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.events.login.ShowStandardLoginEvent;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.ProceedWithDepositEvent;
import com.q2.app.core.events.mrdc.ProcessBackImage;
import com.q2.app.core.events.mrdc.ProcessFrontImage;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.events.mrdc.ShouldLoadDepositHistoryEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.events.network.WebViewHistoryChangeEvent;
import com.q2.app.core.managers.NavigationManager;
import com.q2.app.core.managers.appevents.AppEventManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Lookups from EventBus arrive only through getSubscriberInfo.
 */
public class EventBusIndex implements SubscriberInfoIndex {

    /**
     * Written only during static initialization; class initialization finishes before any lookup
     * can run, so readers on any thread see the full map without locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Once the block below finishes, the map holds 25 entries, one per distinct subscriber
        // class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is passed as-is to SimpleSubscriberInfo for every entry; each
        // SubscriberMethodInfo pairs a handler method name with the event class it receives.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsCaptureFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("errorOnAuthentication", BiometricsAuthenticationErrorEvent.class),
			new SubscriberMethodInfo("onFailedLoginResponse", FailedLoginResponseEvent.class),
			new SubscriberMethodInfo("onAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // Each two-argument SubscriberMethodInfo takes the library defaults: delivery on the
        // posting thread, priority 0 and not sticky. These handlers therefore run synchronously on
        // whichever thread posts the event.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.AccountSelectionDialogFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onAccountsLoaded", AccountsLoadedEvent.class),
        }));

        // ThemeRefreshEvent is indexed for this class, for several fragments below and, under
        // refreshDrawerTheme, for MainActivity, so one post reaches each of them that is
        // registered at the time.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.DepositHistory.DepositHistoryDrawerFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
			new SubscriberMethodInfo("onShouldLoadDepositHistoryEvent", ShouldLoadDepositHistoryEvent.class),
        }));

        // Both biometric result events also go to BiometricsCaptureFragment, and the error event
        // also goes to LoginFragment, so one result is delivered to each of these that is
        // registered.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.web.KeychainExtension.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onTouchAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
			new SubscriberMethodInfo("onTouchAuthenticationFailure", BiometricsAuthenticationErrorEvent.class),
        }));

        // Handles only theme refreshes, as do PinEnrollFragment, PinCaptureFragment and
        // BiometricsConfigurationFragment.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsEnrollFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // RememberUserEvent has no other receiver in this index.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.views.LoginView.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onRememberUserEvent", RememberUserEvent.class),
        }));

        // ShowSubViewEvent and CloseSubViewEvent are also indexed for NavigationManager, and
        // DrawerEvent for MainActivity, so each registered receiver gets every post of these
        // events.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.web.MenuExtension.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onEvent", DrawerEvent.class),
			new SubscriberMethodInfo("onShowSubViewEvent", ShowSubViewEvent.class),
			new SubscriberMethodInfo("onCloseSubViewEvent", CloseSubViewEvent.class),
        }));

        // ImageProcessingResultEvent is indexed only here, under handleSubmission; the other four
        // events handled here are theme, focus, account and check-image updates.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.DepositFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
			new SubscriberMethodInfo("onClearFocusEvent", ClearFocusEvent.class),
			new SubscriberMethodInfo("handleSubmission", ImageProcessingResultEvent.class),
			new SubscriberMethodInfo("onAccountSelected", AccountSelectedEvent.class),
			new SubscriberMethodInfo("onRDCCheckImagesReceivedEvent", RDCCheckImagesReceivedEvent.class),
        }));

        // PermissionsResultEvent has this class as its only indexed receiver.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.Q2WebChromeClient.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("receivedPermissionsEvent", PermissionsResultEvent.class),
        }));

        // LoginEvent is also indexed for MainActivity, and twice for LoginFragment.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.LoginStateController.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinEnrollFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // BackButtonPressedEvent is also indexed for DepositResultsFragment and MrdcTabsFragment.
        // Every entry has the same default priority, so registered receivers run in the order they
        // registered.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.WebFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onRunJavascriptEvent", RunJavascriptEvent.class),
			new SubscriberMethodInfo("freezeOnline", FreezeOnlineEvent.class),
			new SubscriberMethodInfo("unFreezeOnline", UnFreezeOnlineEvent.class),
			new SubscriberMethodInfo("onBackPressed", BackButtonPressedEvent.class),
        }));

        // The handler name OnBackButtonPressedEvent starts with a capital O here and in
        // MrdcTabsFragment, and the entry must keep that exact spelling to match the declared
        // method.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.DepositResultsFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("proceedWithErrorsFinished", ProceedWithDepositEvent.class),
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
			new SubscriberMethodInfo("OnBackButtonPressedEvent", BackButtonPressedEvent.class),
        }));

        // BiometricsLoginEvent is received only by this activity in the index.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.WebActivity.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onNonNativeTouchLogin", BiometricsLoginEvent.class),
        }));

        // ProcessFrontImage and ProcessBackImage are indexed only here. WebNavigationEvent also
        // goes to MainActivity, through a method that is also named onEvent.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.MrdcValidator.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onEvent", WebNavigationEvent.class),
			new SubscriberMethodInfo("capturedFrontOfCheck", ProcessFrontImage.class),
			new SubscriberMethodInfo("capturedBackOfCheck", ProcessBackImage.class),
        }));

        // Subscribes to the AppEvent type itself; with EventBus's default event inheritance, any
        // posted subclass of AppEvent also reaches handleEvent.
        putIndex(new SimpleSubscriberInfo(AppEventManager.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleEvent", AppEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinCaptureFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // ShowPinCodeKeyboardEvent and PINLockoutEvent are indexed only for this view.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.views.PinCodeView.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("showKeyboard", ShowPinCodeKeyboardEvent.class),
			new SubscriberMethodInfo("onPinLockoutEvent", PINLockoutEvent.class),
        }));

        // Receives the same two events as MenuExtension, under different method names.
        putIndex(new SimpleSubscriberInfo(NavigationManager.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("showSubView", ShowSubViewEvent.class),
			new SubscriberMethodInfo("closeSubView", CloseSubViewEvent.class),
        }));

        // WebViewHistoryChangeEvent has no other indexed receiver.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.online.WebUiClient.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onWebViewHistoryChanged", WebViewHistoryChangeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.BiometricsConfigurationFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // Twelve handlers, three of them named onEvent and told apart only by parameter type, so
        // the name and event class must match together. This class handles ThemeRefreshEvent with
        // refreshDrawerTheme rather than handleThemeRefresh.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.MainActivity.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("onShowLoadingEvent", ShowLoadingEvent.class),
			new SubscriberMethodInfo("onUpdateUnreadCountEvent", UpdateUnreadCountEvent.class),
			new SubscriberMethodInfo("onDownloadEvent", DownloadEvent.class),
			new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
			new SubscriberMethodInfo("storeJavascriptEvent", StoreEventBasedJavascriptEvent.class),
			new SubscriberMethodInfo("stopShowingFirstLoadSpinner", FirstPageLoadedEvent.class),
			new SubscriberMethodInfo("onEvent", WebNavigationEvent.class),
			new SubscriberMethodInfo("onEvent", TranslucentStatusBarEvent.class),
			new SubscriberMethodInfo("onEvent", DrawerEvent.class),
			new SubscriberMethodInfo("onAnimationEvent", AnimationEvent.class),
			new SubscriberMethodInfo("toggleBrowserNavigationView", BrowserNavigationBarToggleEvent.class),
			new SubscriberMethodInfo("refreshDrawerTheme", ThemeRefreshEvent.class),
        }));

        // LoginEvent is listed twice, so one LoginEvent post calls both loggedOff and onLoginEvent
        // on the same registered instance. PinLoginFailureEvent, PINValidatedEvent and
        // ShowStandardLoginEvent are indexed for this class alone.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.LoginFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
			new SubscriberMethodInfo("showStandardLogin", ShowStandardLoginEvent.class),
			new SubscriberMethodInfo("loggedOff", LoginEvent.class),
			new SubscriberMethodInfo("onPinLoginFailure", PinLoginFailureEvent.class),
			new SubscriberMethodInfo("onTouchLoginAfterPasswordChange", BiometricsAuthenticationErrorEvent.class),
			new SubscriberMethodInfo("onFailedLoginResponseEvent", FailedLoginResponseEvent.class),
			new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
			new SubscriberMethodInfo("onPINValidated", PINValidatedEvent.class),
        }));

        // Handles only back presses; the other BackButtonPressedEvent receivers are listed above.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.mrdc.MrdcTabsFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("OnBackButtonPressedEvent", BackButtonPressedEvent.class),
        }));

        // The two PIN-account authentication events are indexed only for this class.
        putIndex(new SimpleSubscriberInfo(com.q2.app.core.ui.login.PinAccountCaptureFragment.class, true, new SubscriberMethodInfo[] {
			new SubscriberMethodInfo("errorOnAuthentication", PinAccountAuthenticationErrorEvent.class),
			new SubscriberMethodInfo("authenticationSuccess", PinAccountAuthenticationSuccessEvent.class),
			new SubscriberMethodInfo("onFailedLoginResponse", FailedLoginResponseEvent.class),
			new SubscriberMethodInfo("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

    }

    /**
     * Called only from the static block, before any lookup can happen.
     */
    private static void putIndex(SubscriberInfo info) {
        // Keyed by the subscriber class from info.getSubscriberClass(); putting a second entry for
        // the same class would replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with each class it inspects while collecting a subscriber's handlers.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A null result means the class has no entry here, and EventBus then finds that class's
        // handlers by reflection instead.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
