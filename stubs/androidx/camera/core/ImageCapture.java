// Stand-in for CameraX (androidx.camera, not served here): the camera is a device. The stand-in camera looks at a
// plain surface of one colour; taking a picture encodes that frame as a real baseline JPEG (written here, no image
// file is shipped or fetched) and hands it over as CameraX does, in the single plane of an ImageProxy.
package androidx.camera.core;

import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_CAMERA_CLOSED = 3;
    /** The colour the stand-in camera sees (ARGB, light steel blue). */
    public static final int FRAME_COLOR = 0xFFB0C4DE;

    // Huffman table for the DC differences (categories 0-11): code lengths per length 1-16, and the codes
    private static final int[] DC_COUNTS = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] DC_CODES = {0b00, 0b010, 0b011, 0b100, 0b101, 0b110, 0b1110, 0b11110, 0b111110,
            0b1111110, 0b11111110, 0b111111110};
    private static final int[] DC_LENGTHS = {2, 3, 3, 3, 3, 3, 4, 5, 6, 7, 8, 9};

    private final Size resolution;

    private ImageCapture(Size resolution) {
        this.resolution = resolution;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> {
            if (camera == null) {
                callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, "Camera is closed", null));
                return;
            }
            // Every capture gives the same one-colour JPEG, where CameraX gives what the lens
            // sees.
            ByteBuffer jpeg = ByteBuffer.wrap(solidJpeg(resolution.getWidth(), resolution.getHeight(), FRAME_COLOR));
            callback.onCaptureSuccess(new ImageProxy() {
                @Override
                public PlaneProxy[] getPlanes() {
                    return new PlaneProxy[] {() -> jpeg};
                }

                @Override
                public void close() {
                }
            });
        });
    }

    /** A baseline JPEG (YCbCr, no subsampling) of one colour: every 8x8 block holds only its DC term. */
    static byte[] solidJpeg(int width, int height, int argb) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        double[] ycc = {0.299 * r + 0.587 * g + 0.114 * b,
                128 - 0.168736 * r - 0.331264 * g + 0.5 * b,
                128 + 0.5 * r - 0.418688 * g - 0.081312 * b};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // start of image; quantisation table 0, all ones
        write(out, 0xFF, 0xD8, 0xFF, 0xDB, 0, 67, 0);
        for (int i = 0; i < 64; i++) {
            out.write(1);
        }
        // baseline frame: 8 bits, height, width, components 1-3 sampled 1x1 on table 0
        write(out, 0xFF, 0xC0, 0, 17, 8, height >> 8, height & 0xFF, width >> 8, width & 0xFF, 3,
                1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0);
        // DC table 0 (categories 0-11), then AC table 0 holding only end-of-block, as the 1-bit code "0"
        write(out, 0xFF, 0xC4, 0, 31, 0x00);
        write(out, DC_COUNTS);
        write(out, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        write(out, 0xFF, 0xC4, 0, 20, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00);
        // scan of the 3 components on tables 0, coefficients 0-63
        write(out, 0xFF, 0xDA, 0, 12, 3, 1, 0, 2, 0, 3, 0, 0, 63, 0);
        long bitBuffer = 0;
        int bitCount = 0;
        int blocks = ((width + 7) / 8) * ((height + 7) / 8);
        for (int block = 0; block < blocks; block++) {
            for (int component = 0; component < 3; component++) {
                // a flat block's DC term is 8 * (value - 128); it is coded as the difference to the block before
                int diff = block == 0 ? (int) Math.round(8 * (ycc[component] - 128)) : 0;
                int category = 32 - Integer.numberOfLeadingZeros(Math.abs(diff));
                int magnitude = diff >= 0 ? diff : diff + (1 << category) - 1;
                // The trailing 0 bit is the AC end-of-block code.
                long code = ((((long) DC_CODES[category] << category) | magnitude) << 1);
                int length = DC_LENGTHS[category] + category + 1;
                bitBuffer = (bitBuffer << length) | code;
                bitCount += length;
                while (bitCount >= 8) {
                    bitCount -= 8;
                    int next = (int) (bitBuffer >> bitCount) & 0xFF;
                    out.write(next);
                    if (next == 0xFF) {
                        out.write(0);
                    }
                }
            }
        }
        if (bitCount > 0) {
            // The last byte is padded with 1 bits.
            int last = (int) ((bitBuffer << (8 - bitCount)) | ((1 << (8 - bitCount)) - 1)) & 0xFF;
            write(out, last);
            if (last == 0xFF) {
                out.write(0);
            }
        }
        write(out, 0xFF, 0xD9);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int value : bytes) {
            out.write(value);
        }
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private Size resolution = new Size(640, 480);

        /** The frame is one colour, so the rotation changes nothing in it. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolution);
        }
    }
}
