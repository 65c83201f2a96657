/*
 * Runs the page's QR scan through three endings (cancelled, camera denied, and a code detected)
 * and checks that the device-id answer repeats unchanged. The test calls the page's qrcode bridge
 * object directly and builds QrCaptureActivity from each intent it starts. It then drives the
 * cancel button, the permission-denied dialog or the barcode detector's processor, and hands the
 * activity's result intent back to WebActivity. Each ending is compared with the last script the
 * WebView evaluated, built by answer from the page's callback and the JSON the extension sends.
 */
package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.qr_code.QrCaptureActivity;
import com.q2.app.core.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * QR scan for the page, from the app's start: the page's __container__qrcode opens the scanner, and what it
 * ends with reaches the page through WebFragment.onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCaptureExtensionTest {

    /**
     * This callback source is passed to every bridge call, and answer embeds it verbatim, so the
     * two must stay identical.
     */
    private static final String PAGE_CALLBACK = "function(r){}";

    /**
     * Builds the expected script: the callback source inside an immediately invoked function,
     * called with the JSON run through JSONObject.quote. For example, {"error":"x"} is passed on
     * as "{\"error\":\"x\"}".
     */
    private static String answer(String json) {
        return "(function() { var callback = " + PAGE_CALLBACK + ";callback(" + JSONObject.quote(json) + ");})()";
    }

    /**
     * Reads a private field declared on type itself (not on its superclasses) from owner;
     * getDeclaredField throws NoSuchFieldException if no field has that name.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void thePagesScanEndsCancelledDeniedOrWithTheCodeAndTheDeviceIdStays() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        WebView web = WebFragment.mWebView;
        QrCaptureExtension qrcode = (QrCaptureExtension) shadowOf(web).getJavascriptInterface("__container__qrcode");

        // Asking twice and comparing the whole scripts shows the device id is not regenerated
        // between calls; the first answer must name Android as deviceType.
        qrcode.getQrCodeDeviceID(PAGE_CALLBACK);
        AppHarness.idle();
        String first = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(first.contains("\\\"deviceType\\\":\\\"Android\\\""));
        qrcode.getQrCodeDeviceID(PAGE_CALLBACK);
        AppHarness.idle();
        assertEquals(first, shadowOf(web).getLastEvaluatedJavascript());

        // cancelled by the user
        qrcode.msg("Scan the code on your screen", PAGE_CALLBACK);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        QrCaptureActivity scanner = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup().get();
        assertEquals("Scan the code on your screen", ((TextView) scanner.findViewById(R.id.qr_inst_textview)).getText().toString());
        // The cancel button finishes the scanner; its result intent is then handed to WebActivity
        // against the intent that started it.
        scanner.findViewById(R.id.qr_cancel_button).performClick();
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(scan, QrCaptureActivity.CAPTURED_QR_CODE_REQUEST, shadowOf(scanner).getResultIntent());
        AppHarness.idle();
        assertEquals(answer("{\"error\":\"CANCELED - canceled by user\"}"), shadowOf(web).getLastEvaluatedJavascript());

        // camera denied, then still denied on return from the OS settings
        qrcode.msg("Scan", PAGE_CALLBACK);
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<QrCaptureActivity> denied = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup();
        // The camera permission is reported denied directly to the activity, and clicking the
        // positive button of the dialog this raises leads to the settings step.
        denied.get().onRequestPermissionsResult(9, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // Pausing and resuming plays the return from settings; since the permission is still not
        // granted, the scanner finishes.
        denied.pause().resume();
        assertTrue(denied.get().isFinishing());
        shadowOf(activity).receiveResult(scan, QrCaptureActivity.CAPTURED_QR_CODE_REQUEST, shadowOf(denied.get()).getResultIntent());
        AppHarness.idle();
        assertEquals(answer("{\"error\":\"CANCELED - User denied camera access\"}"), shadowOf(web).getLastEvaluatedJavascript());

        // a code held in view for two seconds, delivered as the detector delivers its detections
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A back-facing camera at index 0 is registered only after the permission grant, for this
        // third scan.
        Camera.CameraInfo back = new Camera.CameraInfo(); // the back camera the scanner opens
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        qrcode.msg("Scan", PAGE_CALLBACK);
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        QrCaptureActivity scanning = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup().get();
        SurfaceView preview = scanning.findViewById(R.id.qr_capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Each surface callback the scanner registered is called to create the preview surface and
        // size it to 1080x1920.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1080, 1920);
        }
        // The processor is reached by reflection: presenter from the activity, barcodeDetector
        // from the presenter, then any Detector field of a Processor type. If several match, the
        // last one wins; if none match, processor stays null and receiveDetections throws.
        Object presenter = field(scanning, QrCaptureActivity.class, "presenter");
        Detector<?> detector = (Detector<?>) field(presenter, presenter.getClass(), "barcodeDetector");
        Detector.Processor<Barcode> processor = null;
        for (Field f : Detector.class.getDeclaredFields()) {
            if (Detector.Processor.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                processor = (Detector.Processor<Barcode>) f.get(detector);
            }
        }
        SparseArray<Barcode> seen = new SparseArray<>();
        Point[] corners = {new Point(10, 10), new Point(60, 10), new Point(60, 60), new Point(10, 60)};
        String code = "PAY \"Ann's Deli\" 4711"; // quotes reach the page as the code's text
        // One QR detection whose raw and display values are the code, with corners forming a 50x50
        // square from (10,10); the remaining arguments are null.
        seen.put(1, new Barcode(Barcode.QR_CODE, code, code, Barcode.TEXT, corners,
                null, null, null, null, null, null, null, null, null, null));
        // The same detection arrives twice, 2100 ms apart on both the wall clock and the main
        // looper's clock, which exceeds the two-second hold; idling after the second lets the
        // scanner finish.
        processor.receiveDetections(new Detector.Detections<>(seen, null, true));
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        processor.receiveDetections(new Detector.Detections<>(seen, null, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(scanning.isFinishing());
        shadowOf(activity).receiveResult(scan, QrCaptureActivity.CAPTURED_QR_CODE_REQUEST, shadowOf(scanning).getResultIntent());
        AppHarness.idle();
        // The code's own quotes come out escaped twice: once inside the JSON, and once more by
        // JSONObject.quote in answer.
        assertEquals(answer("{\"qrcode\":\"PAY \\\"Ann's Deli\\\" 4711\"}"), shadowOf(web).getLastEvaluatedJavascript());
    }
}
