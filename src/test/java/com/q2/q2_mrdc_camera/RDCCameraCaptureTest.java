/*
 * Tests the check-capture module from a plain host activity: EntryPoint starts RDCCameraActivity
 * for a result, and each tap on the preview takes a picture and opens CheckConfirmationActivity.
 * The helper answers that screen and feeds its result back to the camera by hand, so captures run
 * in sequence. Tests cover front and back with a retake between them, a tap before the camera is
 * ready, and a missing camera permission that ends the module with an error at once.
 */
package com.q2.q2_mrdc_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.q2.q2_mrdc_camera.camera.RDCCameraActivity;
import com.q2.q2_mrdc_camera.checkconfirmation.CheckConfirmationActivity;
import com.q2.q2_mrdc_camera.models.CapturedCheckImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RDCCameraCaptureTest {
    /**
     * Prefix of the result extras; the tests append front, back or error_title.
     */
    private static final String RESULT = "com.q2.module_interface.rdccamera.intentresultkeys.image_result_";

    /** Taps the preview, waits for the picture to be written and answers the confirmation screen. */
    private static File captureAndAnswer(RDCCameraActivity camera, int button) throws Exception {
        // Consecutive captures in the same second would get the same file name, so the front and
        // back files could not differ.
        Thread.sleep(1100); // the module names its files by the second
        // An ACTION_UP on the preview view is what starts a capture.
        camera.findViewById(R.id.rdccamera_camera_tap_to_focus_preview_view)
                .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowActivity.IntentForResult confirmation = null;
        // The picture is taken and written off the main thread, so this polls for up to about 5 s
        // (250 passes of 20 ms), idling the main looper each pass so the confirmation can be
        // started.
        for (int i = 0; i < 250 && confirmation == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirmation = shadowOf(camera).getNextStartedActivityForResult();
        }
        assertNotNull("the tap opened no confirmation screen", confirmation);
        CheckConfirmationActivity screen =
                Robolectric.buildActivity(CheckConfirmationActivity.class, confirmation.intent).setup().get();
        screen.findViewById(button).performClick();
        Intent answer = shadowOf(screen).getResultIntent();
        // The confirmation result is delivered to the camera manually; the camera then either
        // keeps the image or drops it.
        shadowOf(camera).receiveResult(confirmation.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        // The file comes from the CapturedCheckImage in the confirmation's answer, the same file
        // the camera later returns.
        return answer.<CapturedCheckImage>getParcelableExtra(RDCCameraActivity.ACTIVITY_RESULT_CAPTURED_IMAGE).getImageBytesFile();
    }

    @Test
    public void capturesConfirmsAndReturnsFrontAndBackWhileARetakeIsDropped() throws Exception {
        Activity deposit = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The mode string asks for both sides, so the camera stays open until a back image is
        // confirmed.
        new EntryPoint().start(deposit, 2, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture");
        ShadowActivity.IntentForResult started = shadowOf(deposit).getNextStartedActivityForResult();
        RDCCameraActivity camera = Robolectric.buildActivity(RDCCameraActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the camera comes up

        File front = captureAndAnswer(camera, R.id.rdccamera_checkconfirm_confirm_button);
        // A retake discards this picture; the next confirmed capture is used as the back.
        File retaken = captureAndAnswer(camera, R.id.rdccamera_checkconfirm_retake_button);
        File back = captureAndAnswer(camera, R.id.rdccamera_checkconfirm_confirm_button);

        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(front, result.getSerializableExtra(RESULT + "front"));
        assertEquals(back, result.getSerializableExtra(RESULT + "back"));
        assertNull(result.getStringExtra(RESULT + "error_title"));
        assertNotEquals(front, back);
        assertTrue(front.length() > 0 && back.length() > 0);
        // The retaken file may be deleted after the result is handled, so this waits up to about 2
        // s before asserting it is gone.
        for (int i = 0; i < 100 && retaken.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(retaken.exists());
    }

    @Test
    public void aTapBeforeTheCameraIsUpDoesNotBlockALaterCapture() throws Exception {
        Activity deposit = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new EntryPoint().start(deposit, 2, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture");
        ShadowActivity.IntentForResult started = shadowOf(deposit).getNextStartedActivityForResult();
        RDCCameraActivity camera = Robolectric.buildActivity(RDCCameraActivity.class, started.intent).setup().get();
        // Tapped before the looper has run the camera setup, to show this early tap leaves no
        // capture pending that blocks the next one.
        camera.findViewById(R.id.rdccamera_camera_tap_to_focus_preview_view) // the camera is not up yet
                .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the camera comes up

        File front = captureAndAnswer(camera, R.id.rdccamera_checkconfirm_confirm_button);

        assertTrue(front.length() > 0);
        // Only the front was captured, so the activity stays open for the back.
        assertFalse(camera.isFinishing()); // waits for the back
    }

    @Test
    public void withoutCameraPermissionTheModuleReturnsItsErrorAtOnce() {
        Activity deposit = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // No camera permission is granted in this test.
        new EntryPoint().start(deposit, 2, "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture");
        Intent started = shadowOf(deposit).getNextStartedActivityForResult().intent;
        // Only create() is run: the activity already finishes with its error result during
        // creation.
        RDCCameraActivity camera = Robolectric.buildActivity(RDCCameraActivity.class, started).create().get();

        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(camera.getString(R.string._t_mob_rdc_error_missing_camera_permissions_title),
                result.getStringExtra(RESULT + "error_title"));
        assertNull(result.getSerializableExtra(RESULT + "front"));
    }
}
