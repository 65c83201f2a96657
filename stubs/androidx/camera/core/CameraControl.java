// Stand-in for CameraX (androidx.camera, not served here): the stand-in lens has a fixed focus, so a focus
// and metering request is done at once.
package androidx.camera.core;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    /**
     * CameraX's future carries a FocusMeteringResult. Here it holds null.
     */
    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
        ResolvableFuture<Void> focused = ResolvableFuture.create();
        focused.set(null);
        return focused;
    }
}
