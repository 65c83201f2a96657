package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.mrdc.camera2.Camera2Activity;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web-driven cheque capture (J23), from the app's start: the page's __container__camera message opens
 * Camera2Activity with the page's texts, and the two JPEG shots reach the page through WebFragment.onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraExtensionTest {

    @Test
    public void thePagesCameraMessageOpensCamera2AndTheShotsReturnToThePage() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        WebView web = WebFragment.mWebView;
        CameraExtension camera = (CameraExtension) shadowOf(web).getJavascriptInterface("__container__camera");

        camera.msg("{\"overlayTextFront\":\"Front of the check\",\"captureButtonTextFront\":\"Shoot\"}", "function(r){}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Camera2Activity.class.getName(), started.intent.getComponent().getClassName());
        Camera2Activity capture = Robolectric.buildActivity(Camera2Activity.class, started.intent).setup().get();
        assertEquals("Front of the check", ((TextView) capture.findViewById(R.id.overlayText)).getText().toString());
        assertEquals("Shoot", ((TextView) capture.findViewById(R.id.captureButton)).getText().toString());

        // The device's part: Robolectric's camera2 delivers no JPEG capture, so the two shots land where
        // Camera2Activity's ImageReader listener puts them, front first.
        byte[] front = {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9};
        byte[] back = {(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9};
        CameraExtension.storage[0] = front;
        CameraExtension.storage[1] = back;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        AppHarness.idle();
        String answer = new JSONObject().put("front", Base64.encodeToString(front, Base64.NO_WRAP))
                .put("back", Base64.encodeToString(back, Base64.NO_WRAP)).toString();
        assertEquals("(function() { var callback = function(r){};callback('" + answer + "');})()",
                shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(CameraExtension.storage[0] == null && CameraExtension.storage[1] == null);
    }
}
