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

import org.greenrobot.eventbus.r.b_2;
import org.greenrobot.eventbus.r.c_2;
import org.greenrobot.eventbus.r.d_2;
import org.greenrobot.eventbus.r.e_2;

/**
 * Precomputed EventBus subscriber index mapping each subscriber class to its handler methods by
 * name and event type, so handlers can be found without reflective scanning. Each method name here
 * must match a method on that class taking that event type, or lookup for that class will fail.
 */
public class EventBusIndex implements d_2 {

    private static final Map<Class<?>, c_2> SUBSCRIBER_INDEX;

    static {
        // Filled once in the static initializer and never changed afterward, so concurrent reads
        // after class loading see a fixed map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, c_2>();

        // The true argument is passed as-is to b_2 for every entry; each e_2 pairs a handler
        // method name with the event class it receives.
        putIndex(new b_2(com.q2.app.core.ui.login.BiometricsCaptureFragment.class, true, new e_2[] {
			new e_2("errorOnAuthentication", BiometricsAuthenticationErrorEvent.class),
			new e_2("onFailedLoginResponse", FailedLoginResponseEvent.class),
			new e_2("onAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.AccountSelectionDialogFragment.class, true, new e_2[] {
			new e_2("onAccountsLoaded", AccountsLoadedEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.DepositHistory.DepositHistoryDrawerFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
			new e_2("onShouldLoadDepositHistoryEvent", ShouldLoadDepositHistoryEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.web.KeychainExtension.class, true, new e_2[] {
			new e_2("onTouchAuthenticationSuccess", BiometricsAuthenticationSuccessEvent.class),
			new e_2("onTouchAuthenticationFailure", BiometricsAuthenticationErrorEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.ui.login.BiometricsEnrollFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.views.LoginView.class, true, new e_2[] {
			new e_2("onRememberUserEvent", RememberUserEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.web.MenuExtension.class, true, new e_2[] {
			new e_2("onEvent", DrawerEvent.class),
			new e_2("onShowSubViewEvent", ShowSubViewEvent.class),
			new e_2("onCloseSubViewEvent", CloseSubViewEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.DepositFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
			new e_2("onClearFocusEvent", ClearFocusEvent.class),
			new e_2("handleSubmission", ImageProcessingResultEvent.class),
			new e_2("onAccountSelected", AccountSelectedEvent.class),
			new e_2("onRDCCheckImagesReceivedEvent", RDCCheckImagesReceivedEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.online.Q2WebChromeClient.class, true, new e_2[] {
			new e_2("receivedPermissionsEvent", PermissionsResultEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.online.LoginStateController.class, true, new e_2[] {
			new e_2("onLoginEvent", LoginEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.ui.login.PinEnrollFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.online.WebFragment.class, true, new e_2[] {
			new e_2("onRunJavascriptEvent", RunJavascriptEvent.class),
			new e_2("freezeOnline", FreezeOnlineEvent.class),
			new e_2("unFreezeOnline", UnFreezeOnlineEvent.class),
			new e_2("onBackPressed", BackButtonPressedEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.DepositResultsFragment.class, true, new e_2[] {
			new e_2("proceedWithErrorsFinished", ProceedWithDepositEvent.class),
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
			new e_2("OnBackButtonPressedEvent", BackButtonPressedEvent.class),
        }));

        // Only WebActivity's declared handler is listed; a subclass is a separate map key and gets
        // no entry from this one.
        putIndex(new b_2(com.q2.app.core.ui.WebActivity.class, true, new e_2[] {
			new e_2("onNonNativeTouchLogin", BiometricsLoginEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.MrdcValidator.class, true, new e_2[] {
			new e_2("onEvent", WebNavigationEvent.class),
			new e_2("capturedFrontOfCheck", ProcessFrontImage.class),
			new e_2("capturedBackOfCheck", ProcessBackImage.class),
        }));

        putIndex(new b_2(AppEventManager.class, true, new e_2[] {
			new e_2("handleEvent", AppEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.ui.login.PinCaptureFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.views.PinCodeView.class, true, new e_2[] {
			new e_2("showKeyboard", ShowPinCodeKeyboardEvent.class),
			new e_2("onPinLockoutEvent", PINLockoutEvent.class),
        }));

        putIndex(new b_2(NavigationManager.class, true, new e_2[] {
			new e_2("showSubView", ShowSubViewEvent.class),
			new e_2("closeSubView", CloseSubViewEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.online.WebUiClient.class, true, new e_2[] {
			new e_2("onWebViewHistoryChanged", WebViewHistoryChangeEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.ui.login.BiometricsConfigurationFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

        // Several methods share the name onEvent here; they are told apart by their event types,
        // so each name/type pair must remain distinct.
        putIndex(new b_2(com.q2.app.core.ui.MainActivity.class, true, new e_2[] {
			new e_2("onShowLoadingEvent", ShowLoadingEvent.class),
			new e_2("onUpdateUnreadCountEvent", UpdateUnreadCountEvent.class),
			new e_2("onDownloadEvent", DownloadEvent.class),
			new e_2("onLoginEvent", LoginEvent.class),
			new e_2("storeJavascriptEvent", StoreEventBasedJavascriptEvent.class),
			new e_2("stopShowingFirstLoadSpinner", FirstPageLoadedEvent.class),
			new e_2("onEvent", WebNavigationEvent.class),
			new e_2("onEvent", TranslucentStatusBarEvent.class),
			new e_2("onEvent", DrawerEvent.class),
			new e_2("onAnimationEvent", AnimationEvent.class),
			new e_2("toggleBrowserNavigationView", BrowserNavigationBarToggleEvent.class),
			new e_2("refreshDrawerTheme", ThemeRefreshEvent.class),
        }));

        // Two different methods receive LoginEvent; both are listed, so one event reaches both
        // handlers.
        putIndex(new b_2(com.q2.app.core.ui.LoginFragment.class, true, new e_2[] {
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
			new e_2("showStandardLogin", ShowStandardLoginEvent.class),
			new e_2("loggedOff", LoginEvent.class),
			new e_2("onPinLoginFailure", PinLoginFailureEvent.class),
			new e_2("onTouchLoginAfterPasswordChange", BiometricsAuthenticationErrorEvent.class),
			new e_2("onFailedLoginResponseEvent", FailedLoginResponseEvent.class),
			new e_2("onLoginEvent", LoginEvent.class),
			new e_2("onPINValidated", PINValidatedEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.mrdc.MrdcTabsFragment.class, true, new e_2[] {
			new e_2("OnBackButtonPressedEvent", BackButtonPressedEvent.class),
        }));

        putIndex(new b_2(com.q2.app.core.ui.login.PinAccountCaptureFragment.class, true, new e_2[] {
			new e_2("errorOnAuthentication", PinAccountAuthenticationErrorEvent.class),
			new e_2("authenticationSuccess", PinAccountAuthenticationSuccessEvent.class),
			new e_2("onFailedLoginResponse", FailedLoginResponseEvent.class),
			new e_2("handleThemeRefresh", ThemeRefreshEvent.class),
        }));

    }

    private static void putIndex(c_2 info) {
        // Keyed by the subscriber class from info.b(); putting a second entry for the same class
        // would replace the first.
        SUBSCRIBER_INDEX.put(info.b(), info);
    }

    @Override
    public c_2 getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry yields null.
        c_2 info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
