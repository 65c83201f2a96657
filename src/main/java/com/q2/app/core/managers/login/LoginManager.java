package com.q2.app.core.managers.login;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonObject;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.managers.appevents.AppEventManager;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.online.LoginStateController;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Responsible for constructing url and request body for logon user.
 */
public class LoginManager
{
    private static final String TAG = "LoginManager";
    private Q2CookieManager mQ2CookieManager;

    private String mBaseUrl;

    private String mUsername;
    private String mPassword;
    private Context mContext;
    private LoginResponseBehavior mLoginBehavior;

    /**
     * Constructor
     *
     * @param context       the context
     * @param loginBehavior the response initiator object created to the login response from the login web service call
     * @param username      the username
     * @param password      the password
     */
    public LoginManager(Context context, LoginResponseBehavior loginBehavior, String username, String password)
    {

        mContext = context;
        mLoginBehavior = loginBehavior;
        mUsername = username;
        mPassword = password;
        // This must run before the cookie manager is built, because the cookie manager takes
        // mBaseUrl. If targetURLBase is missing, mBaseUrl stays null.
        initBaseUrl();

        mQ2CookieManager = new Q2CookieManager(context, CookieManager.getInstance(), mBaseUrl);
        // Credentials are stored as soon as the manager is constructed, even if no login call
        // follows.
        saveUserCredentials();
    }

    /**
     * This method constructs the request body of the logon user call.
     * Once constructed, the request body is passed into the loginUser web call.
     *
     * @return the request body.
     */
    private JsonObject buildLoginCallBody()
    {

        JsonObject bodyValues = new JsonObject();
        bodyValues.addProperty("userId", mUsername);
        bodyValues.addProperty("password", mPassword);


        JsonObject webversions = new JsonObject();
        webversions.addProperty("APP", "4.0.0.3243K");
        webversions.addProperty("hardwareString", "OK");

        // If the storeVersion lookup throws, CONTAINERVER is still sent, as an empty string.
        String containerVer = "";
        try
        {
            containerVer = Settings.getInstance().getSetting(mContext, "storeVersion");
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception getting storeVersion from settings: " + e.getMessage());
            Bugsnag.notify(e);
        }

        webversions.addProperty("CONTAINERVER", containerVer);
        bodyValues.add("versions", webversions);
        bodyValues.addProperty("device", "phone");
        return bodyValues;
    }

    /**
     * Constructs the base url for the app from the targetURLBase setting, followed by '/mobilews/'.
     */
    private void initBaseUrl()
    {
        JSONObject settings = Settings.getInstance().getAllSettings(mContext);
        try
        {
            // The value is trimmed and then "/mobilews/" is appended, so " base " becomes
            // "base/mobilews/". A slash already at the end of the setting is kept, which gives a
            // double slash.
            mBaseUrl = settings.getString("targetURLBase").trim();
            mBaseUrl = mBaseUrl + "/mobilews/";
        }
        catch (JSONException e)
        {
            Log.d(TAG, "Exception creating baseURL: " + e.getMessage());
            Bugsnag.notify(e);
        }
    }

    private void saveUserCredentials()
    {
        if (mUsername == null)
        {
            Exception ex = new Exception("saveUserCredentials: UserName is null");
            // A null username is only reported. The null credentials are still stored below.
            Bugsnag.notify(ex);
        }

        UserCredentialsHolder.getInstance().setCredentials(mUsername, mPassword);

    }

    /**
     * The actual call to the login user web service.
     */
    public void loginUser()
    {
        // The logging-in and hide-error events are posted before the blocking check, so they go
        // out even when the login is blocked.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.LOGGING_IN));
        //Hide any errors that currently are shown
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.HIDE_ERROR));


        Bugsnag.leaveBreadcrumb("LoginUser", new HashMap<String, Object>(), BreadcrumbType.STATE);
        //EasySolutions blocking the login if returning true.
        EasyManager easyManager = EasyManager.getInstance(mContext);
        // When blocked, no request is sent and only the loading message is switched off. The
        // logging-in state raised above is not reset here.
        if (easyManager.shouldEasySolutionsBlockLogin(mUsername))
        {
            String baseURL = Utils.constructUrl(mContext);
            String baseCookies = CookieManager.getInstance().getCookie(baseURL);

            Bugsnag.leaveBreadcrumb("shouldEasySolutionsBlockLogin", new HashMap<String, Object>() {{
                put("HasBaseCookies", baseCookies != null && !baseCookies.isEmpty());
            }}, BreadcrumbType.STATE);

            LoginStateController.getInstance().setShouldShowLoadingMessage(false);
            return;
        }

        // Cookies from earlier sessions must be loaded into the service builder before the request
        // is created, so that this call carries them.
        mQ2CookieManager.setAnyPreviouslyExistingCookies(mBaseUrl);

        Retrofit mainService = ServiceBuilder.getMainService();
        JsonObject requestBody = buildLoginCallBody();
        // The timer start is posted right before enqueue, so the measured time covers only the
        // network call and its handling.
        ObserverBus.getInstance().postToDefault(new AppEvent(AppEventManager.EVENT_NATIVE_LOGON_TIMER_START, ""));
        mainService.create(ServiceCalls.class)
                .loginUser(requestBody).enqueue(new Q2LoginResponseManager(mContext, mLoginBehavior, mBaseUrl));

    }

}
