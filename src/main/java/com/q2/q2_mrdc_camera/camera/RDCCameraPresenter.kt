/*
 * Runs the check-capture camera screen's logic: it copies each captured frame's bytes, writes them
 * to a file off the main thread and asks the view to confirm the image. Confirmed files are kept
 * as the front or back check image, and rejected files are deleted. After each confirmation the
 * required-capture provider string decides whether to finish with the images or to ask for the
 * back side. Capture failures and unexpected exceptions are turned into a ModuleError, logged, and
 * passed to finishCheckCapture along with any images confirmed so far.
 */
package com.q2.q2_mrdc_camera.camera

import android.graphics.Rect
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import com.q2.module_interfaces.errors.ModuleError
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_mrdc_camera.storage.ConfirmedCheckImages
import java.io.File
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class RDCCameraPresenter(
    private val view: RDCCameraContract.View,
    private val confirmedCheckImages: ConfirmedCheckImages,
    _coroutineContext: CoroutineContext,
    private val defaultDispatcher: CoroutineDispatcher
) : RDCCameraContract.Presenter, CoroutineScope {

    /**
     * Launches made without an explicit dispatcher, such as the file deletion, run in this
     * injected context.
     */
    override val coroutineContext: CoroutineContext = _coroutineContext

    private fun toByteArray(buffer: ByteBuffer): ByteArray {
        // Rewinding sets the position back to zero, so remaining() covers the whole buffer even if
        // it was already read.
        buffer.rewind()
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return bytes
    }

    /**
     * coroutineScope waits for its async child to finish, so the Deferred returned here is already
     * complete and the caller's await returns the file at once.
     */
    private suspend fun writeImageToFileAsync(imageData: ByteArray): Deferred<File> = coroutineScope {
        async(Dispatchers.IO) {
            view.createOutputImageFile().also { newFile ->
                newFile.writeBytes(imageData)
            }
        }
    }

    private suspend fun deleteFile(file: File): Job = coroutineScope {
        launch(Dispatchers.IO) {
            file.delete()
        }
    }

    /**
     * A null or unrecognised provider string gives false, so finishing depends only on the three
     * known values.
     */
    private fun isCheckCaptureRequirementMet(requiredCheckCaptureModuleProvider: String?): Boolean {
        return when (requiredCheckCaptureModuleProvider) {
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture" -> {
                confirmedCheckImages.frontCheckImage != null &&
                        confirmedCheckImages.backCheckImage != null
            }
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture" -> {
                confirmedCheckImages.frontCheckImage != null
            }
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture" -> {
                confirmedCheckImages.backCheckImage != null
            }
            else -> false
        }
    }

    override fun calculateFocusArea(x: Int, y: Int, width: Int, height: Int): Rect {
        // This maps a view coordinate onto a -1000..1000 range. For example, x = 540 with width =
        // 1080 gives 0.
        val normalizedX = (x.toFloat() / width.toFloat() * 2000f - 1000f).toInt()
        val normalizedY = (y.toFloat() / height.toFloat() * 2000f - 1000f).toInt()
        // Capping at 800 keeps the 200-wide rectangle inside 1000. A tap at the right edge maps to
        // 1000, is capped to 800, and spans 800..1000.
        val centerX = normalizedX.coerceAtMost(800).coerceAtLeast(-1000)
        val centerY = normalizedY.coerceAtMost(800).coerceAtLeast(-1000)
        return Rect(
            /* left = */ centerX,
            /* top = */ centerY,
            /* right = */ centerX + 200,
            /* bottom = */ centerY + 200
        )
    }

    override fun onActivityFinish() {
        ConfirmedCheckImages.apply {
            frontCheckImage = null
            backCheckImage = null
        }
    }

    override fun onCheckConfirmationResult(
        capturedCheckImage: CapturedCheckImage?,
        requiredCheckCaptureModuleProvider: String?
    ) {
        if (capturedCheckImage == null) {
            view.logError(
                "Missing captured check image result",
                callingFunction = "RDCCameraPresenter::onCheckConfirmationResult"
            )
            return
        }

        // A rejected image's file is deleted in the background, while a confirmed one is kept as
        // the current front or back image.
        if (capturedCheckImage.userConfirmed) {
            saveConfirmedImage(capturedCheckImage)
        } else {
            launch {
                deleteFile(capturedCheckImage.imageBytesFile)
            }
        }

        // For the front-and-back provider, a confirmed front with no back yet fails this check and
        // shows the back capture view. A rejected image with the requirement unmet leaves the view
        // as it is.
        if (isCheckCaptureRequirementMet(requiredCheckCaptureModuleProvider)) {
            view.finishCheckCapture(
                confirmedCheckImages.frontCheckImage, confirmedCheckImages.backCheckImage)
        } else if (capturedCheckImage.userConfirmed) {
            view.showCaptureBackImageView()
        }
    }

    private fun saveConfirmedImage(capturedCheckImage: CapturedCheckImage) {
        // Check side 0 is the front, 1 is the back
        when (capturedCheckImage.checkSide) {
            // Any checkSide other than 0 or 1 is ignored and nothing is stored.
            0 -> {
                ConfirmedCheckImages.frontCheckImage = capturedCheckImage.imageBytesFile
            }
            1 -> {
                ConfirmedCheckImages.backCheckImage = capturedCheckImage.imageBytesFile
            }
        }
    }

    override fun onCheckImageCaptured(image: ImageProxy) {
        // The bytes are copied before close(), because closing the ImageProxy releases its plane
        // buffers.
        val checkImageBuffer = image.planes[0].buffer
        val checkImageBytes = toByteArray(checkImageBuffer)
        image.close()
        // The side is read from the view before launching, so it reflects the state at capture
        // time.
        val checkSide = if (view.isCapturingFrontImage()) {
            0
        } else {
            1
        }
        // The image bytes are written on IO, the rest runs on defaultDispatcher, and the confirm
        // view is shown with the new file.
        launch(defaultDispatcher) {
            val confirmationCheckImage = CapturedCheckImage(
                imageBytesFile = writeImageToFileAsync(checkImageBytes).await(),
                checkSide = checkSide
            )
            view.showConfirmImageView(confirmationCheckImage)
        }
    }

    override fun onExceptionCaught(throwable: Throwable) {
        val error = ModuleError(
            view.getStringResource(R.string._t_mob_error_unexpected_error),
            view.getStringResource(R.string._t_mob_rdc_error_image_capture_generic))
        view.logError(
            throwable.message,
            throwable = throwable,
            callingFunction = "RDCCameraPresenter::onExceptionCaught")
        // Finishing passes whatever images have been confirmed so far along with the error.
        view.finishCheckCapture(
            confirmedCheckImages.frontCheckImage, confirmedCheckImages.backCheckImage, error)
    }

    override fun onHelpButtonClicked() {
        if (view.isTabletDevice()) {
            view.showHelpScreenForTablet()
        } else {
            view.showHelpScreenForPhone()
        }
    }

    override fun onImageCaptureFailed(exception: ImageCaptureException) {
        // A closed camera gets its own message, and every other capture error gets the generic
        // one.
        val error = if (exception.imageCaptureError == ImageCapture.ERROR_CAMERA_CLOSED) {
            ModuleError(
                view.getStringResource(R.string._t_mob_error_unexpected_error),
                view.getStringResource(R.string._t_mob_rdc_error_camera_closed))
        } else {
            ModuleError(
                view.getStringResource(R.string._t_mob_error_unexpected_error),
                view.getStringResource(R.string._t_mob_rdc_error_image_capture_generic))
        }
        view.logError(
            message = exception.message,
            throwable = exception,
            imageCaptureError = exception.imageCaptureError,
            callingFunction = "RDCCameraPresenter::onImageCaptureFailed")
        view.finishCheckCapture(
            confirmedCheckImages.frontCheckImage, confirmedCheckImages.backCheckImage, error)
    }

    override fun onModuleCanceled() {
        // Cancelling finishes without an error but still hands back any confirmed images.
        view.finishCheckCapture(confirmedCheckImages.frontCheckImage, confirmedCheckImages.backCheckImage)
    }

    override fun onModuleClosing() {
        confirmedCheckImages.resetCapturedImages()
    }

    override fun onViewCreate(requiredCheckCaptureModuleProvider: String?) {
        // When only the back is required, the front capture step is skipped by showing the back
        // view at once.
        if (requiredCheckCaptureModuleProvider == "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture") {
            view.showCaptureBackImageView()
        }
    }

    companion object {
        const val TAG = "RDCCameraPresenter"
    }
}
