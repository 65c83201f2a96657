/*
 * Sends the app's own logonUser request through ServiceBuilder's main service and reads the answer
 * with Q2LoginResponseManager, as the app does. A Heard object records what the manager passes to
 * the login behaviour. A right password yields status 200, ready status 0 and a token that
 * ServiceBuilder also keeps. Wrong credentials never reach onLoginSuccess and show up only as a
 * Pendo tracked event. Each call is enqueued, so the test polls with AppHarness.idleUntil before
 * asserting.
 */
package com.q2.app.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.q2.app.AppHarness;
import com.q2.app.core.managers.login.Q2LoginResponseManager;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.utils.Settings;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

import sdk.pendo.io.Pendo;

/**
 * The stand-in bank server answers the app's own logonUser call (ServiceCalls.loginUser through
 * ServiceBuilder's main service) as Q2LoginResponseManager reads it: a session for the right
 * password, and for wrong credentials an error code the app counts as invalid credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCallTest {

    /** The part a login screen's behaviour plays: it hears what Q2LoginResponseManager read. */
    private static final class Heard implements LoginResponseBehavior {
        /**
         * Set last in onLoginSuccess, so once it is non-null the other fields are filled too; the
         * success wait polls on it.
         */
        JSONObject response;
        int status;
        int errorCode;
        String q2token;

        @Override public void onFailure(Call<ResponseBody> call, Throwable t) {}
        @Override public void reauthenticateCredentialsAfterPasswordChange(String message) {}
        @Override public void setLastUserName(String username) {}
        @Override public void setLastLoginMethodUsed() {}

        /**
         * The manager's arguments are stored under the names the test checks: readyStatus as
         * errorCode and message as the session token.
         */
        @Override
        public void onLoginSuccess(JSONObject loginResponse, int statusCode, int readyStatus, String message,
                                   String effectiveCapabilities, String availableCapabilities) {
            status = statusCode;
            errorCode = readyStatus;
            q2token = message;
            response = loginResponse;
        }
    }

    private static Heard logon(Application app, String user, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", user);
        body.addProperty("password", password);
        Heard heard = new Heard();
        // enqueue returns at once, so the returned Heard is still empty and is filled later on the
        // callback.
        ServiceBuilder.getMainService().create(ServiceCalls.class).loginUser(body)
                .enqueue(new Q2LoginResponseManager(app, heard, Settings.getInstance().getBaseUrl(app)));
        return heard;
    }

    @Test
    public void logonUserOpensASessionForTheRightPasswordAndWrongCredentialsCountAsInvalid() throws Exception {
        AppHarness.server();
        Application app = AppHarness.device();

        Heard alice = logon(app, "alice", "Sample#2024");
        // Waits for the asynchronous callback before reading any field.
        AppHarness.idleUntil(() -> alice.response != null);
        assertEquals(200, alice.status);
        assertEquals(0, alice.errorCode);
        assertEquals("Alice Example", alice.response.getJSONObject("data").getString("userName"));
        assertFalse(alice.q2token.isEmpty());
        // The token handed to the behaviour is the same one ServiceBuilder now holds for later
        // calls.
        assertEquals(alice.q2token, ServiceBuilder.getQ2Token());

        // The count is taken first so that the wait below notices a new event rather than one left
        // by the successful logon.
        int tracked = Pendo.trackedEvents.size();
        Heard wrong = logon(app, "nobody", "wrong");
        AppHarness.idleUntil(() -> Pendo.trackedEvents.size() > tracked);
        // A rejected logon calls no onLoginSuccess, so the failure is checked through the last
        // tracked event's properties.
        assertNull(wrong.response);
        assertEquals("{success=false, loginErrorMessage=invalid credentials}",
                Pendo.trackedEvents.get(Pendo.trackedEvents.size() - 1).properties.toString());
    }
}
