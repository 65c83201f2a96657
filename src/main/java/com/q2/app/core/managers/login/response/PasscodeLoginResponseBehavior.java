/*
 * Handles the result of a passcode login request. On failure, onFailure stops the logon timer,
 * posts a passcode error event and sends a failed analytics record. On success, onLoginSuccess
 * registers the user id, notifies modules and sends analytics, then picks one of three paths.
 * Enrollment stores the login data and posts a script for the landing page. Re-login after a
 * password change stores the data and proceeds with login. A plain login posts a sticky SUCCESS
 * LoginEvent. A static flag links the two sides: reauthenticateCredentialsAfterPasswordChange sets
 * it on one instance, and the next onLoginSuccess on any instance reads and clears it.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.StoreEventBasedJavascriptEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationErrorEvent;
import com.q2.app.core.events.login.PinAccountAuthenticationSuccessEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.login.PinAccountCaptureFragment;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.LoginHelper;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_utils.analytics.AnalyticsEvent;
import com.q2.q2_utils.analytics.LoginEvent2;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * This class describes and executes the desired behavior for pin authenticated login.
 */
public class PasscodeLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    private static final String TAG = "PasscodeLoginResponse";

    private Context mContext;
    /**
     * Fixed per instance; when true it takes precedence over the password-change flag in
     * onLoginSuccess.
     */
    private boolean mIsAuthenticatingEnrollment;

    public PasscodeLoginResponseBehavior(Context context, boolean isAuthenticatingEnrollment) {
        mContext = context;
        mIsAuthenticatingEnrollment = isAuthenticatingEnrollment;
    }

    /**
     * Static, so it is shared by every instance. It is set after a password change and cleared
     * only on the password-change success path. If the next success runs in enrollment mode, the
     * flag stays set for a later login.
     */
    private static boolean mIsPasswordChangeAuthentication;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop",""));
        // Unlike the standard behavior, failure also posts a user-facing error event carrying a
        // generic localized message; t's own message goes only to analytics.
        ObserverBus.getInstance().postToDefault(new PinAccountAuthenticationErrorEvent(mContext.getString(R.string._t_mob_android_login_generic_error)));

        LoginEvent2 event = new LoginEvent2();
        event.withSuccess(false);
        event.withMethod("passcode");
        event.withLoginErrorMessage(t.getMessage());
        event.send();
    }

    @Override
    public void onLoginSuccess(JSONObject loginResponse,
                               int statusCode,
                               int readyStatus,
                               String message,
                               String effectiveCapabilities,
                               String availableCapabilities) {

        String userID = getUserID(loginResponse);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "passcode");
        putAppSettings(params, mContext);

        // Notify modules that user has been authenticated
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();

        // Send LoginEvent2
        LoginEvent2 event = new LoginEvent2();
        event.withSuccess(true);
        event.withMethod("passcode");
        event.withUserId(userID);
        event.send();

        // Checked in this order: enrollment first, then password-change re-login, then plain
        // login. Only the plain branch stops the logon timer and posts a LoginEvent.
        if (mIsAuthenticatingEnrollment) {
            ObserverBus.getInstance().postToDefault(new PinAccountAuthenticationSuccessEvent());
            // The response is stored in PinAuthentication instead of being posted, so login can
            // continue later from that stored data.
            PinAuthentication.setLoginData(loginResponse, statusCode, readyStatus, message, effectiveCapabilities);
            ObserverBus.getInstance().postToDefault(new StoreEventBasedJavascriptEvent("landingPage", "window.setEnrollment(true, '4DP');"));
            new AnalyticsEvent("enrollment_finished_passcode").send();
        } else if (mIsPasswordChangeAuthentication) {
            PinAuthentication.setLoginData(loginResponse, statusCode, readyStatus, message, effectiveCapabilities);
            // Continues the login that was held back after the password change, using the data
            // stored just before; setLoginData must run first.
            PinAuthentication.proceedWithLogin();
            // Cleared only after proceedWithLogin returns, so a later success goes down the plain
            // path again. If that call throws, the flag stays set.
            mIsPasswordChangeAuthentication = false;
        } else {
            ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop",""));
            ObserverBus.getInstance().postToDefault(new AppEvent("loginTypePin",""));
            // Sticky, so late subscribers still see the SUCCESS event.
            ObserverBus.getInstance().postStickyToDefault(new LoginEvent(
                    LoginEvent.LoginAction.SUCCESS,
                    loginResponse,
                    statusCode,
                    readyStatus,
                    message,
                    effectiveCapabilities,
                    availableCapabilities
            ));
        }
    }

    @Override
    public void setLastUserName(String username) {
        new SecureStorage(mContext).save(StorageKeys.LAST_USERNAME, username);
    }

    @Override
    public void setLastLoginMethodUsed() {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor spe = sp.edit();

            // Stored asynchronously by apply(); the passcode option's toString() is the value
            // persisted.
            spe.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString());
            spe.apply();
        }

        @Override
        public void reauthenticateCredentialsAfterPasswordChange(final String message) {
            Bugsnag.leaveBreadcrumb("Passcode reauthenticateCredentialsAfterPasswordChange",
                    new HashMap<String, Object>() {{
                        put("message", message);
                    }}, BreadcrumbType.STATE);

            ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
            Bundle args = new Bundle();
            args.putBoolean("password_reset", true);
            // Posts FAILED, then opens the passcode capture screen with "password_reset" set. The
            // static flag is raised right after these posts, so the next successful passcode login
            // takes the password-change branch.
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinAccountCaptureFragment.class, args, true, 2));

            // Flag that we are trying to proceed with login after changing password
            mIsPasswordChangeAuthentication = true;
        }
    }
