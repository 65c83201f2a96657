/*
 * Defines the two halves of the camera screen's view–presenter split. The activity implements
 * View, which exposes screen changes, files, resources and error logging. Presenter receives
 * lifecycle, button, capture and confirmation events and answers through View calls such as
 * showConfirmImageView or finishCheckCapture. Default arguments on finishCheckCapture and logError
 * let callers that hold this type leave the error details out.
 */
package com.q2.q2_mrdc_camera.camera

import android.graphics.Rect
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.q2.module_interfaces.RemoteDepositCapture
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import java.io.File

interface RDCCameraContract {
    interface View {
        fun createOutputImageFile(): File
        /**
         * The null default for error applies only when the call is made through this interface
         * type.
         */
        fun finishCheckCapture(
            front: File?,
            back: File?,
            error: RemoteDepositCapture.ImageCaptureError? = null
        )
        fun getRdcDir(): File
        fun getStringResource(id: Int): String
        /**
         * The activity answers this by comparing the header text, so the answer reflects what the
         * screen currently shows.
         */
        fun isCapturingFrontImage(): Boolean
        fun isTabletDevice(): Boolean
        fun logError(
            message: String?,
            throwable: Throwable? = null,
            imageCaptureError: Int? = null,
            callingFunction: String? = null
        )
        fun resetCamera()
        fun showCaptureBackImageView()
        fun showConfirmImageView(capturedImage: CapturedCheckImage)
        fun showHelpScreenForPhone()
        fun showHelpScreenForTablet()
    }

    interface Presenter {
        fun onExceptionCaught(throwable: Throwable)
        fun onViewCreate(requiredCheckCapture: String?)
        fun onActivityFinish()
        fun onHelpButtonClicked()
        fun onModuleCanceled()
        fun onModuleClosing()
        fun onCheckImageCaptured(image: ImageProxy)
        fun onImageCaptureFailed(exception: ImageCaptureException)
        fun onCheckConfirmationResult(capturedImage: CapturedCheckImage?, requiredCheckCapture: String?)
        fun calculateFocusArea(x: Int, y: Int, width: Int, height: Int): Rect
    }
}
