/*
 * Hosts the check-capture camera screen. CameraX binds a back-camera preview and still capture to
 * this activity. A tap on the preview focuses at that point and then takes a picture, and each
 * captured frame or failure goes to the presenter. The presenter answers through the View methods,
 * which switch the header to the back side, open the confirmation screen, show help or finish with
 * result extras. The activity and presenter share one coroutine context, which is cancelled in
 * onDestroy.
 */
package com.q2.q2_mrdc_camera.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.q2.module_interfaces.RemoteDepositCapture
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.checkconfirmation.CheckConfirmationActivity
import com.q2.q2_mrdc_camera.databinding.ActivityRdccameraBinding
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_mrdc_camera.rdchelp.RDCCameraHelp
import com.q2.q2_mrdc_camera.storage.ConfirmedCheckImages
import com.q2.q2_mrdc_camera.widgets.MRDCHelpModal
import com.q2.q2_ui_components.utils.Strings
import com.q2.q2_utils.analytics.AnalyticsEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Acts as its own coroutine scope, so coroutines that the presenter starts in this context are
 * tied to the activity's life.
 */
class RDCCameraActivity : AppCompatActivity(), CoroutineScope, RDCCameraContract.View {

    private lateinit var binding: ActivityRdccameraBinding

    /**
     * Routes any uncaught exception from coroutines in this scope to the presenter. It can refer
     * to presenter, although presenter is declared later, because it is only invoked after
     * construction.
     */
    private val coroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                presenter.onExceptionCaught(exception)
            }
        }

    /**
     * A fresh Job lets onDestroy cancel every child coroutine at once, and Main dispatch keeps
     * resumed work on the UI thread.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main + coroutineExceptionHandler

    /**
     * Built during construction with this same context, so the presenter's coroutines share the
     * Job that onDestroy cancels and the exception handler above.
     */
    val presenter: RDCCameraContract.Presenter =
        RDCCameraPresenter(
            this,
            ConfirmedCheckImages,
            coroutineContext,
            Dispatchers.Main
        )

    /**
     * Stays null until the provider future completes and binding succeeds, and taps on the preview
     * are ignored while it is null.
     */
    private var camera: Camera? = null
    /**
     * Set in startCamera just before camera, and captureImage returns without doing anything while
     * it is null.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Binding is asynchronous, so nothing is bound yet when onCreate returns.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // Runs on the main executor once the process camera provider is available. It binds
        // preview and capture to this activity's lifecycle, so the camera opens and closes with
        // it.
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            val captureBuilder = ImageCapture.Builder()
            // Takes the preview view's display rotation at bind time, so saved images are oriented
            // like the preview; the view must already be attached to a display here.
            captureBuilder.setTargetRotation(
                binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.display.rotation
            )

            // This is a target rather than a guarantee; CameraX picks the closest size the camera
            // supports.
            captureBuilder.setTargetResolution(Size(1920, 1080))

            imageCapture = captureBuilder.build()

            // Select back camera as a default
            val cameraSelector =
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

            // Bind use cases to camera
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                buildCameraPreview(),
                imageCapture
            )
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Builds a preview whose frames are drawn into the tap-to-focus view's preview surface.
     */
    private fun buildCameraPreview(): Preview {
        val previewBuilder = Preview.Builder().build()
        previewBuilder.setSurfaceProvider(
            binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.surfaceProvider
        )
        return previewBuilder
    }

    /**
     * Takes one in-memory picture. Both the ImageProxy on success and the exception on failure go
     * to the presenter on the main thread.
     */
    private fun captureImage() {
        Log.d(TAG, "RDCCameraActivity::captureImage()")
        val imageCapture = imageCapture ?: return

        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this@RDCCameraActivity),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    Log.d(TAG, "image capture successful")
                    presenter.onCheckImageCaptured(image)
                }

                override fun onError(exception: ImageCaptureException) {
                    Log.e(TAG, "image capture error ${exception.message}")
                    presenter.onImageCaptureFailed(exception)
                }
            })
    }

    /**
     * Dispatches by view id, forwarding help and cancel to the presenter; any other id is ignored.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.rdccamera_camera_help_button -> {
                presenter.onHelpButtonClicked()
            }

            R.id.rdccamera_camera_cancel_button -> {
                presenter.onModuleCanceled()
            }
        }
    }

    /**
     * Turns the touch position into a metering point through the preview's own factory, so view
     * coordinates map onto the camera frame.
     */
    private fun focusCamera(x: Float, y: Float) {
        val point = binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.meteringPointFactory.createPoint(x, y)
        val action = FocusMeteringAction.Builder(point).build()
        // The listener fires when the focus future completes, whether or not focus succeeded, so
        // each accepted tap ends in a capture; with no camera nothing happens.
        camera?.cameraControl?.startFocusAndMetering(action)?.addListener({ captureImage() }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Works only while accessibility is on: after 500 ms it moves accessibility focus to the
     * header, so the updated title is announced. A null context does nothing.
     */
    private fun accessibilitySelectTitleAfterDelay(context: Context?) {
        context ?: return
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        try {
            if (manager.isEnabled) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.rdccameraCameraHeaderText.performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
                    )
                }, 500)
            }
        } catch (ex: NullPointerException) {
            Log.e(TAG, ex.message!!)
        }

    }

    /**
     * The endorsement text is shown only when its string resource is non-empty, so a resource set
     * can turn it off by leaving that string blank.
     */
    private fun shouldShowRestrictiveEndorsementMessage(): Boolean {
        return this.resources
            .getString(R.string._t_mob_rdc_camera_back_endorsement_message).isNotEmpty()
    }

    /**
     * Only checks the camera permission and never requests it. When it is denied, the activity
     * finishes at once with an error result built from the permission strings, and the check
     * returns false.
     */
    private fun isCameraPermissionsEnabled(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            finishCheckCapture(
                null, null, RemoteDepositCapture.ImageCaptureError(
                    getStringResource(R.string._t_mob_rdc_error_missing_camera_permissions_title),
                    getStringResource(R.string._t_mob_rdc_error_missing_camera_permissions_message)
                )
            )
            return false
        }
        return true
    }

    /**
     * Order matters here. The binding must exist before startCamera and the presenter touch its
     * views. When permission is missing, the early return leaves the activity finishing without
     * any layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isCameraPermissionsEnabled()) {
            return
        }

        Strings.getLanguageAndApply(this)

        binding = ActivityRdccameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        startCamera()

        // Null when the launching intent carried no value; the presenter receives it unchanged.
        val requiredCheckCapture = intent.getStringExtra(REQUIRED_CHECK_CAPTURE)
        presenter.onViewCreate(requiredCheckCapture)

        binding.rdccameraCameraHelpButton.setOnClickListener(clickListener)
        binding.rdccameraCameraCancelButton.setOnClickListener(clickListener)

        // The first tap disables further touches, so repeated taps cannot start overlapping
        // captures; resetCamera enables them again after returning from confirmation.
        binding.rdccameraCameraTapToFocusPreviewView.onViewTouched = { x, y ->
            if (camera != null) {
                binding.rdccameraCameraTapToFocusPreviewView.isTouchDisabled = true
                focusCamera(x, y)
            }
        }
    }

    /**
     * Cancelling the shared Job stops any presenter coroutines that are still running.
     */
    override fun onDestroy() {
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * Create file for photo to be written to, if success the file
     * will be returned
     *
     * @return the image file for the camera to write to
     */
    @SuppressLint("SimpleDateFormat")
    override fun createOutputImageFile(): File {
        // Names have one-second resolution (IMG_yyyyMMdd_HHmmss.jpg), so two files created within
        // the same second get the same path. The file is not created on disk here.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "IMG_$timeStamp.jpg"
        return File(getRdcDir().path + File.separator + imageFileName)
    }

    /**
     * End everything, inform activity result of the success or failure of the entire
     * check capture process
     */
    override fun finishCheckCapture(
        front: File?,
        back: File?,
        error: RemoteDepositCapture.ImageCaptureError?
    ) {
        // Every extra is written even when its value is null, so the caller tells front, back and
        // error apart by which keys hold values. Files travel as Serializable extras.
        val returnIntent = Intent().apply {
            putExtra(
                "com.q2.module_interface.rdccamera.intentresultkeys.image_result_front",
                front
            )
            putExtra(
                "com.q2.module_interface.rdccamera.intentresultkeys.image_result_back",
                back
            )
            putExtra(
                "com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title",
                error?.title
            )
            putExtra(
                "com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message",
                error?.message
            )
        }

        // RESULT_OK is set even when error is non-null, so a failure shows only through the error
        // title and message extras.
        setResult(Activity.RESULT_OK, returnIntent)
        presenter.onActivityFinish()
        finish()
    }

    /**
     * RDC directory in cache, will make directory if it is not already made
     * @return the rdc directory
     */
    override fun getRdcDir(): File {
        // The folder lives under cacheDir. If it is missing and mkdirs fails, only an error is
        // logged, and the same File is still returned.
        val mediaDir = File(cacheDir, "rdc")
        if (!mediaDir.exists() && !mediaDir.mkdirs()) {
            Log.e(TAG, "Required dir (${mediaDir.path}) does not exist")
        }
        return mediaDir
    }

    override fun getStringResource(id: Int): String = getString(id)

    /**
     * The front is being captured while the header shows the front view title.
     */
    override fun isCapturingFrontImage(): Boolean =
        binding.rdccameraCameraHeaderText.text.toString() ==
            this.getString(R.string._t_mob_rdc_camera_frontview)

    /**
     * Read from a boolean resource, so the answer follows the resource qualifiers of the current
     * configuration.
     */
    override fun isTabletDevice(): Boolean = resources.getBoolean(R.bool.isTablet)

    override fun logError(
        message: String?,
        cause: Throwable?,
        errorCode: Int?,
        errorContext: String?
    ) {
        // Only non-null arguments become event parameters, while the log line prints all four,
        // nulls included. These parameter names differ from the contract's, and callers that go
        // through the contract type use the contract names.
        val analyticsEvent = AnalyticsEvent("error_image_capture")
        message?.let { analyticsEvent.addParam("errorMessage", it) }
        cause?.let { analyticsEvent.addParam("cause", it.toString()) }
        errorCode?.let { analyticsEvent.addParam("imageCaptureErrorCode", it.toString()) }
        errorContext?.let { analyticsEvent.addParam("errorContext", it) }
        analyticsEvent.send()

        Log.e(
            TAG,
            "logging error from $errorContext\nmessage: $message\ncause: $cause\n" +
                "error code: $errorCode\ncontext: $errorContext"
        )
    }

    /**
     * Reset camera on return from check confirmation, then hand the
     * confirmation result to the presenter
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Touch is re-enabled first for every returned result, whatever its request code; with
        // null data nothing else happens.
        resetCamera()

        data?.let {
            // Reads the value from this activity's own launch intent, not from the returned data.
            val requiredCheckCapture = intent.getStringExtra(REQUIRED_CHECK_CAPTURE)
            val capturedImage = it.getParcelableExtra<CapturedCheckImage>(ACTIVITY_RESULT_CAPTURED_IMAGE)
            presenter.onCheckConfirmationResult(capturedImage, requiredCheckCapture)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun resetCamera() {
        binding.rdccameraCameraTapToFocusPreviewView.isTouchDisabled = false
    }

    /**
     * Switches to back-side capture by changing the header, content descriptions and overlay text.
     * Because isCapturingFrontImage compares against the header, it returns false after this.
     */
    override fun showCaptureBackImageView() {
        binding.rdccameraCameraHeaderText.setText(R.string._t_mob_rdc_camera_backview)
        binding.rdccameraCameraTapToFocusPreviewView.contentDescription =
            getString(R.string._t_mob_rdc_camera_tap_back)

        if (shouldShowRestrictiveEndorsementMessage()) {
            binding.rdccameraCameraCheckOverlayMessageGroup.checkOverlayMessage
                .setText(R.string._t_mob_rdc_camera_back_endorsement_message)
            // The notification icon is made visible only in the endorsement case; the other branch
            // leaves its visibility unchanged.
            binding.rdccameraCameraCheckOverlayMessageGroup.cameraNotificationImageView
                .visibility = View.VISIBLE
        } else {
            binding.rdccameraCameraCheckOverlayMessageGroup.checkOverlayMessage
                .setText(R.string._t_mob_rdc_camera_tap_back)
        }

        binding.rdccameraCameraTapToFocusPreviewView.cameraPreviewView.contentDescription =
            resources.getString(R.string._t_mob_rdc_camera_tap_back)
        accessibilitySelectTitleAfterDelay(this)
    }

    /**
     * The result comes back through onActivityResult, which hands the confirmation's
     * CapturedCheckImage to the presenter.
     */
    override fun showConfirmImageView(capturedImage: CapturedCheckImage) {
        startActivityForResult(
            CheckConfirmationActivity.getIntent(this, capturedImage),
            REQUEST_CODE_IMAGE_CONFIRMATION
        )
    }

    /**
     * Phones open a separate help activity.
     */
    override fun showHelpScreenForPhone() {
        startActivity(RDCCameraHelp.getIntent(this))
    }

    /**
     * Tablets show the help as a modal fragment tagged MrdcHelpModal over the camera.
     */
    override fun showHelpScreenForTablet() {
        MRDCHelpModal().show(
            supportFragmentManager,
            "MrdcHelpModal"
        )
    }

    companion object {
        private const val TAG = "RDCCameraActivity"
        private const val REQUIRED_CHECK_CAPTURE = "com.q2.q2_mrdc_camera.required_check_capture"
        /**
         * onActivityResult never compares the returned request code against this value.
         */
        private const val REQUEST_CODE_IMAGE_CONFIRMATION = 0
        /**
         * Public key under which the returned data carries a CapturedCheckImage parcelable, which
         * onActivityResult reads.
         */
        const val ACTIVITY_RESULT_CAPTURED_IMAGE = "com.q2.q2_mrdc_camera.activity_result_captured_image"

        @JvmStatic
        fun getIntent(context: Context?, requiredCheckCapture: String?): Intent {
            val intent = Intent(context, RDCCameraActivity::class.java)
            intent.putExtra(REQUIRED_CHECK_CAPTURE, requiredCheckCapture)
            return intent
        }
    }
}
