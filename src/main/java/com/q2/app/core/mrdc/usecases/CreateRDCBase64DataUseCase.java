package com.q2.app.core.mrdc.usecases;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.q2.q2_utils.usecase.UseCase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A use case that turns the contents of two check image files into two corresponding Base64 strings.
 */
public class CreateRDCBase64DataUseCase extends UseCase<CreateRDCBase64DataUseCase.RequestValues,
        CreateRDCBase64DataUseCase.ResponseValue>
{
    private static final float ASPECT_RATIO_WIDE = 16.0f / 9.0f;
    private static final float ASPECT_RATIO_STANDARD = 4.0f / 3.0f;

    /**
     * Reads and scales (proportionally) the given check side file and generates a string
     * containing the Base64 representation of the resized image.
     *
     * @param checkSideFile the file containing the check side image
     * @return a string representation of the file contents in Base64
     * @throws IOException if the file cannot be read or the stream cannot be closed
     * @throws NullPointerException if no image data could be read
     */
    private String convertCheckImageFileToBase64(File checkSideFile)
            throws IOException, NullPointerException
    {
        // Throws NullPointerException when the bytes cannot be decoded as an image, because
        // decodeByteArray then returns null.
        Bitmap bitmap = createScaledBitmap(readFile(checkSideFile));
        return encodeImageToBase64(bitmap);
    }

    /**
     * Creates a Bitmap based on binary data passed in. A 1920x1080 image is returned unscaled;
     * 16:9 images are scaled to 1920x1080, 4:3 images to 1600x1200, and any other image to a
     * width of 1600 px with the height resized proportionally.
     */
    private Bitmap createScaledBitmap(byte[] byteData)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
        int height;
        int width;

        // Short Circuit Return unmodified (unscaled) bitmap.
        if (bitmap.getWidth() == 1920 && bitmap.getHeight() == 1080)
        {
            return bitmap;
        }

        // The ratios are compared as floats with ==, so only exact matches such as 1280x720 give
        // 16:9; near matches fall through to the 1600 px width case.
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        if (aspectRatio == ASPECT_RATIO_WIDE)
        {
            width = 1920;
            height = 1080;
        }
        else if (aspectRatio == ASPECT_RATIO_STANDARD)
        {
            width = 1600;
            height = 1200;
        }
        else
        {
            width = 1600;
            // The multiplication comes before the division to keep precision, e.g. 2000x1500 is
            // not 4:3 here? It is, so as an example 3000x1000 becomes 1600x533.
            height = bitmap.getHeight() * 1600 / bitmap.getWidth();
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A method for encoding the bitmap object into Base64-formatted string data
     */
    private String encodeImageToBase64(Bitmap bitmap) throws IOException
    {
        String base64Encoded;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] byteArray;

        byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 30 keeps the encoded payload small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // Base64.DEFAULT inserts line breaks into the output.
        base64Encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return base64Encoded;
    }

    /**
     * Reads the file into a byte array representation.
     *
     * @param image the image file to read
     * @return A byte[] of the file's content
     * @throws NullPointerException if no data could be read
     */
    private byte[] readFile(File image) throws NullPointerException, IOException
    {
        try (FileInputStream fileInputStream = new FileInputStream(image))
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];

            int n = 0;

            while (-1 != (n = fileInputStream.read(buffer)))
            {
                output.write(buffer, 0, n);
            }

            byte[] result = output.toByteArray();
            // toByteArray does not return null, so an empty file gives an empty array instead of
            // throwing here.
            if (result == null)
            {
                throw new NullPointerException(
                        "image data read from " + image.getAbsolutePath() + " is null");
            }
            return result;
        }

    }

    @Override
    protected void executeUseCase(RequestValues requestValues)
    {
        // Check that the request values are good.
        if (requestValues.getCheckSideFront() == null || requestValues.getCheckSideBack() == null)
        {
            getUseCaseCallback().onError();
            return;
        }

        String frontCheckSideBase64Data = null;
        String backCheckSideBase64Data = null;
        // If the front side fails, the back side is not converted; both results must be non-null
        // to succeed.
        try
        {
            frontCheckSideBase64Data = convertCheckImageFileToBase64(
                    requestValues.getCheckSideFront());
            backCheckSideBase64Data = convertCheckImageFileToBase64(
                    requestValues.getCheckSideBack());
        }
        catch (NullPointerException | IOException e)
        {
            Log.e("CreateBase64Data",
                    "Error while converting image file to Base64 string", e);
            e.printStackTrace();
        }

        if (frontCheckSideBase64Data != null && backCheckSideBase64Data != null)
        {
            ResponseValue responseValue = new ResponseValue(frontCheckSideBase64Data,
                    backCheckSideBase64Data);

            getUseCaseCallback().onSuccess(responseValue);

        }
        else
        {
            getUseCaseCallback().onError();
        }
    }

    public static final class RequestValues implements UseCase.RequestValues
    {

        private final File checkSideFront;
        private final File checkSideBack;

        public RequestValues(File checkSideFront, File checkSideBack)
        {
            this.checkSideFront = checkSideFront;
            this.checkSideBack = checkSideBack;
        }

        public File getCheckSideBack()
        {
            return checkSideBack;
        }

        public File getCheckSideFront()
        {
            return checkSideFront;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue
    {

        private final String frontCheckSideBase64Data;
        private final String backCheckSideBase64Data;


        public ResponseValue(final String frontCheckSideBase64Data,
                final String backCheckSideBase64Data)
        {

            this.frontCheckSideBase64Data = frontCheckSideBase64Data;
            this.backCheckSideBase64Data = backCheckSideBase64Data;
        }

        public String getBackCheckSideBase64Data()
        {
            return backCheckSideBase64Data;
        }

        public String getFrontCheckSideBase64Data()
        {
            return frontCheckSideBase64Data;
        }
    }

}
