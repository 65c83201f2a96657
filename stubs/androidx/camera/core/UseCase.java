// Stand-in for CameraX (androidx.camera, not served here): the camera is a device. Base of the use cases
// ProcessCameraProvider binds to its one back camera.
package androidx.camera.core;

public abstract class UseCase {
    Camera camera;

    /** Called by ProcessCameraProvider when the use case is bound to the camera. */
    public void onBind(Camera camera) {
        this.camera = camera;
    }
}
