/*
 * Static image helpers that compress NV21 camera frames to JPEG bytes and rotate bitmaps with a
 * matrix. EncodePreviewImage just forwards to GetPreviewImage.
 */
package com.q2.app.core.imaging;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageProcessor {
    public static byte[] EncodePreviewImage(byte[] bytes, int height, int width, int rotation, int quality) {
        return GetPreviewImage(bytes, height, width, rotation, quality);
    }

    /**
     * Compresses the NV21 input byte[] array into JPEG data.
     * The rotation argument is not used.
     */
    public static byte[] GetPreviewImage(byte[] yuvData, int height, int width, int rotation, int quality) {
        // Callers pass height before width, but YuvImage takes width first. Null strides make it
        // assume rows packed at the image width.
        YuvImage yuvImage = new YuvImage(yuvData, ImageFormat.NV21, width, height, null);

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The rectangle covers the whole frame, so nothing is cropped.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, outStream);

        return outStream.toByteArray();
    }

    public static Bitmap rotate(Bitmap source, int angle) {
        // A zero angle returns the same Bitmap instance, not a copy.
        if (angle == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The output is sized to the rotated bounds, so a 400x300 source rotated 90 degrees
        // becomes 300x400.
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

}
