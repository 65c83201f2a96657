package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.q2.app.AppHarness;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.samplebank.standin.BankServer;
import com.talradex.APIGuard;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * API protection: CoreApplication's start runs the facade through the tree's init chain to
 * onInitializationSuccess, which sends the pre-logon user the login screen queued before the guard
 * was ready; preLogonUser and logonUser reach the bank with the facade's headers and "Mob: a".
 */
@RunWith(RobolectricTestRunner.class)
public class InitCallbackTest {

    /**
     * The first request to the path whose body holds the user id in quotes; null when none has
     * arrived.
     */
    private static BankServer.Received seen(String path, String user) {
        for (BankServer.Received r : BankServer.received) {
            if (r.path.equals(path) && r.body.contains("\"" + user + "\"")) return r;
        }
        return null;
    }

    @Test
    public void aQueuedPreLogonUserIsSentOnInitSuccessAndProtectedCallsCarryTheGuardHeaders() throws Exception {
        AppHarness.server();
        CoreApplication app = (CoreApplication) AppHarness.device();
        // Waits until the app's own startup initialization has succeeded before the flag is reset.
        AppHarness.idleUntil(() -> ShadowLog.getLogsForTag("CoreApplication").stream()
                .anyMatch(log -> log.msg.equals("onInitializationSuccess for APIGuard")));

        // Robolectric keeps static fields between the tests of a run; as in a fresh process, the login screen
        // asks for a pre-logon before the guard is ready.
        Field ready = CoreApplication.class.getDeclaredField("apiGuardIsInitialized");
        ready.setAccessible(true);
        ready.set(null, false);
        CoreApplication.callPrelogonUserOnceApiGuardIsInitialized("dora");
        // Gives a pre-logon sent too early time to reach the server before checking that none did.
        Thread.sleep(200);
        assertEquals(null, seen("preLogonUser", "dora"));

        // Initializing again brings onInitializationSuccess, which must send the queued pre-logon.
        CoreApplication.getApiGuard().initialize(app, app, R.raw.android, 2, "prod");
        AppHarness.idleUntil(() -> seen("preLogonUser", "dora") != null);
        BankServer.Received preLogon = seen("preLogonUser", "dora");
        assertEquals("a", preLogon.headers.getFirst("Mob"));
        // display (3 keys), battery (6 keys) and the signature list
        assertEquals(10, new JSONArray(preLogon.headers.getFirst(APIGuard.SIGNALS_HEADER)).length());

        JsonObject body = new JsonObject();
        body.addProperty("userId", "dora");
        body.addProperty("password", "x");
        // The login doesn't succeed; only the headers the server received are checked.
        assertFalse(ServiceBuilder.getMainService().create(ServiceCalls.class).loginUser(body).execute().isSuccessful());
        BankServer.Received logon = seen("logonUser", "dora");
        assertEquals("a", logon.headers.getFirst("Mob"));
        assertEquals(10, new JSONArray(logon.headers.getFirst(APIGuard.SIGNALS_HEADER)).length());
    }
}
