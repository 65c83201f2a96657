package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q2.app.core.R;
import com.talradex.AGRequest;
import com.talradex.AGResponse;
import com.talradex.APIGuard;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InitCallbackTest {

    private static AGRequest logonRequest(APIGuard guard) {
        AGRequest request = new AGRequest.Builder().post(null).url("https://bank.test/mobilews/logonUser").build();
        guard.transformRequest(request);
        return request;
    }

    @Test
    public void initializesThroughTheInitChainThenProtectsLogonRequests() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        APIGuard guard = new APIGuard();
        guard.initialize(RuntimeEnvironment.getApplication(), new APIGuard.InitializationCallback() {
            @Override
            public void log(String message) {
                events.add(message);
            }

            @Override
            public void checkCertificates(List<Certificate> certificates, String host) {
            }

            @Override
            public void onInitializationSuccess() {
                events.add("success");
                done.countDown();
            }

            @Override
            public void onInitializationFailure(String reason) {
                events.add("failure " + reason);
                done.countDown();
            }
        }, R.raw.android, 2, "prod");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("INIT_OK", "KERNEL_WARN_FIRST", "success"), events);

        // display (3 keys), battery (6 keys) and the signature list
        assertEquals(10, new JSONArray(logonRequest(guard).getHeaders().get(APIGuard.SIGNALS_HEADER)).length());

        guard.parseResponse(new AGResponse.Builder().headers(Collections.singletonMap("x-guard-token", "t-1")).build());
        assertEquals("t-1", logonRequest(guard).getHeaders().get(APIGuard.TOKEN_HEADER));
    }
}
