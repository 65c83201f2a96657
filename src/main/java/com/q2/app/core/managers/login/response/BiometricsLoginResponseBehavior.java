/*
 * Handles the result of a biometric login request by posting app events, recording analytics and
 * storing login state. On failure, onFailure stops the logon timer, shows a generic error and
 * sends a failed analytics record. On success, onLoginSuccess registers the user id, notifies SDK
 * modules and sends analytics, then branches on the enrollment flag. During enrollment it stores
 * the held credentials for later biometric use and posts a biometrics success event. Otherwise it
 * posts a sticky SUCCESS LoginEvent. The other methods persist the last username and login method,
 * and send the user back to biometric capture after a password change.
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
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.ui.login.BiometricsCaptureFragment;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.utils.login.LoginHelper;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_utils.analytics.AnalyticsEvent;
import com.q2.q2_utils.analytics.LoginEvent2;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * This class describes and executes the desired behavior for login using biometrics.
 */
public class BiometricsLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    private static final String TAG = "TouchLoginResponse";

    /**
     * Fixed at construction and never changed; it alone decides which branch onLoginSuccess takes.
     */
    private boolean mIsAuthenticatingEnrollment;
    /**
     * Used for localized strings, secure storage, default preferences and credential storage, so
     * it must outlive this object's callbacks.
     */
    private Context mContext;

    public BiometricsLoginResponseBehavior(Context context, boolean isAuthenticatingEnrollment) {
        mContext = context;
        mIsAuthenticatingEnrollment = isAuthenticatingEnrollment;
    }

    /**
     * The user always sees the same generic localized error, whatever the Throwable was; only the
     * analytics record carries t.getMessage(), which may be null.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop",""));
        ObserverBus.getInstance().postToDefault(new BiometricsAuthenticationErrorEvent(mContext.getString(R.string._t_mob_android_login_generic_error)));

        LoginEvent2 event = new LoginEvent2();
        event.withSuccess(false);
        event.withMethod("touchID");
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
        // Also stores the id in UserCredentialsHolder and Bugsnag as a side effect; yields "" when
        // data.userId is missing, so analytics then gets an empty user id.
        String userID = getUserID(loginResponse);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "touchID");
        putAppSettings(params, mContext);
        // Modules are told about the successful authentication before any analytics or login
        // events go out.
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();

        // Send LoginEvent2
        LoginEvent2 event = new LoginEvent2();
        event.withMethod("touchID");
        event.withSuccess(true);
        event.withUserId(userID);
        event.send();

        if (mIsAuthenticatingEnrollment) {
            new AnalyticsEvent("enrollment_finished_biometric").send();
            UserCredentialsHolder userCredentials = UserCredentialsHolder.getInstance();
            // Reads the username and password from the shared holder, so the holder must still
            // contain the credentials used for this login when the response arrives.
            new BiometricsAuthentication(mContext).storeAuthenticatedTouchUser(userCredentials.getUsername(), userCredentials.getPassword());
            // The loading message is switched off and hidden before the success event is posted,
            // so the event's handler does not start under a visible loading state.
            LoginStateController.getInstance().setShouldShowLoadingMessage(false);
            ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
            ObserverBus.getInstance().postToDefault(new BiometricsAuthenticationSuccessEvent(false, loginResponse, statusCode, readyStatus, message, effectiveCapabilities));
        } else {
            // Only the non-enrollment path stops the logon timer on success.
            ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop",""));
            ObserverBus.getInstance().postToDefault(new AppEvent("loginTypeTouch",""));
            // Posted sticky, so subscribers that register after this call still receive the
            // SUCCESS event.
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

            // apply() writes asynchronously, so a read right after this call may briefly return
            // the previous method.
            spe.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_TOUCH.toString());
            spe.apply();
        }

        /**
         * The message is kept only as a Bugsnag breadcrumb. The FAILED LoginEvent is posted before
         * the capture screen is shown with "password_reset" set, so the user re-captures
         * biometrics with the new password.
         */
        @Override
        public void reauthenticateCredentialsAfterPasswordChange(final String message) {
            Bugsnag.leaveBreadcrumb("Biometrics reauthenticateCredentialsAfterPasswordChange",
                    new HashMap<String, Object>() {{
                        put("message", message);
                    }}, BreadcrumbType.STATE);

            ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
            Bundle args = new Bundle();
            args.putBoolean("password_reset", true);

            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsCaptureFragment.class, args, true, 2));
        }
    }
