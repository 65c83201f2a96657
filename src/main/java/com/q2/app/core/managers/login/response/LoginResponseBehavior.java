package com.q2.app.core.managers.login.response;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * This interface describes what action should be taken upon a login response
 */
public interface LoginResponseBehavior {
    /**
     * Called when the login request itself fails, with the Throwable from the call.
     */
    void onFailure(Call<ResponseBody> call, Throwable t);

    /**
     * Called when the server reports that the password was changed. The message is the server
     * text.
     */
    void reauthenticateCredentialsAfterPasswordChange(String message);

    /**
     * Called on a successful login response, with the parsed JSON and its status fields.
     */
    void onLoginSuccess(JSONObject loginResponse, int statusCode, int readyStatus, String message, String effectiveCapabilities, String availableCapabilities);

    /**
     * Stores the username for the next login screen.
     */
    void setLastUserName(String username);

    /**
     * Records which login option was used last.
     */
    void setLastLoginMethodUsed();
}
