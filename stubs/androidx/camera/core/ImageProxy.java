// Stand-in for CameraX (androidx.camera, not served here): a captured image; a JPEG capture has one plane that
// holds the whole file.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
