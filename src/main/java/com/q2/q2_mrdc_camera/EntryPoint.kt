/*
 * Implements the deposit-capture interface by launching the camera activity for a result, passing
 * on the required-capture value and the caller's request code.
 */
package com.q2.q2_mrdc_camera

import android.app.Activity
import com.q2.module_interfaces.RemoteDepositCapture
import com.q2.q2_mrdc_camera.camera.RDCCameraActivity

class EntryPoint : RemoteDepositCapture {
    override fun start(activity: Activity, requestCode: Int, requiredCheckCapture: String) {
        activity.startActivityForResult(
            RDCCameraActivity.getIntent(activity, requiredCheckCapture),
            requestCode
        )
    }
}
