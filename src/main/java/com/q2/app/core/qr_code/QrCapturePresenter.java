/*
 * Drives the scan screen's state and starts the camera only once both a ready preview surface and
 * camera permission are known. These may be learned in either order, from surface callbacks, the
 * permission answer or resume. A focusing processor feeds the largest detected barcode to the
 * tracker, which draws its outline scaled to the surface. The tracker returns the raw value after
 * the same value has been seen for two seconds, plus a further two-second delay. Pause releases
 * the detector and camera, and resume rebuilds them.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrCapturePresenter implements QrCaptureContract.Presenter {
    private static final String TAG = "QrCapturePresenter";

    private QrCaptureContract.View qrView;
    private SurfaceHolder previewSurfaceHolder;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Shared by resume, the permission answer and surface callbacks; cameraEventOccurred acts only
     * when this and previewSurfaceIsReady are both true.
     */
    private boolean cameraPermissionGranted;
    /**
     * Set on the first request so that later resumes, such as the one after the permission dialog
     * closes, don't prompt again.
     */
    private boolean cameraPermissionRequested;
    /**
     * Set when the user leaves for the settings page; the next resume consumes it and either
     * starts the camera or ends with access denied.
     */
    private boolean userReturningFromOsSettings;
    private boolean previewSurfaceIsReady;

    /**
     * cameraSize is read once and then kept, so later camera restarts reuse the first preview
     * size.
     */
    private Size cameraSize;
    private Size surfaceSize;
    private float xScaleFactor;
    private float yScaleFactor;
    /**
     * Time the current value was first seen; reset whenever a different raw value appears as a new
     * item.
     */
    private long firstDetectionTime;
    private static final long requiredDetectionTime = 2000;
    private String detectedValue;
    /**
     * Once set, this presenter draws no further outlines and schedules no further results.
     */
    private boolean barcodeCaptured;

    private SurfaceHolder.Callback previewSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated");
            previewSurfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged format: " + format
                    + ", width: " + width + ", hieght: " + height);
            // surfaceChanged, not surfaceCreated, marks the surface ready, because only
            // surfaceChanged carries the size used for scaling.
            previewSurfaceIsReady = true;
            surfaceSize = new Size(width, height);
            cameraEventOccurred();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            previewSurfaceIsReady = false;
        }
    };

    /**
     * Override the onUpdate to perform the "get QR code on a timer" feature
     */
    private Tracker<Barcode> barcodeTracker = new Tracker<Barcode>() {
        /**
         * Hands the captured barcode value back to the view.
         */
        private void sendResult(Barcode barcode) {
            qrView.finishActivityWithResult(barcode.rawValue);
        }

        @Override
        public void onDone() {
            super.onDone();
            Log.d(TAG, "onDone:");
            // After a capture, the outline is left in place rather than cleared.
            if (!barcodeCaptured) {
                qrView.clearRectangle();
            }
        }


        @Override
        public void onMissing(Detector.Detections<Barcode> detectionResults) {
            super.onMissing(detectionResults);
            Log.d(TAG, "onMissing:");
        }

        @Override
        public void onNewItem(int id, Barcode barcode) {
            super.onNewItem(id, barcode);
            Log.d(TAG, "onNewItem: " + id + " : " + barcode.displayValue);
            if (!barcodeCaptured) {
                // A new tracked item with the same value as before keeps the old start time, so
                // losing and regaining one code does not restart the two-second wait.
                if (detectedValue == null || !detectedValue.equals(barcode.rawValue)) {
                    // This is not the same as before, set the detection time to now
                    firstDetectionTime = System.currentTimeMillis();
                    detectedValue = barcode.rawValue;
                    Log.d(TAG, "Set first detection time to: " + firstDetectionTime);
                }
                qrView.drawRectangle(translateBoundBox(barcode.getBoundingBox()));
            }
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode barcode) {
            super.onUpdate(detectionResults, barcode);
            Log.d(TAG, "onUpdate: " + barcode.displayValue);
            if (!barcodeCaptured) {
                qrView.drawRectangle(translateBoundBox(barcode.getBoundingBox()));
                Log.d(TAG, "Current Time: " + System.currentTimeMillis() + " First Detection Time: " + firstDetectionTime);
                // Example: first seen at 10000 ms and updated at 12000 ms gives 2000, which meets
                // the limit, so capture happens; at 11999 ms it waits for the next update.
                if (System.currentTimeMillis() - firstDetectionTime >= requiredDetectionTime) {
                    Log.d(TAG, "Captured QR Code: " + barcode.displayValue);
                    barcodeCaptured = true;
                    // delay before returning the result
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The result is sent on the main thread 2000 ms after capture, and the final
                    // outline stays on screen meanwhile.
                    handler.postDelayed(()->sendResult(barcode), 2000);
                }
            }
        }
    }; // end barcodeTracker

    public QrCapturePresenter(QrCaptureContract.View v) {
        qrView = v;
        previewSurfaceIsReady = false;
    }

    private void handlePermissionResult(Boolean isGranted) {
        // Granted marks permission and tries to start the camera, which waits if the surface is
        // not yet ready; denied offers the settings dialog.
        if (isGranted) {
            cameraPermissionGranted = true;
            cameraEventOccurred();
        } else {
            qrView.displayCameraSettingsDialog(new QrCaptureContract.CameraSettingsDialogCallback() {
                @Override
                public void cancelClicked() {
                    cancel();
                }

                @Override
                public void goToSettingsClicked() {
                    Log.d(TAG, "Goto settings clicked");
                    // Only a flag is set here; the activity pauses for the settings page, and
                    // resume acts on the flag.
                    userReturningFromOsSettings = true;
                }
            });
        }
    }

    /**
     * Use the cameraEventOccurred function to make sure the surface is available to connect to before
     * starting the camera source. We may get multiple surface create/change events and also events
     * from camera permission request. Check that we have valid values for permission & surface before
     * proceeding.
     */
    private synchronized void cameraEventOccurred() {
        Log.d("TAG", "cameraEventOccurred called");
        // openCameraSource discards any previous source, so repeated events restart the camera
        // rather than adding a second one.
        if (previewSurfaceIsReady && cameraPermissionGranted) {
            Log.d("TAG", "surface is ready and permission is granted");
            openCameraSource();
            try {
                // Either failure ends the screen with a matching failure code, and the scale
                // factors are still computed afterwards.
                cameraSource.start(previewSurfaceHolder);
            } catch (SecurityException e) {
                Log.d(TAG, "SEcurity Exception: " + e.getMessage());
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CAMERA_ACCESS_DENIED);
            } catch (IOException e) {
                Log.d(TAG, "IOException: " + e.getMessage());
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_QR_CAPTURE_NOT_SUPPORTED);
            }
            // Runs after start so that the preview size is read from the started source.
            setScaleFactor();
        }
    }

    private synchronized void closeCameraSource() {
        Log.d(TAG, "closeCameraSource called");
        // The detector is released together with the camera, so openCameraSource builds a fresh
        // detector and processor after every close.
        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
            cameraSource = null;
        }
    }

    private synchronized void openCameraSource() {
        Log.d(TAG, "openCameraSource called");

        if (cameraSource != null) {
            closeCameraSource();
        }

        if(barcodeDetector == null) {
            barcodeDetector = qrView.getBarcodeDetector(256);
            QrFocusingProcessor processor = new QrFocusingProcessor(barcodeDetector, barcodeTracker);
            barcodeDetector.setProcessor(processor);
        }

        CameraSource.Builder builder =
                qrView.getCameraSourceBuilder(barcodeDetector);
        builder.setAutoFocusEnabled(true);
        builder.setFacing(0); // open the rear camera
        builder.setRequestedPreviewSize(2046, 2046);
        builder.setRequestedFps(20.0f);

        cameraSource = builder.build();
    }

    private void setScaleFactor() {
        // Each size is filled only when missing; the surface size normally comes from
        // surfaceChanged, with the holder's frame as a fallback.
        if (cameraSource != null && previewSurfaceIsReady == true) {
            if (cameraSize == null) {
                cameraSize = cameraSource.getPreviewSize();
            }
            if (surfaceSize == null) {
                Rect rect = previewSurfaceHolder.getSurfaceFrame();
                surfaceSize = new Size(rect.width(), rect.height());
            }
        }

        if (cameraSize != null && surfaceSize != null) {
            // Axes are crossed: x uses the surface's width over the camera's height, y the
            // surface's height over the camera's width. Example: a surface factor of 1080 over a
            // camera factor of 1920 gives 0.5625.
            xScaleFactor = ((float)surfaceSize.getWidth()) / cameraSize.getHeight();
            yScaleFactor = ((float)surfaceSize.getHeight()) / cameraSize.getWidth();
        } else {
            // Zero factors make translateBoundBox collapse every box to the origin until both
            // sizes are known.
            xScaleFactor = 0.0f;
            yScaleFactor = 0.0f;
        }
    }

    private Rect translateBoundBox(Rect boundBox) {
        Rect scaledRec = new android.graphics.Rect();
        // Example: a box left of 400 with an x factor of 0.5625 rounds to 225. Without a source or
        // a ready surface, the result stays the all-zero rectangle that clearRectangle also uses.
        if (cameraSource != null && previewSurfaceIsReady == true) {
            scaledRec.top = Math.round((float) boundBox.top * yScaleFactor);
            scaledRec.bottom = Math.round((float) boundBox.bottom * yScaleFactor);
            scaledRec.left = Math.round((float) boundBox.left * xScaleFactor);
            scaledRec.right = Math.round((float) boundBox.right * xScaleFactor);
        }

        return scaledRec;
    }

    @Override
    public void cancel() {
        qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CANCELED_BY_USER);
    }

    @Override
    public SurfaceHolder.Callback getPreviewSurfaceCallback() {
        return previewSurfaceHolderCallback;
    }

    @Override
    public void pause() {
        closeCameraSource();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume called");
        // Permission is rechecked on every resume, because the user may have changed it in system
        // settings while away.
        cameraPermissionGranted = qrView.cameraPermissionGranted();
        if (userReturningFromOsSettings) {
            userReturningFromOsSettings = false;
            if (cameraPermissionGranted) {
                cameraEventOccurred();
            } else {
                qrView.finishActivityWithFailure(QrCaptureActivity.QR_FAILURE_CAMERA_ACCESS_DENIED);
            }
        } else {
            // When permission is still missing after one request, neither branch runs, so the
            // camera stays off until the user cancels or returns from settings.
            if (!cameraPermissionGranted && !cameraPermissionRequested) {
                cameraPermissionRequested = true;
                qrView.requestCameraPermission((Boolean isGranted) -> handlePermissionResult(isGranted));
            } else if (cameraPermissionGranted){
                cameraEventOccurred();
            }
        }
    }
}
