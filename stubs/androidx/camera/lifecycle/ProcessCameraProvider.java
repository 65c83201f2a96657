// Stand-in for CameraX (androidx.camera, not served here): the camera is a device. The stand-in device has one
// back camera, which takes CAMERA_OPEN_MS to come up (the provider is then handed over on the main thread);
// binding use cases to it makes the preview show its frame and lets ImageCapture take pictures (see ImageCapture).
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    static final long CAMERA_OPEN_MS = 100;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> provider = ResolvableFuture.create();
        new Handler(Looper.getMainLooper()).postDelayed(() -> provider.set(INSTANCE), CAMERA_OPEN_MS);
        return provider;
    }

    /**
     * Owner and selector are ignored here, while CameraX runs the camera only while the owner is
     * started.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Camera camera = new Camera();
        for (UseCase useCase : useCases) {
            if (useCase != null) {
                useCase.onBind(camera);
            }
        }
        return camera;
    }
}
