package com.q2.app.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.q2.app.ws.models.LoginResponseEntity;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;
import com.samplebank.standin.BankServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in bank server answers the app's mobilews calls in the shapes the app's models and
 * response handlers read (ServiceCalls/ServiceBuilder are not in the build yet, so the calls are
 * made with OkHttp and decoded with Gson as Q2LoginResponseManager and DepositFragment do).
 */
public class StandInBankServerTest {
    private static final MediaType JSON = MediaType.parse("application/json");
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private String base;

    @Before
    public void startServer() throws Exception {
        base = "http://127.0.0.1:" + BankServer.start(0) + "/mobilews/";
    }

    @After
    public void stopServer() {
        BankServer.stop();
    }

    private Response logon(String user, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", user);
        body.addProperty("password", password);
        return client.newCall(new Request.Builder().url(base + "logonUser")
                .post(RequestBody.create(JSON, body.toString())).build()).execute();
    }

    @Test
    public void logonUserAcceptsTheRightPasswordAndRefusesAWrongOne() throws Exception {
        try (Response wrong = logon("alice", "wrong")) {
            assertFalse(wrong.isSuccessful());
            LoginResponseEntity failed = gson.fromJson(wrong.body().string(), LoginResponseEntity.class);
            // Q2LoginResponseManager counts codes strictly between -199 and -77 as invalid credentials
            assertTrue(failed.errorReturnCode < -77 && failed.errorReturnCode > -199);
        }
        try (Response ok = logon("alice", "Sample#2024")) {
            assertEquals(200, ok.code());
            LoginResponseEntity entity = gson.fromJson(ok.body().string(), LoginResponseEntity.class);
            assertEquals(0, entity.errorReturnCode);
            assertEquals("Alice Example", entity.data.userName);
            assertFalse(entity.data.token.isEmpty());
            assertTrue(entity.data.capabilities.hasRemoteDepositCaptureRights);
            assertNotNull(ok.header("q2token"));
            assertTrue(ok.header("Set-Cookie").contains("="));
        }
    }

    @Test
    public void aPostedDepositLowersTheLimitAndHeadsTheHistory() throws Exception {
        String token;
        try (Response ok = logon("alice", "Sample#2024")) {
            token = ok.header("q2token");
        }
        RdcInfoResponseEntity form = get(token, "rdc/new");
        RdcConfigurationEntity config = gson.fromJson(new String(Base64.getDecoder().decode(form.data.form.config),
                StandardCharsets.UTF_8), RdcConfigurationEntity.class);
        assertTrue(config.UserValid);

        RdcCreateRequestEntity deposit = new RdcCreateRequestEntity();
        deposit.amount = "45.50";
        deposit.checkNumber = "77";
        deposit.destinationAccountId = form.data.form.accounts.get(0).value;
        deposit.frontImage = Base64.getEncoder().encodeToString(new byte[] {1, 2, 3});
        deposit.backImage = deposit.frontImage;
        try (Response posted = client.newCall(new Request.Builder().url(base + "rdc/new").header("q2token", token)
                .post(RequestBody.create(JSON, gson.toJson(deposit))).build()).execute()) {
            assertEquals(0, gson.fromJson(posted.body().string(), RdcCreateResponseEntity.class).errorReturnCode);
        }

        RdcInfoResponseEntity history = get(token, "rdc");
        assertEquals("45.50", history.data.history.get(0).amount);
        assertEquals("Submitted", history.data.history.get(0).status);
        RdcConfigurationEntity after = gson.fromJson(new String(Base64.getDecoder().decode(get(token, "rdc/new").data.form.config),
                StandardCharsets.UTF_8), RdcConfigurationEntity.class);
        assertEquals(config.DailyCountRemain - 1, (int) after.DailyCountRemain);
    }

    private RdcInfoResponseEntity get(String token, String path) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(base + path).header("q2token", token).build()).execute()) {
            return gson.fromJson(r.body().string(), RdcInfoResponseEntity.class);
        }
    }
}
