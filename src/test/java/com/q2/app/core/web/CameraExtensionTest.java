/*
 * Drives the page-to-camera cheque capture from app launch under Robolectric. The test calls the
 * page's camera bridge object directly, builds Camera2Activity from the intent it started, and
 * plays the device's side by firing the preview listener, feeding a settled capture result and
 * posting frames into the activity's ImageReader surface. Two shadows registered in @Config fill
 * in session calls and frame planes. The static jpeg field is shared between the test and the
 * Sensor shadow and must be set before each frame is posted. After the shots, the activity's
 * result goes back to WebActivity, and the test checks the script evaluated in the WebView.
 */
package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Base64;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.TextView;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.mrdc.camera2.Camera2Activity;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.WebActivity;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web-driven cheque capture, from the app's start: the page's __container__camera message opens
 * Camera2Activity with the page's texts; Camera2Activity opens Robolectric's back camera, focuses, takes two
 * shots through its ImageReader, and the JPEG bytes it read reach the page through WebFragment.onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraExtensionTest.Session.class, CameraExtensionTest.Sensor.class})
public class CameraExtensionTest {

    /** The device's part Robolectric's camera2 shadows leave out: its capture session aborts and stops. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * Empty bodies turn these session calls into no-ops, so any call made to them during the
         * test returns at once instead of reaching the platform implementation.
         */
        @Implementation protected void stopRepeating() {}
        @Implementation protected void abortCaptures() {}
    }

    // Bytes the next ImageReader frame reports. shoot sets it before posting each frame, and
    // Sensor.getPlanes reads it on every call, so it must be non-null by then or the clone throws.
    static byte[] jpeg;

    /** The device's part: the JPEG the camera wrote into an ImageReader frame (Robolectric's frames have no planes). */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Sensor extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Returns a single plane whose buffer wraps a fresh clone of jpeg, so reading or advancing
         * the buffer never touches the test's array; both strides report zero.
         */
        @Implementation protected Image.Plane[] getPlanes() {
            ByteBuffer buffer = ByteBuffer.wrap(jpeg.clone());
            return new Image.Plane[] {new Image.Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            }};
        }
    }

    @Test
    public void thePagesCameraMessageOpensCamera2AndTheShotsReturnToThePage() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        // The camera permission is granted before Camera2Activity is built, so it starts with
        // access already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A single camera whose LENS_FACING is back, registered under id "0" below, is the only
        // camera the CameraManager lists.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics backShadow = Shadow.extract(back);
        backShadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Two stream configurations, both 1600x1200, in formats 0x22 and 0x21; they are the only
        // sizes the map offers, so any output size the activity picks comes from these.
        StreamConfiguration[] sizes = {new StreamConfiguration(0x22, 1600, 1200, false), new StreamConfiguration(0x21, 1600, 1200, false)};
        StreamConfigurationDuration[] none = {};
        backShadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(sizes, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, true));
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        WebView web = WebFragment.mWebView;
        // This is the bridge object the page's script would call, fetched by name from the
        // WebView's registered JavaScript interfaces.
        CameraExtension camera = (CameraExtension) shadowOf(web).getJavascriptInterface("__container__camera");

        camera.msg("{\"overlayTextFront\":\"Front of the check\",\"captureButtonTextFront\":\"Shoot\","
                + "\"overlayTextBack\":\"Back of the check\"}", "function(r){}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Camera2Activity.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs create through resume on the intent CameraExtension started, so the page's
        // front overlay text and button label are already showing.
        Camera2Activity capture = Robolectric.buildActivity(Camera2Activity.class, started.intent).setup().get();
        TextView overlay = capture.findViewById(R.id.overlayText);
        assertEquals("Front of the check", overlay.getText().toString());
        assertEquals("Shoot", ((TextView) capture.findViewById(R.id.captureButton)).getText().toString());
        // The two arrays differ only in their middle byte (1 and 2), so the answer shows which
        // shot became front and which became back.
        byte[][] shots = {{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9}, {(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9}};
        shoot(activity, capture, shots);
        assertEquals("Back of the check", overlay.getText().toString());
        // Expected answer: a JSON object with front and back as unwrapped Base64 of the shots,
        // passed through JSONObject.quote into an immediately invoked function that calls the
        // page's callback.
        String answer = new JSONObject().put("front", Base64.encodeToString(shots[0], Base64.NO_WRAP))
                .put("back", Base64.encodeToString(shots[1], Base64.NO_WRAP)).toString();
        assertEquals("(function() { var callback = function(r){};callback(" + JSONObject.quote(answer) + ");})()",
                shadowOf(web).getLastEvaluatedJavascript());
        // Both storage slots are null once the answer has been sent, so the next request starts
        // with nothing held over.
        assertTrue(CameraExtension.storage[0] == null && CameraExtension.storage[1] == null);

        // a back-only request: its one shot is answered as the back
        camera.msg("{\"frontMode\":false}", "function(r){}");
        Intent backOnly = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Because shoot gets a single array here, its loop runs once and waits on storage[0], even
        // though the answer labels that shot as back.
        shoot(activity, Robolectric.buildActivity(Camera2Activity.class, backOnly).setup().get(), shots[1]);
        answer = new JSONObject().put("back", Base64.encodeToString(shots[1], Base64.NO_WRAP)).toString();
        assertEquals("(function() { var callback = function(r){};callback(" + JSONObject.quote(answer) + ");})()",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The device's part for each shot (the preview comes up, focus settles, the still arrives); the result returns to the app. */
    private static void shoot(WebActivity activity, Camera2Activity capture, byte[]... shots) throws Exception {
        // The preview gets a SurfaceTexture, and the activity's own listener is fired with
        // 1200x1600, the availability call a laid-out view would otherwise make.
        TextureView preview = capture.findViewById(R.id.camera2Preview);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1200, 1600);
        for (int shot = 0; shot < shots.length; shot++) {
            // Each round waits until the activity's private cameraCaptureSession field, read by
            // reflection, is set before the capture button is clicked.
            AppHarness.idleUntil(() -> ReflectionHelpers.getField(capture, "cameraCaptureSession") != null);
            capture.onClick(capture.findViewById(R.id.captureButton));
            // The device's part: focus and exposure settle, then the still lands in the reader's surface.
            CaptureResult settled = ShadowCaptureResult.newCaptureResult();
            ShadowCaptureResult settledShadow = Shadow.extract(settled);
            settledShadow.set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
            settledShadow.set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED);
            // The settled AF and AE result is fed straight into the activity's capture callback as
            // a progress update, with null passed for the request.
            CameraCaptureSession.CaptureCallback results = ReflectionHelpers.getField(capture, "captureListener");
            results.onCaptureProgressed(ReflectionHelpers.getField(capture, "cameraCaptureSession"), null, settled);
            // This is set before the frame is posted, so Sensor.getPlanes hands out this shot's
            // bytes.
            jpeg = shots[shot];
            Surface still = ((ImageReader) ReflectionHelpers.getField(capture, "cameraImageReader")).getSurface();
            // Locking and posting an empty canvas on the reader's surface queues a frame in the
            // ImageReader for the activity to read.
            still.unlockCanvasAndPost(still.lockCanvas(null));
            // The loop counter is copied into an effectively final local so the lambda below can
            // capture it.
            int taken = shot;
            // Waits until the bytes land in the slot matching the counter: slot 0 after the first
            // shot, slot 1 after the second.
            AppHarness.idleUntil(() -> CameraExtension.storage[taken] != null);
        }
        // Once the activity finishes with RESULT_OK, its result intent is delivered to WebActivity
        // against the intent that started it, and idling lets the page's callback script run.
        AppHarness.idleUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(activity).receiveResult(capture.getIntent(), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        AppHarness.idle();
    }
}
