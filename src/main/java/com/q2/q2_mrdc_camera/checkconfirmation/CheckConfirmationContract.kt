/*
 * The view reports creation and button taps to the presenter, and the presenter answers with
 * preview image bytes or the final result.
 */
package com.q2.q2_mrdc_camera.checkconfirmation

import com.q2.q2_mrdc_camera.models.CapturedCheckImage

internal interface CheckConfirmationContract {
    interface Presenter {
        fun onViewCreate()
        fun onImageConfirmed()
        fun onRetakeImage()
    }

    interface View {
        fun finishViewWithResult(capturedCheckImage: CapturedCheckImage)
        fun loadPreviewImage(imageData: ByteArray)
    }
}
