/*
 * Shows a captured check image so the user can accept it or retake it, and returns the image to
 * the caller as the activity result. getIntent puts the CapturedCheckImage inside a nested Bundle,
 * and onCreate unpacks it. onCreate then builds the presenter on the activity's main-thread
 * coroutine context and wires both buttons to one listener. Finally it calls onViewCreate, so the
 * presenter reads the image file and calls back loadPreviewImage. Either button leads to
 * finishViewWithResult, which sets RESULT_OK and closes the screen.
 */
package com.q2.q2_mrdc_camera.checkconfirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.databinding.ActivityCheckConfirmationBinding
import com.q2.q2_mrdc_camera.models.CapturedCheckImage
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class CheckConfirmationActivity : AppCompatActivity(), CheckConfirmationContract.View, CoroutineScope {
    companion object {
        /**
         * Key for the image inside the nested bundle. getIntent writes it and onCreate reads it,
         * so both must use this same constant.
         */
        private const val CHECK_CONFIRMATION_IMAGE =
            "com.q2.q2_mrdc_camera.checkconfirmationactivity.check_confirmation_image"
        const val TAG = "CheckConfirmation"

        fun getIntent(context: Context, capturedImaged: CapturedCheckImage): Intent {
            val intent = Intent(context, CheckConfirmationActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable(CHECK_CONFIRMATION_IMAGE, capturedImaged)
            }
            // The image is stored in a Bundle under the extra "bundle", not directly on the
            // intent, and onCreate reads back through that same two-level path.
            intent.putExtra("bundle", bundle)
            return intent
        }
    }

    private lateinit var binding: ActivityCheckConfirmationBinding
    private lateinit var presenter: CheckConfirmationContract.Presenter

    /**
     * Job plus Main gives one parent job for coroutines on the main thread, and the presenter is
     * built on this same context.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    /**
     * Retake gets normal-button styling with the negative text color, and confirm gets submit
     * styling with the submit text color.
     */
    private fun themeViews() {
        val themeColors = Theme.getThemeColors(this)
        Theme.themeNormalButton(this, themeColors, binding.rdccameraCheckconfirmRetakeButton)
        binding.rdccameraCheckconfirmRetakeButton.setTextColor(ColorParser.getColorFromColorString(themeColors.negativeButtonTextColor))
        Theme.themeSubmitButton(this, themeColors, binding.rdccameraCheckconfirmConfirmButton)
        binding.rdccameraCheckconfirmConfirmButton.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))
    }

    /**
     * Both confirm and retake end here with RESULT_OK, so the caller tells them apart only by the
     * image's userConfirmed flag, which the presenter sets first.
     */
    override fun finishViewWithResult(capturedCheckImage: CapturedCheckImage) {
        val completionData = Intent()
        completionData.putExtra("com.q2.q2_mrdc_camera.activity_result_captured_image", capturedCheckImage)
        setResult(Activity.RESULT_OK, completionData)
        finish()
    }

    override fun loadPreviewImage(imageData: ByteArray) {
        // We are loading the full res image
        //  A better solution would be to resample this image to match only
        //  the size of the imageview to save memory and bandwidth
        val imageBitmap = BitmapFactory.decodeByteArray(
            imageData,
            0,
            imageData.size
        )
        // Called from the presenter's coroutine, which runs on Main by default, so the view is
        // touched on the UI thread.
        binding.rdccameraCheckconfirmPreviewImage.setImageBitmap(imageBitmap)

        // Once the image is loaded, set focus to the confirm button
        binding.rdccameraCheckconfirmConfirmButton.performAccessibilityAction(
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG,"CheckConfirmationActivity::onCreate")
        Strings.getLanguageAndApply(this)
        binding = ActivityCheckConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val bundle = intent.getBundleExtra("bundle")
        val checkImage = bundle?.getParcelable<CapturedCheckImage>(CHECK_CONFIRMATION_IMAGE)
        // The activity must be started with an intent from getIntent, otherwise checkImage is null
        // and !! throws.
        presenter = CheckConfirmationPresenter(this, checkImage!!, coroutineContext)
        themeViews()
        binding.rdccameraCheckconfirmConfirmButton.setOnClickListener(clickListener)
        binding.rdccameraCheckconfirmRetakeButton.setOnClickListener(clickListener)
        // Must run after binding and presenter are set. The image loads asynchronously, so the
        // focus call below runs first and loadPreviewImage moves focus again later.
        presenter.onViewCreate()

        // Set default focus to the confirm button
        binding.rdccameraCheckconfirmConfirmButton.performAccessibilityAction(
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
            null
        )
    }

    /**
     * One listener serves both buttons by view id, and any other id is ignored.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.rdccamera_checkconfirm_confirm_button -> presenter.onImageConfirmed()
            R.id.rdccamera_checkconfirm_retake_button -> presenter.onRetakeImage()
        }
    }
}
