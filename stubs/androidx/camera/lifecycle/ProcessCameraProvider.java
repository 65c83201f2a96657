// Stand-in for CameraX (androidx.camera, not served here): the camera is a device. The stand-in device has one
// back camera, ready at once; binding use cases to it makes the preview show its frame and lets ImageCapture take
// pictures (see ImageCapture).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> provider = ResolvableFuture.create();
        provider.set(INSTANCE);
        return provider;
    }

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
