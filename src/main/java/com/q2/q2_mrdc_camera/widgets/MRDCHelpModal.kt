/*
 * Shows a help dialog with four numbered bullets and two close controls, drawn without a title bar
 * on a transparent window. onCreateView inflates the layout and strips the window decoration,
 * onViewCreated wires both close controls to dismiss, and onStart sizes the window. setThemeOnView
 * recolors the close button and the bullet circles from the current theme colors; it reads the
 * binding, so it depends on the view having been inflated first.
 */
package com.q2.q2_mrdc_camera.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.q2.q2_mrdc_camera.R
import com.q2.q2_mrdc_camera.databinding.FragmentMrdcHelpModalBinding
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.utils.SystemUtils
import com.q2.q2_ui_components.widgets.dialog.Q2BaseModal

class MRDCHelpModal : Q2BaseModal() {
    /**
     * Holds the view binding between onCreateView and onDestroy; the binding getter throws if it
     * is read outside that span.
     */
    private var _binding: FragmentMrdcHelpModalBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is configured here, before the view is returned, because requestFeature must
        // run before the dialog's content is set.
        _binding = FragmentMrdcHelpModalBinding.inflate(inflater, container, false)

        // Hides the system-provided title bar, and empty background
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Manually resize the modal.
        val params: WindowManager.LayoutParams = dialog!!.window!!.attributes

        // The width is a fixed 450 dp converted to pixels, while the height wraps the content.
        params.width = SystemUtils.dpToPx(450)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the button and the X only dismiss the dialog; neither reports any result.
        binding.rdccameraHelpdialogCloseButton.setOnClickListener { dismiss() }
        binding.rdccameraHelpdialogCloseX.setOnClickListener { dismiss() }
    }

    override fun setThemeOnView() {
        val themeColors = Theme.getThemeColors(requireContext())

        // Button text uses the submit button text color rather than the Primary Text color.
        Theme.themeSubmitButton(requireContext(), themeColors, binding.rdccameraHelpdialogCloseButton)
        binding.rdccameraHelpdialogCloseButton.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))

        // Use the submit button color as the background color for the Help numbered items
        val circleDrawable = ContextCompat.getDrawable(
            activity!!,
            R.drawable.common_circle_background
        ) as GradientDrawable
        circleDrawable.setColor(Color.parseColor(themeColors.submitButtonColor))

        // The same drawable instance is assigned to all four bullets, so they share the one fill
        // color set above. The bullet numbers use the submit button text color so they read
        // against that fill.
        binding.rdccameraHelpdialogHelpBullet1.background = circleDrawable
        binding.rdccameraHelpdialogHelpBullet1.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))
        binding.rdccameraHelpdialogHelpBullet2.background = circleDrawable
        binding.rdccameraHelpdialogHelpBullet2.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))
        binding.rdccameraHelpdialogHelpBullet3.background = circleDrawable
        binding.rdccameraHelpdialogHelpBullet3.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))
        binding.rdccameraHelpdialogHelpBullet4.background = circleDrawable
        binding.rdccameraHelpdialogHelpBullet4.setTextColor(ColorParser.getColorFromColorString(themeColors.submitButtonTextColor))
    }

    companion object {
        const val TAG: String = "MrdcHelpModal"
    }
}
