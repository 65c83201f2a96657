package com.q2.app.core.utils.login;

import android.content.Context;

import com.google.gson.JsonObject;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.app.core.utils.SecureStorage;

import org.json.JSONObject;

/**
 * 4-digit PIN ("4DP") login: checks the account with the server, keeps the credentials in secure
 * storage under "4DP", locked by the PIN, and finishes the login once the PIN is stored.
 */
public class PinAuthentication {
    private static final String STORAGE_KEY = "4DP";
    // the keys PinCodeView.handleEntry reads back
    private static final String PIN_KEY = "com.q2.app.core.utils.login.pin";
    /**
     * These are property names inside the stored JSON; changing any of them leaves previously
     * stored values unreadable.
     */
    private static final String USERNAME_KEY = "pewpewboopbeep";
    private static final String PASSWORD_KEY = "bopbeepboop";

    /**
     * The application context, so holding it statically keeps no Activity alive.
     */
    private static Context sContext;

    // the server's answer to the account check, held until the PIN is stored
    private static JSONObject sLoginData;
    /**
     * Shared across instances: set by setLoginData, consumed once by proceedWithLogin.
     */
    private static int sStatus;
    private static int sErrorReturnCode;
    private static String sQ2Token;
    private static String sCookies;

    // the PIN that unlocked the old credentials, when the account is checked after a password change
    private static String sPasswordChangePin;

    private final Context mContext;

    public PinAuthentication(Context context) {
        mContext = context;
        sContext = context.getApplicationContext();
    }

    /**
     * Logs in with the credentials. A first check (enrolment) leads to the PIN capture; a check
     * after a password change keeps the PIN and re-stores the new credentials under it.
     */
    public void verifyAccount(String username, String password, boolean isPasswordChange, String pin) {
        // Cleared on any other check, so a PIN from an earlier password change is not stored
        // again.
        sPasswordChangePin = isPasswordChange ? pin : null;
        new LoginManager(mContext, new PasscodeLoginResponseBehavior(mContext, !isPasswordChange), username, password)
                .loginUser();
    }

    public static void setLoginData(JSONObject loginData, int status, int errorReturnCode, String q2Token, String cookies) {
        sLoginData = loginData;
        sStatus = status;
        sErrorReturnCode = errorReturnCode;
        sQ2Token = q2Token;
        sCookies = cookies;
    }

    /**
     * Stores the credentials of the current login under "4DP", encrypted with the PIN.
     */
    public void storePin(String pin) {
        UserCredentialsHolder credentials = UserCredentialsHolder.getInstance();
        JsonObject userData = new JsonObject();
        userData.addProperty(PIN_KEY, pin);
        userData.addProperty(USERNAME_KEY, credentials.getUsername());
        userData.addProperty(PASSWORD_KEY, credentials.getPassword());
        // The PIN is both inside the payload and the secret, so only that PIN decrypts it.
        new SecureStorage(mContext).save(STORAGE_KEY, userData.toString(), pin);
        credentials.setPIN(pin);
    }

    /**
     * Completes the login held since the account check (once; later calls do nothing).
     */
    public static void proceedWithLogin() {
        if (sPasswordChangePin != null) {
            // Re-stores whatever credentials UserCredentialsHolder holds now under the unchanged
            // PIN, before the login event goes out.
            new PinAuthentication(sContext).storePin(sPasswordChangePin);
            sPasswordChangePin = null;
        }
        if (sLoginData == null) {
            return;
        }
        LoginEvent success = new LoginEvent(LoginEvent.LoginAction.SUCCESS, sLoginData, sStatus, sErrorReturnCode,
                sQ2Token, sCookies, UserCredentialsHolder.getInstance().getUsername());
        // Cleared before posting, so a second call returns early.
        sLoginData = null;
        ObserverBus.getInstance().postToDefault(new AppEvent("loginTypePin", ""));
        ObserverBus.getInstance().postStickyToDefault(success);
    }
}
