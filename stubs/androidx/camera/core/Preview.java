// Stand-in for CameraX (androidx.camera, not served here): the preview use case. Once bound, the surface
// provider is shown the stand-in camera's frame (one solid colour, see ImageCapture.FRAME_COLOR).
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (camera != null && surfaceProvider != null) {
            // Paints one colour, where CameraX hands the provider a SurfaceRequest.
            surfaceProvider.showFrame(ImageCapture.FRAME_COLOR);
        }
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        setSurfaceProvider(surfaceProvider);
    }

    /** Where the preview frames go (PreviewView). */
    public interface SurfaceProvider {
        void showFrame(int color);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
