/*
 * Defines the two sides of the scan screen. The View exposes the platform actions the presenter
 * needs: permission checks and prompts, dialogs, drawing, finishing, and detector and camera
 * construction. The Presenter takes lifecycle and cancel events, and two one-shot callbacks carry
 * dialog choices and permission answers back to it.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

public interface QrCaptureContract {
    public interface View {
        boolean cameraPermissionGranted();

        void clearRectangle();

        void displayCameraSettingsDialog(QrCaptureContract.CameraSettingsDialogCallback callback);

        void displaySuccessMsg(String msg);

        void drawRectangle(Rect rect);

        void finishActivity();

        void finishActivityWithFailure(int failureReason);

        void finishActivityWithResult(String codeValue);

        BarcodeDetector getBarcodeDetector(int supportedBarcodeTypes);

        CameraSource.Builder getCameraSourceBuilder(BarcodeDetector barcodeDetector);

        void requestCameraPermission(PermissionRequestCallback callback);
    }

    public interface Presenter {
        void cancel();

        SurfaceHolder.Callback getPreviewSurfaceCallback();

        void pause();

        void resume();
    }

    interface CameraSettingsDialogCallback{
        void cancelClicked();

        void goToSettingsClicked();
    }

    interface PermissionRequestCallback {
        /**
         * Receives true only when camera permission was granted for this request.
         */
        void permissionResult(Boolean isGranted);
    }
}
