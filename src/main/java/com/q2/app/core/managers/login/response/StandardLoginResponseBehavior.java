/*
 * Handles the result of a login that uses neither biometrics nor passcode. On failure, onFailure
 * only stops the logon timer and sends a failed analytics record; it posts no user-facing error
 * event. On success, onLoginSuccess registers the user id and notifies SDK modules. It then sends
 * analytics that include the device model, and posts a timer stop, a sticky SUCCESS LoginEvent and
 * a "loginTypeStandard" event, in that order. The other methods store the last username and the
 * standard login method. After a password change, the message is surfaced through a
 * failed-response event instead of a capture screen.
 */
package com.q2.app.core.managers.login.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.login.LoginHelper;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.q2_utils.analytics.LoginEvent2;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * This class describes and executes the desired behavior for login not using pin or touch.
 */
public class StandardLoginResponseBehavior extends LoginResponse implements LoginResponseBehavior {

    private static final String TAG = "StandardLoginResponse";

    private Context mContext;

    public StandardLoginResponseBehavior(Context context) {
        mContext = context;
    }

    /**
     * Any error display for this path must come from elsewhere; t.getMessage(), possibly null,
     * reaches only analytics.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop",""));

        LoginEvent2 event = new LoginEvent2();
        event.withSuccess(false);
        event.withMethod("standard");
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
        // Returns "" if the response has no data.userId, in which case the holder and Bugsnag are
        // left untouched.
        String userID = getUserID(loginResponse);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "standard");
        putAppSettings(params, mContext);

        // Notify modules that user has been authenticated
        SdkModuleStore.INSTANCE.lifeCycleModuleOnUserAuthSuccess();

        // Send LoginEvent2
        LoginEvent2 event = new LoginEvent2();
        event.withMethod("standard");
        event.withSuccess(true);
        event.withUserId(userID);
        // Only this behavior adds the device model as an extra analytics parameter.
        event.addParam("deviceModel", Build.MODEL);
        event.send();

        // Here the login-type event is posted after the sticky LoginEvent, the reverse of the
        // biometric and passcode behaviors.
        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop", ""));
        ObserverBus.getInstance().postStickyToDefault(new LoginEvent(
            LoginEvent.LoginAction.SUCCESS,
            loginResponse,
            statusCode,
            readyStatus,
            message,
            effectiveCapabilities,
            availableCapabilities
        ));
        ObserverBus.getInstance().postToDefault(new AppEvent("loginTypeStandard", ""));
    }

    @Override
    public void setLastUserName(String username) {
        new SecureStorage(mContext).save(StorageKeys.LAST_USERNAME, username);
    }

    @Override
    public void setLastLoginMethodUsed() {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor spe = sp.edit();

            // Marks the normal option as the last method used; apply() persists it asynchronously.
            spe.putString(StorageKeys.LOGIN_LAST_USED, LoginHelper.LOGINOPTIONS.LOGIN_NORMAL.toString());
            spe.apply();
        }

        @Override
        public void reauthenticateCredentialsAfterPasswordChange(final String message) {
            // The message is posted as a failed-response event first, so it can be shown to the
            // user, and is then kept as a breadcrumb. No FAILED LoginEvent is posted and no screen
            // is opened.
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(message));
            Bugsnag.leaveBreadcrumb("Standard reauthenticateCredentialsAfterPasswordChange",
                    new HashMap<String, Object>() {{
                        put("message", message);
                    }}, BreadcrumbType.STATE);
        }
    }
