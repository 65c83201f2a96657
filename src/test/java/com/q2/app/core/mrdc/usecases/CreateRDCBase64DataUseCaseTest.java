/*
 * Writes two blank JPEG temp files, 800x600 for the front and 1000x500 for the back. It runs
 * CreateRDCBase64DataUseCase through UseCaseHandler and pumps the main looper until the success
 * callback stores its response. The test then decodes both Base64 strings and checks that each
 * image was scaled to width 1600 with its aspect ratio kept: 800x600 becomes 1600x1200, and
 * 1000x500 becomes 1600x800.
 */
package com.q2.app.core.mrdc.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.q2.q2_utils.usecase.UseCase;
import com.q2.q2_utils.usecase.UseCaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateRDCBase64DataUseCaseTest {

    /**
     * The pixels don't matter, only the dimensions; the bitmap is compressed as JPEG at quality
     * 90.
     */
    private static File jpeg(int width, int height) throws IOException {
        File file = File.createTempFile("check", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void checkImagesAreScaledToTheSubmissionSizesAndEncodedAsBase64Jpeg() throws Exception {
        // as DepositFragment submits the preview files of the front (4:3) and back (other ratio)
        CreateRDCBase64DataUseCase.ResponseValue[] result = new CreateRDCBase64DataUseCase.ResponseValue[1];
        UseCaseHandler.getInstance().execute(new CreateRDCBase64DataUseCase(),
                new CreateRDCBase64DataUseCase.RequestValues(jpeg(800, 600), jpeg(1000, 500)),
                new UseCase.UseCaseCallback<CreateRDCBase64DataUseCase.ResponseValue>() {
                    @Override
                    public void onSuccess(CreateRDCBase64DataUseCase.ResponseValue response) {
                        result[0] = response;
                    }

                    @Override
                    public void onError() {
                    }
                });
        // Waits up to 20 seconds, sleeping 20 ms and then idling the main looper so callbacks
        // posted there run.
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the use case answered", result[0] != null);

        Bitmap front = decode(result[0].getFrontCheckSideBase64Data());
        assertEquals(1600, front.getWidth());
        assertEquals(1200, front.getHeight());
        Bitmap back = decode(result[0].getBackCheckSideBase64Data());
        assertEquals(1600, back.getWidth());
        assertEquals(800, back.getHeight());
    }
}
