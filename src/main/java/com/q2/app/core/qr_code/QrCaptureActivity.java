/*
 * Hosts the scanning screen and acts as the view half of a presenter pair. It builds the layout,
 * overlay and cancel button, and forwards lifecycle and surface events to QrCapturePresenter. It
 * also carries out the presenter's requests for permission prompts, dialogs, detector and camera
 * builders, outline drawing and finishing. Results go back to the caller through setResult, with
 * either a captured value or a failure code in the extras.
 */
package com.q2.app.core.qr_code;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.q2.app.core.R;

public class QrCaptureActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, QrCaptureContract.View {
    private static final String TAG = "QrCaptureActivity";

    /**
     * Intent extra key read in onCreate; when present and non-empty, its text replaces the
     * instruction label.
     */
    public static final String CAPTURE_QR_CODE_MSG = "com.q2.app.code.qr_code.capture_qr_code_msg";
    /**
     * Success and failure both return under the same result code, so a caller tells them apart by
     * which of these two keys the returned Intent holds.
     */
    public static final String QR_FAILURE_TYPE = "com.q2.app.code.qr_code.qr_failure_type";
    public static final String CAPTURED_QR_CODE_VALUE = "com.q2.app.code.qr_code.capture_qr_code_value";

    /**
     * Values stored under QR_FAILURE_TYPE; the presenter picks one per failure path.
     */
    public static final int QR_FAILURE_CANCELED_BY_USER = 0;
    public static final int QR_FAILURE_CAMERA_ACCESS_DENIED = 1;
    public static final int QR_FAILURE_QR_CAPTURE_NOT_SUPPORTED = 2; // returned when starting the camera source throws an IOException
    /**
     * Passed to setResult as the result code for every outcome, success or failure.
     */
    public static final int CAPTURED_QR_CODE_REQUEST = 8;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 9;

    private QrCaptureContract.Presenter presenter;
    private SurfaceView previewSurfaceView;
    private Button qrCancelButton;
    /**
     * Held only while a permission request is in flight, and cleared after its first result.
     */
    private QrCaptureContract.PermissionRequestCallback permissionRequestCallback;
    private BarcodeOverlayView barcodeOverlayView;

    private void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void onCancelClicked(View v) {
        presenter.cancel();
    }

    @Override
    public boolean cameraPermissionGranted() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void clearRectangle() {
        barcodeOverlayView.setBoundsRect(new Rect(0,0,0,0));
    }

    @Override
    public void displayCameraSettingsDialog(QrCaptureContract.CameraSettingsDialogCallback callback) {
        // Shown after camera permission is refused. The positive button opens this app's system
        // settings page and flags the presenter to recheck permission on the next resume. The
        // negative button ends the screen as a user cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string._t_mob_push_warning);
        builder.setMessage(R.string._t_mob_qrcode_alert_message);
        builder.setPositiveButton(R.string._t_mob_gotosettings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showNotificationSettings();
                callback.goToSettingsClicked();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string._t_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.cancelClicked();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void displaySuccessMsg(String msg) {
        // Posts to the main looper so that callers on any thread can show the toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(()->showToast(msg));
    }

    @Override
    public void drawRectangle(Rect rect) {
        barcodeOverlayView.setBoundsRect(rect);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void finishActivityWithFailure(int failureReason) {
        Intent data = new Intent();
        data.putExtra(QR_FAILURE_TYPE, failureReason);
        setResult(CAPTURED_QR_CODE_REQUEST, data);
        finishActivity();
    }

    @Override
    public void finishActivityWithResult(String codeValue) {
        Intent data = new Intent();
        data.putExtra(CAPTURED_QR_CODE_VALUE, codeValue);
        setResult(CAPTURED_QR_CODE_REQUEST, data);
        finishActivity();
    }

    @Override
    public BarcodeDetector getBarcodeDetector(int supportedBarcodeTypes) {
        // setup barcode detector
        BarcodeDetector.Builder builder = new BarcodeDetector.Builder(getApplicationContext());
        builder.setBarcodeFormats(supportedBarcodeTypes);
        return builder.build();
    }

    @Override
    public CameraSource.Builder getCameraSourceBuilder(BarcodeDetector barcodeDetector) {
        return new CameraSource.Builder(getApplicationContext(), barcodeDetector);
    }

    /**
     * Opens the system application details screen for this package, where the camera permission
     * can be changed; NEW_TASK starts it outside this activity's task.
     */
    private void showNotificationSettings() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        i.setData(uri);
        i.putExtra("app_package", getApplicationContext().getPackageName());
        i.putExtra("app_uid", getApplicationContext().getApplicationInfo().uid);
        i.putExtra("android.provider.extra.APP_PACKAGE", getApplicationContext().getPackageName());
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_capture);
        qrCancelButton = findViewById(R.id.qr_cancel_button);
        previewSurfaceView = findViewById(R.id.qr_capture_preview);

        qrCancelButton.setOnClickListener((View view) -> this.onCancelClicked(view));

        // The presenter must exist before the surface callback is registered, since the callback
        // object comes from it and surface events start once the surface is created.
        presenter = new QrCapturePresenter(this);
        previewSurfaceView.getHolder().addCallback(presenter.getPreviewSurfaceCallback());

        // Create camera overlay
        barcodeOverlayView = new BarcodeOverlayView(getApplicationContext(),new Rect(0,0,0,0) );
        // The overlay fills the parent and is added last, so it is drawn above the preview.
        barcodeOverlayView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        ConstraintLayout parentLayout = findViewById(R.id.qr_capture_layout);
        parentLayout.addView(barcodeOverlayView);

        String qrDescText = getIntent().getStringExtra(CAPTURE_QR_CODE_MSG);
        if (qrDescText != null && !qrDescText.isEmpty()) {
            ((TextView) findViewById(R.id.qr_inst_textview)).setText(qrDescText);
        }
    }

    @Override
    protected void onPause() {
        // Camera and detector are released before the activity pauses, so the camera is not held
        // while another screen is in the foreground.
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reports granted only for the camera request code with a first result of granted; an
        // empty result array, which the system can deliver when the request is interrupted, counts
        // as denied.
        if (permissionRequestCallback != null) {
            permissionRequestCallback.permissionResult(
                    (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED));
            // Cleared so a later, unrelated result never reaches a stale callback.
            permissionRequestCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super so the presenter rechecks permission on each return to the foreground,
        // including after the settings page or the permission dialog.
        presenter.resume();
    }

    @Override
    public void requestCameraPermission(QrCaptureContract.PermissionRequestCallback callback) {
        // The callback is stored before requesting, because the answer arrives later in
        // onRequestPermissionsResult.
        permissionRequestCallback = callback;
        String[] cameraPermissions = {Manifest.permission.CAMERA};
        requestPermissions(cameraPermissions, REQUEST_CODE_CAMERA_PERMISSION);
    }
}
