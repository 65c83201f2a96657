/*
 * Runs a full-screen camera flow that photographs one or two sides of an item with a back-facing
 * lens and hands the JPEG bytes back through CameraExtension.storage. Opening runs from onResume
 * through openCamera and setUpCamera to the device callback, which builds a preview session with
 * continuous autofocus. A tap then drives captureListener through a focus, exposure-precapture and
 * still-capture state machine on a background handler thread. Each finished JPEG reaches
 * imageReaderListener, which either ends the activity with RESULT_OK or switches the on-screen
 * text to the back side and restarts preview for a second shot. A one-permit semaphore orders
 * opening, session setup and closing, and onPause closes the camera before stopping the thread.
 */
package com.q2.app.core.mrdc.camera2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.views.Camera2PreviewView;
import com.q2.app.core.web.CameraExtension;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@SuppressWarnings ("deprecation")
public class Camera2Activity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    public static final int CAMERA_REQUEST      = 22;
    // Request code passed to requestPermissions and checked in onRequestPermissionsResult; a
    // result carrying any other code ends the activity there.
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    // Upper bounds on the width and height, as the stream configuration lists them, that
    // getImageCaptureSize accepts; a 1920x1080 output is skipped because 1920 exceeds 1600.
    private static final int FINAL_IMAGE_WIDTH = 1600;
    private static final int FINAL_IMAGE_HEIGHT = 1200;
    // Passed as CaptureRequest.JPEG_QUALITY, whose scale runs from 1 to 100 with higher meaning
    // better, so 30 asks for a small, heavily compressed file.
    private static final int FINAL_IMAGE_COMPRESSION = 30;
    private static final String TAG = "Camera2Activity";
    // Maps the display rotation from the window manager to the JPEG_ORIENTATION degrees set in
    // captureStillPicture; the values are fixed here and are not read from the camera's
    // characteristics.
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    // Steps of the capture state machine held in cameraState: preview, waiting for the focus lock,
    // waiting for exposure precapture to start, waiting for it to end, and still requested.
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    static
    {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    // True while the first (front) side is being shot, starting from the frontMode extra; it only
    // selects the on-screen text, since setUpCamera picks a back-facing lens either way, and
    // imageReaderListener clears it after the first image.
    private boolean                         isFrontMode;
    // From the oneAndDone extra; when true the first captured image finishes the activity even in
    // front mode.
    private boolean                         oneAndDone;
    // Set by setUpCamera and left set by closeCamera, so reopening after a size change or a pause
    // reuses the same lens and capture size instead of choosing again.
    private String                          cameraId;
    private Button                          captureButton;
    private CameraDevice                    cameraDevice;
    private CameraManager                   cameraManager;
    private CameraCaptureSession            cameraCaptureSession;
    // Preview request builder shared by the preview, trigger and return-to-preview requests; a
    // trigger key set on it stays in every later build until it is overwritten.
    private CaptureRequest.Builder          cameraCaptureRequestBuilder;
    private HandlerThread                  cameraBackgroundThread;
    private Handler                         cameraBackgroundHandler;
    private ImageReader                     cameraImageReader;
    private Size                            imageCaptureSize;
    private Camera2PreviewView              camera2PreviewView;
    // One permit that orders opening against closing: openCamera takes it and the device callbacks
    // give it back, so closeCamera blocks until an open in progress has reported;
    // createPreviewSession and onConfigured also take and return it around their work.
    private Semaphore                       cameraOpenCloseLock = new Semaphore(1);
    // Changed on the camera background thread by captureListener and the capture methods, and from
    // the main thread by startAutoFocus when the button is tapped.
    private int                                 cameraState = STATE_PREVIEW;

    // Starts camera work once the preview texture exists, and redoes or ends it when the texture
    // changes size or is destroyed.
    private final TextureView.SurfaceTextureListener surfaceTextureListener =
            new TextureView.SurfaceTextureListener()
            {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                                      int width, int height)
                {
                    Log.d(TAG, "onSurfaceTextureAvailable: width: " + Integer.toString(width) + " height: " + Integer.toString(height));
                    // The texture exists at this point, which setUpCamera inside openCamera needs
                    // to read the view size and set the buffer size.
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                                        int width, int height)
                {
                    Log.d(TAG, "onSurfaceTextureSizeChanged: width: " + Integer.toString(width) + " height: " + Integer.toString(height));
                    transformImage(width, height);
                    // A set cameraId means a camera was opened before, so it is closed first; the
                    // reopen then reuses the stored id and capture size.
                    if(null != cameraId)
                        closeCamera();
                    openCamera();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(
                        SurfaceTexture surfaceTexture)
                {
                    Log.d(TAG, "onSurfaceTextureDestroyed");
                    // Closing here stops captures into a surface that is going away; returning
                    // true lets the TextureView release the SurfaceTexture itself.
                    closeCamera();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(
                        SurfaceTexture surfaceTexture)
                {
                }
            };

    // Receives device events on the background handler; the open, disconnect and error paths each
    // give back a permit so waiting callers can move on.
    private final CameraDevice.StateCallback cameraStateCallback =
            new CameraDevice.StateCallback()
            {
                @Override
                public void onOpened(@NonNull CameraDevice camera)
                {
                    Log.d(TAG, "cameraStateCallback onOpened called");
                    // Gives back the permit openCamera took before createPreviewSession asks for
                    // it again; otherwise the tryAcquire there would wait its full 2.5 seconds.
                    cameraOpenCloseLock.release();
                    cameraDevice = camera;
                    createPreviewSession();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera)
                {
                    Log.d(TAG, "cameraStateCallback onDisconnected called");
                    // Released before closeCamera runs, because closeCamera blocks on acquire with
                    // no timeout.
                    cameraOpenCloseLock.release();
                    closeCamera();
                    cameraDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error)
                {
                    Log.d(TAG, "cameraStateCallback onError called with error: " + Integer.toString(error));
                    cameraOpenCloseLock.release();
                    closeCamera();
                    cameraDevice = null;
                }

                @Override
                public void onClosed(@NonNull CameraDevice camera)
                {
                    Log.d(TAG, "cameraStateCallback onClosed called");
                    cameraDevice = null;
                    super.onClosed(camera);
                }
            };

    // Attached to the repeating preview and to every trigger request, so it sees results from
    // both; the still capture uses its own callback.
    private final CameraCaptureSession.CaptureCallback captureListener =
            new CameraCaptureSession.CaptureCallback()
            {
                // Advances the state machine by one result; it runs on the background handler for
                // both partial and total results, so a step can fire on a partial result, and
                // results that arrive in STATE_PREVIEW are ignored while those in
                // STATE_PICTURE_TAKEN are only logged.
                private void process(CaptureResult result)
                {
                    Integer afState, aeState;

                    switch (cameraState)
                    {
                        case STATE_PREVIEW:
                        {
                            break;
                        }
                        // Every branch below moves on, so the focus wait lasts a single result
                        // after the trigger: locked, failed to lock, passively focused or any
                        // other state all hand over to the exposure check.
                        case STATE_WAITING_LOCK:
                        {
                            Log.d(TAG, "Capture Callback STATE_WAITING_LOCK");
                            afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            // A null AF state means this result carries no focus information, so
                            // the capture moves on without waiting for focus.
                            if(null == afState)
                            {
                                Log.d(TAG, "Auto Focus not set");
                                transitionFromFocusLock(result);
                            }
                            else if(CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState)
                            {
                                Log.d(TAG, "Unable to get focus lock, continuing");
                                transitionFromFocusLock(result);
                            }
                            else if(CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                                    || CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState)
                            {
                                Log.d(TAG, "Camera is focused");
                                transitionFromFocusLock(result);
                            }
                            else
                            {
                                Log.d(TAG, "Camera auto focus is in unexpected state: " + Integer.toString(afState));
                                transitionFromFocusLock(result);
                            }
                            break;
                        }
                        // Precapture counts as started once AE reports precapture, flash required
                        // or converged, or reports nothing; any other AE state leaves cameraState
                        // unchanged and the next result is checked again.
                        case STATE_WAITING_PRECAPTURE:
                        {
                            Log.d(TAG, "Capture Callback STATE_WAITING_PRECAPTURE");
                            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            if(null == aeState
                                || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                                || aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                                || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED)
                            {
                                cameraState = STATE_WAITING_NON_PRECAPTURE;
                            }
                            break;
                        }
                        // Once AE has left the precapture state, or reports nothing, exposure is
                        // taken as settled; an AE sequence of PRECAPTURE, PRECAPTURE, CONVERGED
                        // takes the picture on the third result.
                        case STATE_WAITING_NON_PRECAPTURE:
                        {
                            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            Log.d(TAG, "Capture Callback STATE_WAITING_NON_PRECAPTURE AE State: " + String.valueOf(aeState));
                            if(null == aeState || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE)
                            {
                                captureStillPicture();
                            }
                            break;
                        }
                        default:
                        {
                            Log.d(TAG, "Camera in unexpected state: " + Integer.toString(cameraState));
                        }
                    }
                }

                // Runs the precapture sequence unless auto exposure is missing or already converged
                private void transitionFromFocusLock(CaptureResult result)
                {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if(null != aeState && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED)
                    {
                        // runPrecaptureSequence moves cameraState to STATE_WAITING_PRECAPTURE, so
                        // later results reach that case instead of this method.
                        runPrecaptureSequence();
                    }
                    else
                    {
                        captureStillPicture();
                    }
                }

                @Override
                public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult)
                {
                    process(partialResult);
                }

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
                {
                    process(result);
                }
            };

    // Runs on the background handler once for each JPEG written to cameraImageReader, which in
    // this flow follows each captureStillPicture.
    private final ImageReader.OnImageAvailableListener imageReaderListener = new ImageReader.OnImageAvailableListener()
    {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            Log.d(TAG, "onImageAvailable called");
            byte[] bytes;

            // acquireLatestImage drops older queued images and may return null; in that case
            // nothing is stored, but the mode logic below still runs.
            Image image = reader.acquireLatestImage();
            if(null != image)
            {
                // A JPEG Image carries its compressed bytes in a single plane, and the whole
                // buffer capacity is copied.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                // The first image goes into slot 0 and any later one into slot 1, so a
                // front-then-back run that starts with slot 0 empty leaves the front in storage[0]
                // and the back in storage[1].
                if(null == CameraExtension.storage[0])
                    CameraExtension.storage[0] = bytes;
                else
                    CameraExtension.storage[1] = bytes;
                image.close();
            }
            // Ends after this image when oneAndDone is set or the back side was just taken;
            // otherwise only the front has been shot and the activity stays open for the back.
            if(oneAndDone || !isFrontMode)
            {
                setResult(RESULT_OK, new Intent());
                finish();
                // Replaces the default exit animation with a slide to the right and no enter
                // animation.
                overridePendingTransition(0, android.R.anim.slide_out_right);
            }
            else
            {
                isFrontMode = false;
                // Text views must be changed on the main thread, while this listener runs on the
                // camera thread, so the switch is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> { switchToBackMode(); });

            }

        }

        private void switchToBackMode()
        {
            // isFrontMode was cleared before this was posted, so this loads the back-side overlay,
            // button text and endorsement message.
            updateMode(isFrontMode);
            // The preview restart is posted back to the camera thread, so session calls stay on
            // the thread that runs the capture callbacks.
            cameraBackgroundHandler.post(() -> { returnToPreview(); });
        }

        private void returnToPreview()
        {
            returnToPreviewCapture();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate called");
        setContentView(R.layout.activity_camera2);

        captureButton = findViewById(R.id.captureButton);
        camera2PreviewView = findViewById(R.id.camera2Preview);
        cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
        // Launch extras chosen by the caller: oneAndDone defaults to false and frontMode to true,
        // so a launch without them shoots the front and then the back.
        oneAndDone = getIntent().getBooleanExtra("oneAndDone", false);
        isFrontMode = getIntent().getBooleanExtra("frontMode", true);
        // Only sets the text here; the camera is opened later from onResume.
        updateMode(isFrontMode);

    }

    // Starts the capture sequence only once a preview session exists; cameraCaptureSession is set
    // in onConfigured, so a tap before the preview is running does nothing.
    public void onClick(View view)
    {
        Log.d(TAG, "onClick called");
        if(null != cameraId && null != cameraCaptureRequestBuilder && null != cameraCaptureSession)
        {
            startAutoFocus();
        }
    }

    // Finishes without calling setResult, so the caller receives the default RESULT_CANCELED and
    // no image.
    public void onCancel(View view)
    {
        Log.d(TAG, "onCancel called");
        finish();
    }

    @Override
    protected void onPause()
    {
        Log.d(TAG, "onPause called");
        // The camera is closed before the thread stops, since closeBackgroundThread joins the
        // thread that camera callbacks are delivered on.
        closeCamera();
        closeBackgroundThread();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume called");

        // The thread must exist before openCamera, because the device, session and image reader
        // callbacks are all posted to cameraBackgroundHandler.
        openBackgroundThread();
        // When coming back from a pause the texture may still be alive, so the camera opens at
        // once; on a first launch the listener opens it when the texture becomes available.
        if(camera2PreviewView.isAvailable())
            openCamera();
        else
            camera2PreviewView.setSurfaceTextureListener(surfaceTextureListener);
    }

    private void openCamera()
    {
        Log.d(TAG, "openCamera called");

        // Without the CAMERA permission the system dialog is shown and nothing is opened here; a
        // denial ends the activity in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[] {Manifest.permission.CAMERA},
                                REQUEST_CODE_CAMERA_PERMISSION);
        }
        else
        {
            // Setup runs on the first open after the texture exists; later opens reuse the id and
            // size chosen then.
            if(null == cameraId || null == imageCaptureSize)
                setUpCamera();
            try
            {
                // The wait for the permit is capped at 2.5 seconds; a timeout is logged and the
                // open still goes ahead.
                if(!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
                    Log.d(TAG, "Unable to acquire camera open/close lock");

                try
                {
                    // The outcome arrives asynchronously on the background handler through
                    // cameraStateCallback, which gives back the permit taken above.
                    cameraManager.openCamera(cameraId, cameraStateCallback, cameraBackgroundHandler);
                    Log.d(TAG, "openCameraCalled");
                }
                catch (CameraAccessException cameraAccessException)
                {
                    Log.d(TAG, "CameraAccessException in returnToPreviewCapture: " + cameraAccessException.getMessage());
                     Bugsnag.notify(cameraAccessException);
                }
            }
            catch (InterruptedException interruptedException)
            {
                Log.d(TAG, "Exception acquiring camera lock while opening camera: " + interruptedException.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ends the activity unless this is the camera request and the first grant result is
        // PERMISSION_GRANTED; an empty result array, as delivered when the request is interrupted,
        // also ends it.
        if(REQUEST_CODE_CAMERA_PERMISSION != requestCode || grantResults.length == 0 || PackageManager.PERMISSION_GRANTED !=  grantResults[0] )
            finish();
    }

    private void openBackgroundThread()
    {
        Log.d(TAG, "openBackgroundThread called");

        // A new thread is started on each onResume; closeBackgroundThread stops it and clears both
        // fields.
        cameraBackgroundThread = new HandlerThread("camera_background_thread");
        cameraBackgroundThread.start();
        cameraBackgroundHandler = new Handler(cameraBackgroundThread.getLooper());
    }

    private void setUpCamera()
    {
        Log.d(TAG, "setUpCamera called");

        try
        {
            // Takes the first id whose lens faces back and stops looking.
            for(String id : cameraManager.getCameraIdList())
            {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                //I need to handle case where no rear facing cameraId is available
                if(cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK)
                {
                    cameraId = id;
                    // SurfaceTexture output sizes are used for both the preview and the JPEG
                    // reader, which is later created at the same imageCaptureSize.
                    StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    imageCaptureSize = getImageCaptureSize(map.getOutputSizes(SurfaceTexture.class), FINAL_IMAGE_WIDTH, FINAL_IMAGE_HEIGHT,
                            new Size(camera2PreviewView.getWidth(), camera2PreviewView.getHeight()));
                    camera2PreviewView.setAspectRatio(imageCaptureSize.getWidth(), imageCaptureSize.getHeight());
                    // Setting the texture buffer to the capture size makes preview frames arrive
                    // at that resolution, with the same ratio as the still.
                    camera2PreviewView.getSurfaceTexture().setDefaultBufferSize(imageCaptureSize.getWidth(), imageCaptureSize.getHeight());
                    break;
                }
            }
        }
        catch(CameraAccessException cameraAccessException)
        {
            Log.d(TAG, "Camera Access Exception setting camera up: " + cameraAccessException.getMessage());
        }
    }

    // Picks from choices the size that fits within width by height and whose long-to-short ratio
    // is closest to that of aspectRatio. A size with an exactly equal ratio is returned at once;
    // otherwise the first fitting size is kept and replaced only by a strictly closer one. If
    // nothing fits, Size(0, 0) is returned.
    private Size getImageCaptureSize(Size[] choices, int width, int height, Size aspectRatio)
    {
        Log.d(TAG, "getImageCaptureSize called");

        // Size(0, 0) marks that no fitting size has been kept yet.
        Size previewSize = new Size(0, 0);
        int previewWidth = aspectRatio.getWidth();
        // The ratio is the longer side over the shorter side, so a portrait view of 1200x1600 and a
        // landscape sensor size of 1600x1200 both give about 1.333.
        float ratio = (float)Math.max(aspectRatio.getHeight(), previewWidth) / Math.min(aspectRatio.getHeight(), previewWidth);
        float previewRatio, choiceRatio;

        Log.d(TAG, "Got aspect ratio " + Float.toString(ratio));
        for(Size choice : choices)
        {
            int choiceWidth = choice.getWidth();
            int choiceHeight = choice.getHeight();
            Log.d(TAG, "Got possible size " + Integer.toString(choiceWidth) + " x " + Integer.toString(choiceHeight));
            // With a 1080x2160 view the target is 2.0; given 1920x1080, 1280x720 and 1440x720, the
            // first is skipped for width, 1280x720 (about 1.778) is kept, and 1440x720 (2.0)
            // matches exactly and is returned.
            if(choiceWidth <= width && choiceHeight <= height)
            {
                choiceRatio = (float) Math.max(choiceWidth, choiceHeight) / Math.min(choiceWidth, choiceHeight);
                Log.d(TAG, "Got possible ratio " + Float.toString(choiceRatio));
                // Exact float comparison: sizes that reduce to the same fraction, such as
                // 1600x1200 and 1440x1080, yield the same float, while near ratios fall through to
                // the closeness test.
                if(choiceRatio == ratio)
                {
                    Log.d(TAG, "Perfect Ratio, returning size");
                    return choice;
                }
                if(previewSize.getWidth() != 0 && previewSize.getHeight() != 0)
                {
                    previewRatio = (float) Math.max(previewSize.getWidth(), previewSize.getHeight()) / Math.min(previewSize.getWidth(), previewSize.getHeight());
                    Log.d(TAG, "Got preview aspect ratio " + Float.toString(choiceRatio));
                    // Strict less-than, so a later size at the same distance from the target does
                    // not replace the earlier one.
                    if(Math.abs(choiceRatio - ratio) < Math.abs(previewRatio - ratio))
                    {
                        Log.d(TAG, "Setting previewSize to option with better ratio");
                        previewSize = choice;
                    }
                }
                else
                {
                    Log.d(TAG, "Setting previewSize to option");
                    previewSize = choice;
                }
            }
        }
        Log.d(TAG, "Got preview size: " + Integer.toString(previewSize.getWidth()) + " x " + Integer.toString(previewSize.getHeight()));
        return previewSize;
    }

    private void closeBackgroundThread()
    {
        Log.d(TAG, "closeBackgroundThread called");
        // The handler doubles as the flag that a thread is running.
        if(null != cameraBackgroundHandler)
        {
            // quitSafely lets messages already queued run before the looper stops, and join then
            // waits for the thread to end.
            cameraBackgroundThread.quitSafely();
            try
            {
                cameraBackgroundThread.join();
            }
            catch(InterruptedException interruptedException)
            {
                Log.d(TAG, "Exception joining background thread: " + interruptedException.getMessage());
            }
            cameraBackgroundThread = null;
            cameraBackgroundHandler = null;
        }
    }

    private void closeCamera()
    {
        Log.d(TAG, "closeCamera called");

        try
        {
            // Blocks without a timeout until any open in progress has reported through
            // cameraStateCallback; if interrupted, the finally block still tears everything down.
            cameraOpenCloseLock.acquire();
        }
        catch(InterruptedException interruptedException)
        {
            Log.d(TAG, "Exception acquiring camera lock while closing camera: " + interruptedException.getMessage());
        }
        finally
        {
            // Tears down in dependency order: the session, which runs on the device and feeds the
            // reader's surface, then the device, then the reader; nulling each field lets
            // openCamera and createPreviewSession build fresh ones.
            if (null != cameraCaptureSession)
            {
                try
                {
                    // abortCaptures drops pending and in-flight requests so the session can close
                    // without finishing them.
                    cameraCaptureSession.abortCaptures();
                }
                catch (CameraAccessException cameraAccessException)
                {
                    Log.d(TAG, "Exception closing camera: " + cameraAccessException.getMessage());
                }
                cameraCaptureSession.close();
                cameraCaptureSession = null;
            }
            if(null != cameraDevice)
            {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != cameraImageReader)
            {
                cameraImageReader.close();
                cameraImageReader = null;
            }
            cameraOpenCloseLock.release();
        }
    }

    private void createPreviewSession()
    {
        try
        {
            if(!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
                Log.d(TAG, "Unable to acquire camera open/close lock in createPreviewSession");
            Log.d(TAG, "createPreviewSession called");

            try
            {
                // Covers a camera that opened before setup could run; setUpCamera needs the
                // preview texture in place.
                if(null == cameraId || null == imageCaptureSize)
                    setUpCamera();
                if (null != cameraDevice)
                {
                    // A reader already present is reused; closeCamera clears it, so each reopen
                    // builds a new one.
                    if (null == cameraImageReader)
                        cameraImageReader = getImageReader();
                    SurfaceTexture surfaceTexture = camera2PreviewView.getSurfaceTexture();
                    Surface previewSurface = new Surface(surfaceTexture);
                    // The preview request targets only the preview surface, while the reader's
                    // surface is part of the session, so captureStillPicture can send a still to
                    // it without rebuilding the session.
                    cameraCaptureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    cameraCaptureRequestBuilder.addTarget(previewSurface);
                    cameraDevice.createCaptureSession(Arrays.asList(previewSurface, cameraImageReader.getSurface()),
                            new CameraCaptureSession.StateCallback() {
                                @Override
                                public void onConfigured(@NonNull CameraCaptureSession session) {
                                    try
                                    {
                                        if(!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
                                            Log.d(TAG, "Unable to acquire camera open/close lock onConfigured preview session");

                                        Log.d(TAG, "Preview CaptureSession onConfigured called");
                                        if (null == cameraDevice)
                                            Log.d(TAG, "Camera device is null");
                                        else
                                        {
                                            // A session that finishes configuring after the camera
                                            // was closed and reopened belongs to the old device
                                            // and is not adopted.
                                            if (session.getDevice() == cameraDevice)
                                            {
                                                cameraCaptureSession = session;
                                                try {
                                                    // Cancelling any pending focus trigger and choosing
                                                    // continuous-picture focus lets the preview refocus
                                                    // on its own until a tap sends the start trigger.
                                                    cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                                                            CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                                                    cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                                    // captureListener receives every preview result, but
                                                    // process does nothing with them while cameraState
                                                    // is STATE_PREVIEW.
                                                    session.setRepeatingRequest(cameraCaptureRequestBuilder.build(),
                                                            captureListener, cameraBackgroundHandler);
                                                } catch (CameraAccessException cameraAccessException)
                                                {
                                                    Log.d(TAG, "Camera Access Exception: " + cameraAccessException.getMessage());
                                                }
                                            }
                                            else
                                                Log.d(TAG, "Session configured for closed camera device");
                                        }
                                    }
                                    catch(InterruptedException interruptedException)
                                    {
                                        Log.d(TAG, "Exception trying to acuire lock in onConfigured preview sessions: " + interruptedException.getMessage());
                                    }
                                    finally
                                    {
                                        cameraOpenCloseLock.release();
                                    }
                                }

                                @Override
                                public void onConfigureFailed(@NonNull CameraCaptureSession session)
                                {
                                    Log.d(TAG, "onConfigureFailed creating capture session");
                                }

                                @Override
                                public void onClosed(@NonNull CameraCaptureSession session)
                                {
                                    Log.d(TAG, "CaptureSession onClosed called");
                                    super.onClosed(session);
                                }
                            }, cameraBackgroundHandler);
                }
                else
                {
                    // No device is open yet, so the camera is opened and onOpened calls back into
                    // this method.
                    openCamera();
                }
            }
            catch(CameraAccessException cameraAccessException)
            {
                Log.d(TAG, "Exception creating preview session: " + cameraAccessException.getMessage());
            }
        }
        catch(InterruptedException interruptedException)
        {
            Log.d(TAG, "Exception calling createPreviewSession: " + interruptedException.getMessage());
        }
        finally
        {
            cameraOpenCloseLock.release();
        }
    }

    private ImageReader getImageReader()
    {
        Log.d(TAG, "getImageReader called");
        if(null != cameraImageReader)
        {
            cameraImageReader.close();
            cameraImageReader = null;
        }

        // JPEG output at the chosen capture size; maxImages of 2 caps how many images can be held
        // at once, and the listener closes each one after copying it.
        cameraImageReader = ImageReader.newInstance(imageCaptureSize.getWidth(), imageCaptureSize.getHeight(), ImageFormat.JPEG, 2);
        // The listener needs a handler, so a thread is started here if none is running.
        if(null == cameraBackgroundHandler)
            openBackgroundThread();
        cameraImageReader.setOnImageAvailableListener(imageReaderListener, cameraBackgroundHandler);
        return cameraImageReader;
    }

    private void startAutoFocus()
    {
        // The state is set before the trigger goes out, so the first result of this request is
        // read as part of the focus wait.
        cameraState = STATE_WAITING_LOCK;
        // The START trigger stays in the shared builder, so the precapture request built next
        // carries it again.
        cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

        try
        {
            // A single request carries the trigger while the repeating preview keeps running
            // beside it.
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        }
        catch(CameraAccessException cameraAccessException)
        {
            Log.d(TAG, "CameraAccessException in startAutoFocus: " + cameraAccessException.getMessage());
        }
    }


    private void runPrecaptureSequence()
    {
        try
        {
            // The precapture trigger asks auto exposure to meter, and fire any pre-flash, before
            // the still; the state changes before capture so that its results reach the
            // STATE_WAITING_PRECAPTURE case.
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            cameraState = STATE_WAITING_PRECAPTURE;
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        }
        catch(CameraAccessException cameraAccessException)
        {
            Log.d(TAG, "CameraAccessException in runPrecaptureSequence: " + cameraAccessException.getMessage());
        }
    }

    // Sends one JPEG still to cameraImageReader; the image itself is picked up by
    // imageReaderListener, not by the callback built here.
    private void captureStillPicture()
    {
        // Setting the state first keeps further preview results from reaching this method again.
        cameraState = STATE_PICTURE_TAKEN;
        try
        {
            // If the device has been closed, nothing is captured and the state stays at
            // STATE_PICTURE_TAKEN.
            if(cameraDevice == null)
                return;
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(cameraImageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            //Other jpeg quality settings here can be provided.
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte)FINAL_IMAGE_COMPRESSION);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // For example, a display at ROTATION_0 maps to 90 degrees and one at ROTATION_90 to 0.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));

            CameraCaptureSession.CaptureCallback captureCallback =
                    new CameraCaptureSession.CaptureCallback()
                    {
                        @Override
                        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
                        {
                            Log.d(TAG, "Image capture completed");
                            cameraState = STATE_PICTURE_TAKEN;
                        }
                    };
            // Stopping the repeating preview and aborting queued requests first makes the still
            // the next request the camera handles.
            cameraCaptureSession.stopRepeating();
            cameraCaptureSession.abortCaptures();
            // A null handler delivers captureCallback on the calling thread's looper, which here
            // is the camera background thread.
            cameraCaptureSession.capture(captureBuilder.build(), captureCallback, null);
        }
        catch(CameraAccessException cameraAccessException)
        {
            Log.d(TAG, "CameraAccessException in captureStillPicture: " + cameraAccessException.getMessage());
        }
    }

    // Clears both triggers left in the shared builder, sends them once so focus and exposure are
    // released, then restarts the repeating preview for the next tap.
    private void returnToPreviewCapture()
    {
        try
        {
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
            cameraCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            cameraCaptureSession.capture(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
            // The state returns to preview before the repeat starts, so process ignores its
            // results.
            cameraState = STATE_PREVIEW;
            cameraCaptureSession.setRepeatingRequest(cameraCaptureRequestBuilder.build(), captureListener, cameraBackgroundHandler);
        }
        catch(CameraAccessException cameraAccessException)
        {
            Log.d(TAG, "CameraAccessException in returnToPreviewCapture: " + cameraAccessException.getMessage());
        }
    }

    // Builds the preview view's transform from the capture size and the display rotation; it does
    // nothing until setUpCamera has set imageCaptureSize.
    private void transformImage(int width, int height)
    {
        Log.d(TAG, "transformImage called");
        if(null != imageCaptureSize && null != camera2PreviewView)
        {
            Matrix matrix = new Matrix();
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            float centerX, centerY;
            RectF textureView = new RectF(0, 0, width, height);
            // The capture rectangle swaps width and height, then is centred on the view's
            // rectangle.
            RectF preview = new RectF(0, 0, imageCaptureSize.getHeight(), imageCaptureSize.getWidth());
            centerX = textureView.centerX();
            centerY = textureView.centerY();
            preview.offset(centerX - preview.centerX(), centerY - preview.centerY());
            // The view rectangle is mapped onto that centred rectangle, then scaled about the
            // centre by view height over capture height horizontally and by view width over
            // capture width vertically.
            matrix.setRectToRect(textureView, preview, Matrix.ScaleToFit.FILL);
            float scale = (width / (float)imageCaptureSize.getWidth());
            matrix.postScale(height / (float)imageCaptureSize.getHeight(), scale, centerX, centerY);
            // Only landscape rotations add a turn: (rotation - 2) * 90 gives -90 degrees for
            // ROTATION_90, whose value is 1, and 90 for ROTATION_270, whose value is 3.
            if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                matrix.postRotate(((rotation - 2) * 90), centerX, centerY);
            camera2PreviewView.setTransform(matrix);
        }
    }

    // Fills the text views from launch extras for the side being shot; the parameter, which
    // shadows the field, picks the side.
    private void updateMode(boolean isFrontMode)
    {
        Log.d(TAG, "updateMode called");

        Intent launchIntent = getIntent();
        String helpText = launchIntent.getStringExtra("helpText");
        String cancelText =  launchIntent.getStringExtra("cancelButtonText");
        String overlayText, buttonText;
        boolean       showMessage;

        if(isFrontMode)
        {
           overlayText = launchIntent.getStringExtra("overlayTextFront");
           buttonText = launchIntent.getStringExtra("captureButtonTextFront");
           showMessage = false;
        }
        else
        {
            overlayText = launchIntent.getStringExtra("overlayTextBack");
            buttonText = launchIntent.getStringExtra("captureButtonTextBack");
            // The back side is the only one flagged to show the endorsement message.
            showMessage = true;
        }
        updateUIText(helpText, overlayText, buttonText, cancelText, showMessage);
    }

    private void updateUIText(String helpMessage, String overlayMessage, String buttonMessage, String cancelButtonMessage, boolean endorsementMessage)
    {
        Log.d(TAG, "updateUIText called");
        TextView overlay = findViewById(R.id.overlayText);
        TextView helpText = findViewById(R.id.helpText);
        Button captureButton = findViewById(R.id.captureButton);
        Button cancelButton = findViewById(R.id.cancelButton);
        overlay.setText(overlayMessage);
        helpText.setText(helpMessage);
        captureButton.setText(buttonMessage);
        cancelButton.setText(cancelButtonMessage);
        // The endorsement container is made visible only for the back side, and only when the
        // string resource is not empty.
        if(endorsementMessage && !getResources().getString(R.string._t_mob_rdc_camera_back_endorsement_message).isEmpty())
        {
            ConstraintLayout container = this.findViewById(R.id.endorsement_message_Container);
            container.setVisibility(View.VISIBLE);
            TextView t = this.findViewById(R.id.endorsement_message_TextView);
            t.setText(R.string._t_mob_rdc_camera_back_endorsement_message);
        }
    }
}
