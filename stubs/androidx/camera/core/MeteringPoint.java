// Stand-in for CameraX (androidx.camera, not served here): a point of the preview, as fractions of its size.
package androidx.camera.core;

/**
 * No size is kept here, while CameraX points also carry one.
 */
public final class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
