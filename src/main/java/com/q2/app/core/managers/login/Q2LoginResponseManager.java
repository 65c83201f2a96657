package com.q2.app.core.managers.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talradex.AGResponse;
import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.managers.login.response.BiometricsLoginResponseBehavior;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.app.core.managers.login.response.StandardLoginResponseBehavior;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.dialog.SecurityBlockDialogFragment;
import com.q2.app.core.utils.Errors;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.models.LoginResponseEntity;
import com.q2.q2_utils.analytics.LoginEvent2;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Logon user api call response manager.
 * <p>
 * Manages the response received by the logon user api call.
 */
public class Q2LoginResponseManager implements Callback<ResponseBody> {
    private static final String TAG = "Q2LoginResponseManager";

    private LoginResponseBehavior mResponseBehavior;
    private Context mContext;
    private String mBaseUrl;

    private String mUsername;
    private Response<ResponseBody> mResponse;
    private String mResponseBody;

    /**
     * Constructs an instance with the supplied {@link Context} and
     * {@link LoginResponseBehavior}
     *
     * @param context          the current {@link Context}
     * @param responseBehavior the type of behavior for expected response from
     *                         login api call
     */
    public Q2LoginResponseManager(Context context, LoginResponseBehavior responseBehavior, String baseUrl) {
        mContext = context;
        // The username is captured when the manager is built, so a later change in the credentials
        // holder does not affect this response.
        mUsername = UserCredentialsHolder.getInstance().getUsername();
        mBaseUrl = baseUrl;
        mResponseBehavior = responseBehavior;
    }

    /**
     * Deserialize the stored response body as a {@link LoginResponseEntity} via
     * Gson.
     */
    private LoginResponseEntity getDecodedResponse() {
        // Gson returns null for a null or empty body, so callers must handle a null entity without
        // an exception having been thrown.
        try {
            return new Gson().fromJson(mResponseBody, LoginResponseEntity.class);
        } catch (IllegalStateException | NullPointerException | JsonSyntaxException e) {
            Log.d(TAG, "Exception getting errorBody string: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception getting errorBody string", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }

        return null;
    }

    /**
     * Returns a message for the supplied {@link LoginResponseEntity}'s error code,
     * or a generic error message when there is no entity.
     *
     * @param loginResponseEntity a {@link LoginResponseEntity} to get
     *                            a message for.
     * @return A formatted message
     */
    private String getErrorMessage(LoginResponseEntity loginResponseEntity) {
        String message;
        // A null entity, from an empty or unparsable body, falls back to the generic localized
        // message.
        if (loginResponseEntity != null) {
            message = Errors.getByCode(loginResponseEntity.errorReturnCode);
        } else {
            message = mContext.getString(R.string._t_mob_android_login_generic_error);
        }

        return message;
    }

    /**
     * Returns the {@link LoginResponseEntity}'s hydra error value, otherwise 0.
     *
     * @return The hydra error code.
     */
    private int getHydraErrorCode() {
        // Returns 0 when the body is missing or cannot be decoded, which the caller cannot tell
        // apart from a real code of 0.
        LoginResponseEntity loginResponseEntity = getDecodedResponse();
        return (loginResponseEntity == null) ? 0 : loginResponseEntity.errorReturnCode;
    }

    /**
     * Returns the login response's JSON object.
     *
     * @param responseBodyString the current response body string.
     * @return the JSON Object of the response's body.
     */
    private JSONObject getLoginResponseData(String responseBodyString) {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(responseBodyString);

            data.put("loginName", mUsername);

            setTokenFromResponseBodyIfAvailable(data);
        } catch (Exception e) {
            Log.d(TAG, "Exception getting login response data: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception getting login response data", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        return data;
    }

    /**
     * Handles any returned Cookies and returns them in the expected
     * String format.
     *
     * @param data the modified data json object
     * @return a String of the cookies
     */
    private String handleResponseCookies(JSONObject data) {

        // Read the q2token from the response headers
        Q2CookieManager cookieManager = new Q2CookieManager(mContext, CookieManager.getInstance(), mBaseUrl);

        try {
            String q2token = cookieManager.getAndSetQ2TokenFromResponseHeader(mResponse.headers());
            if (!q2token.isEmpty()) {
                data.put("q2token", q2token);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception getting q2Token: " + e.getMessage());
            Bugsnag.notify(e);
        }

        cookieManager.setCookiesInWebView(mResponse.headers());
        return cookieManager.getCookies();
    }

    /**
     * handles the response when a device is blocked. This manager
     * displays the security block returned by the server.
     *
     * @param body the response body string.
     */
    private void handleSecurityBlock(final String body) {
        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonTimerStop", ""));

        // report the login as failed
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));

        SecurityBlockDialogFragment dialog = SecurityBlockDialogFragment.getSecurityBlockFragmentInstance(body);
        // The arguments true and 2 are passed to ShowSubViewEvent unchanged; their meaning is
        // defined by that event.
        ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(dialog, true, 2));
        Bugsnag.leaveBreadcrumb("handleSecurityBlock", new HashMap<String, Object>() {{
            put("body", body);
        }}, BreadcrumbType.STATE);
    }

    /**
     * Handles the response from a standard ardent logon.
     *
     * @param response     the login call's response.
     * @param responseBody the response body as a raw string.
     */
    private void handleStandardArdentResponse(Response<ResponseBody> response, final String responseBody) {
        JSONObject responseJSONObject = null;
        String responseData = "";

        // When parsing fails, responseJSONObject stays null and responseData stays empty, so
        // onLoginSuccess can still be called with a null object.
        if (responseBody != null) {
            try {
                JsonObject responseObject = new JsonParser().parse(responseBody).getAsJsonObject();
                responseJSONObject = new JSONObject(responseObject.toString());
                responseData = responseObject.getAsJsonObject("data").toString();
            } catch(Exception e) {
                Bugsnag.leaveBreadcrumb("Exception parsing standard Ardent Response", new HashMap<String, Object>() {{
                    put("body", responseBody);
                }}, BreadcrumbType.ERROR);
            }
        }

        // handle various response errors
        boolean doHandleUnsuccessfulResponse = !response.isSuccessful()
                                                && shouldHandleUnsuccessfulResponse();
        // Returning here skips the remember-user event, cookie handling, PIN reset and the success
        // callback for every other error code.
        if (doHandleUnsuccessfulResponse) return;

        // An empty or unparsable responseData gives an empty object, so the "initialUuxUrl" lookup
        // below throws and is only reported, and no token is set.
        JSONObject data = getLoginResponseData(responseData);

        // Retrieve Hydra initialUuxUrl and store the value in Settings
        setInitialUuxUrl(data);

        // post the remember-user event
        ObserverBus.getInstance().postToDefault(new RememberUserEvent());

        // Must run after getLoginResponseData so a q2token from the headers is added to the same
        // data object, overriding nothing already present only when the token is non-empty.
        String cookies = handleResponseCookies(data);

        // remove any PIN attempts
        PINLockoutManager.getInstance(mContext).resetLoginAttempts();

        // set the last method of login used
        mResponseBehavior.setLastLoginMethodUsed();
        mResponseBehavior.setLastUserName(mUsername);

        // clear the login timed-out flag
        UUXLifeCycle.getInstance().setLoginTimedOut(false);

        final int status = response.code();
        // Decodes the stored body again; this reads the top-level error code, not the nested
        // "data" object used above.
        final int errorCode = getHydraErrorCode();
        String oauthToken = null;
        Headers headers = response.headers();
        // The q2token header is passed to the behavior separately from the copy that
        // handleResponseCookies may have placed in data.
        if (headers.get("q2token") != null) {
            oauthToken = headers.get("q2token");
        }
        final String encapOauthToken = oauthToken;
        Bugsnag.leaveBreadcrumb("Successful Native Logon", new HashMap<String, Object>() {{
            put("Status", status);
            put("errorCode", errorCode);
        }}, BreadcrumbType.STATE);
        mResponseBehavior.onLoginSuccess(responseJSONObject, status, errorCode,
                encapOauthToken, cookies, mUsername);
    }

    /**
     * @return true if the LoginFragment instance is currently displayed to user
     */
    private boolean loginFragmentIsShowing() {
        // Only an AppCompatActivity context can be checked for the fragment; any other context is
        // treated as the login page not showing.
        if (mContext instanceof AppCompatActivity) {
            Fragment frag = ((AppCompatActivity) mContext)
                    .getSupportFragmentManager()
                    .findFragmentByTag("initial");

            return (frag instanceof LoginFragment && frag.isVisible());
        }
        return false;
    }

    /**
     * Reports a failed login call and posts the matching error events.
     */
    private void sendLoggingEvents(Call<ResponseBody> call, Throwable t) {
        Bugsnag.notify(t);
        // An HTTP error posts its own failed-login event; the timeout and IO branches below post a
        // second one, so one failure can raise more than one event.
        if (t instanceof HttpException) {
            ObserverBus.getInstance().postToDefault(new AppEvent("loginErrorTypeHttp", ((HttpException)t).message()));
            String errorMessage = mContext.getString(R.string._t_mob_login_network_error);
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
        }

        boolean isTimeoutError = t instanceof SocketTimeoutException;
        if (isTimeoutError) {
            // mark the login as timed out
            UUXLifeCycle.getInstance().setLoginTimedOut(true);
            ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonUserTimeout",
                    "Native logonUser call timed out. SocketTimeoutException: " + t.getMessage()));
        }

        // SocketTimeoutException is an IOException, so a timeout also posts the network error
        // event, yet only one failed-login event comes from the combined check below.
        boolean shouldSetIsInterrupted = t instanceof IOException;
        if (shouldSetIsInterrupted) {
            ObserverBus.getInstance().postToDefault(new AppEvent("loginErrorTypeNetwork", t.getMessage()));
        }

        if (isTimeoutError || shouldSetIsInterrupted) {
            String errorMessage = mContext.getString(R.string._t_mob_login_network_error);
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
        }

        // Posted for every failure type while the JavaScript side is still loading, in addition to
        // the events above.
        if (!UUXLifeCycle.getInstance().isJavascriptLoadedFully()) {
            ObserverBus.getInstance().postToDefault(new AppEvent(
                    "loginJavascriptNotYetLoaded",
                    "Native logonUser failure while javascript has not loaded. Exception message: " + t
                .getMessage()));
        }
    }

    /**
     * Called when any error response is returned by the server.
     */
    private void sendResponseError() {
        final LoginResponseEntity decodedResponse = getDecodedResponse();
        final String errorMessage = getErrorMessage(decodedResponse);
        Bugsnag.leaveBreadcrumb("Logon Error Response", new HashMap<String, Object>() {{
            put("decodedResponse", errorMessage);
        }}, BreadcrumbType.ERROR);

        // a 402 while the login page is showing asks for reauthentication
        if (loginFragmentIsShowing() &&
                mResponse != null &&
                mResponse.code() == 402) {
            mResponseBehavior.reauthenticateCredentialsAfterPasswordChange(errorMessage);
        } else {
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(errorMessage));
        }

        if (decodedResponse != null) {
            int errorCode = decodedResponse.errorReturnCode;
            // Codes strictly between -199 and -77 (for example -100) are counted as invalid
            // credentials in analytics; -77 and -199 themselves are not.
            if (errorCode < -77 && errorCode > -199) {
                LoginEvent2 loginEvent2 = new LoginEvent2();
                loginEvent2.withSuccess(false);
                loginEvent2.withLoginErrorMessage("invalid credentials");

                // A behavior type not listed here still sends the analytics event, just without a
                // method.
                if (mResponseBehavior instanceof StandardLoginResponseBehavior) {
                    loginEvent2.withMethod("standard");
                    ObserverBus.getInstance().
                            postToDefault(new AppEvent("loginErrorTypeInvalidCredsStandard",
                                    "Standard login failed due to invalid credentials"));
                }
                else if (mResponseBehavior instanceof PasscodeLoginResponseBehavior) {
                    loginEvent2.withMethod("passcode");
                    ObserverBus.getInstance().
                            postToDefault(new AppEvent("loginErrorTypeInvalidCredsPin",
                                    "PIN login failed due to invalid credentials"));
                }
                else if (mResponseBehavior instanceof BiometricsLoginResponseBehavior) {
                    loginEvent2.withMethod("touchID");
                    ObserverBus.getInstance().
                            postToDefault(new AppEvent("loginErrorTypeInvalidCredsTouch",
                                    "Touch login failed due to invalid credentials"));
                }
                loginEvent2.send();
            }
        }
    }

    /**
     * Sets the initial UUX URL in settings from the login response data.
     * @param data the data JSON object returned by Hydra.
     */
    private void setInitialUuxUrl(JSONObject data) {
        try {
            Settings.initialUuxUrl = data.getString("initialUuxUrl");
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting initialUuxUrl from settings: " + e.getMessage());
            Bugsnag.notify(e);
        }
    }

    /**
     * Sets the service token from the data object's "token" value.
     * @param data the data JSON object returned by Hydra.
     */
    private void setTokenFromResponseBodyIfAvailable(JSONObject data) throws JSONException {
        // baseCookies is read but not used by this method.
        final String wwwHost = Utils.constructUrl(mContext);
        String baseCookies = CookieManager.getInstance().getCookie(wwwHost);

        // JSONObject.get throws JSONException for a missing "token" rather than returning null, so
        // a missing token aborts the caller's try block after loginName was already added.
        if (data.get("token") != null) {
            ServiceBuilder.setToken(data.get("token").toString());
        }
    }

    /**
     * Reports the error unless the response code is 409 or 410.
     * @return true if the error was reported, false otherwise.
     */
    private boolean shouldHandleUnsuccessfulResponse() {
        Log.d("Auth", String.valueOf(mResponse.code()));

        ObserverBus.getInstance().postToDefault(new AppEvent("nativeLogonUserHTTPError",
                "Native logonUser HTTP error: " + mResponse.code()));

        if (mResponse.code() != 409 && mResponse.code() != 410) {
            sendResponseError();
            return true;
        }

        return false;
    }

    //--------------------------------------
    // region Interface
    //--------------------------------------

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        Bugsnag.leaveBreadcrumb("Q2LoginResponseManager-failure:", new HashMap<String, Object>() {{
            put("RequestMethod", call.request().method());
            put("RequestUrl", call.request().url().toString());
        }}, BreadcrumbType.ERROR);

        // Events are posted before the behavior's own failure handling runs.
        sendLoggingEvents(call, t);
        mResponseBehavior.onFailure(call, t);
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
        // pass the response headers to the API guard
        mResponse = response;
        // Only the last value of a repeated header is kept, since the map holds one value per
        // name.
        Map<String, String> allArdentHeaders = new HashMap<>();
        for(String key : response.headers().names()) {
            allArdentHeaders.put(key, response.headers().get(key));
        }
        AGResponse agResponse = new AGResponse.Builder()
                .headers(allArdentHeaders)
                .build();
        // A failure in the API guard is logged and ignored so it never stops the login response
        // from being handled.
        try {
            CoreApplication.getApiGuard().parseResponse(agResponse);
        } catch (Exception e) {
            Log.d(TAG, "Shape Exception parsing response: " + e.getMessage());
        }

        // the response stream can only be deserialized once, store the body
        // in a member variable
        mResponseBody = null;
        try {
            // Retrofit puts the body of a non-2xx response in errorBody, not body, so the success
            // flag decides which stream to read.
            if (response.isSuccessful()) {
                mResponseBody = response.body().string();
            } else {
                mResponseBody = response.errorBody().string();
            }
        } catch (IOException e) {
            Log.d(TAG, "Exception getting response body: " + e.getMessage());
        }

        // A 403 whose body is an HTML page is treated as a device security block and shown as a
        // dialog; any other 403, or one with no body, goes through the standard path and is
        // reported as an error response.
        boolean isSecurityBlocked = (response.code() == 403 && mResponseBody != null
                && mResponseBody.contains("<!DOCTYPE html>"));

        if (isSecurityBlocked) handleSecurityBlock(mResponseBody);
        else handleStandardArdentResponse(response, mResponseBody);
    }

    //--------------------------------------
    // endregion Interface
    //--------------------------------------
}
