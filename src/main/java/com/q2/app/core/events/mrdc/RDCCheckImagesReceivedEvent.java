/*
 * Event wrapping a RemoteDepositCapture.ImageCaptureResult. The final field fixes the reference at
 * construction, so receivers get the same object the sender passed in.
 */
package com.q2.app.core.events.mrdc;

import com.q2.module_interfaces.RemoteDepositCapture;

public class RDCCheckImagesReceivedEvent {
    private final RemoteDepositCapture.ImageCaptureResult imageCaptureResult;

    public RDCCheckImagesReceivedEvent(final RemoteDepositCapture.ImageCaptureResult imageCaptureResult) {
        this.imageCaptureResult = imageCaptureResult;
    }

    public RemoteDepositCapture.ImageCaptureResult getImageCaptureResult() {
        return imageCaptureResult;
    }
}
