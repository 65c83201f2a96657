/*
 * Drives the confirmation screen. On view creation it reads the captured image's file on the IO
 * dispatcher and passes the bytes to the view. On confirm or retake it records the choice in
 * userConfirmed and finishes the view with that same image object. It runs in the coroutine
 * context the view passes in.
 */
package com.q2.q2_mrdc_camera.checkconfirmation

import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext

internal class CheckConfirmationPresenter(
    private val view: CheckConfirmationContract.View,
    private val capturedCheckImage: CapturedCheckImage,
    context: CoroutineContext,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CheckConfirmationContract.Presenter, CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    /**
     * coroutineScope waits for its async child, so the read is finished before the Deferred is
     * returned. An IOException escapes from this call itself and is caught by the caller's try.
     */
    private suspend fun readImageFileAsync(file: File): Deferred<ByteArray> = coroutineScope {
        async(ioDispatcher) {
            return@async file.readBytes()
        }
    }

    override fun onViewCreate() {
        launch(defaultDispatcher) {
            // Reads the whole file into memory; a failed read is caught here, and
            // loadPreviewImage is then never called.
            try {
                val previewImage = readImageFileAsync(capturedCheckImage.imageBytesFile)
                view.loadPreviewImage(previewImage.await())
            } catch (e: IOException) {
            }
        }
    }

    override fun onImageConfirmed() {
        capturedCheckImage.userConfirmed = true
        view.finishViewWithResult(capturedCheckImage)
    }

    override fun onRetakeImage() {
        capturedCheckImage.userConfirmed = false
        view.finishViewWithResult(capturedCheckImage)
    }
}
