package com.q2.q2_mrdc_camera.storage

import java.io.File

/**
 * The check images the user has confirmed in this capture, front and back.
 */
object ConfirmedCheckImages {
    var frontCheckImage: File? = null
    var backCheckImage: File? = null

    /**
     * A process-wide object, so the images stay across screens until this clears them.
     */
    fun resetCapturedImages() {
        frontCheckImage = null
        backCheckImage = null
    }
}
