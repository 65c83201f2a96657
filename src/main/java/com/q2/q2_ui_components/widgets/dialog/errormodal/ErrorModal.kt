/*
 * Shows an error dialog whose title and message come from fragment arguments set by Builder, with
 * close and primary buttons that both dismiss it. Sizing is delegated to ErrorModalPresenter:
 * onResume and onConfigurationChanged pass in the window's current attributes, the orientation and
 * the system display metrics, then write back the adjusted attributes. In landscape the width
 * becomes 65% of the screen width and in portrait it is MATCH_PARENT, with the height wrapping the
 * content.
 */
package com.q2.q2_ui_components.widgets.dialog.errormodal

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.q2.q2_ui_components.databinding.ModalErrorBinding
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.q2_ui_components.widgets.dialog.Q2BaseModal

/**
 * Instances are meant to be made through Builder, which stores the texts as arguments. The
 * constructor stays public and no-arg so the system can recreate the fragment.
 */
class ErrorModal : Q2BaseModal() {
    private val presenter: ErrorModalContract.Presenter = ErrorModalPresenter()

    private var _binding: ModalErrorBinding? = null
    private val binding get() = _binding!!

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation re-runs the sizing with the new orientation. For example, a 2000 px wide
        // landscape display gives a width of 1300 px.
        dialog?.window?.attributes?.let { layoutParams ->
            dialog?.window?.attributes = presenter.getLayoutParams(
                layoutParams, newConfig, Resources.getSystem().displayMetrics
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ModalErrorBinding.inflate(layoutInflater, container, false)
        val root = binding.root

        // Missing or blank strings leave the layout's own text in place. Builder stores unset
        // values as null, so they arrive here as missing.
        arguments?.let { bundle ->
            if (!bundle.getString(BUNDLE_ARGS_TITLE).isNullOrBlank()) {
                binding.errorModalTitleTextView.text = bundle.getString(BUNDLE_ARGS_TITLE)
            }

            if (!bundle.getString(BUNDLE_ARGS_PRIMARY_MESSAGE).isNullOrBlank()) {
                binding.errorModalMessageBody.text = bundle.getString(BUNDLE_ARGS_PRIMARY_MESSAGE)
            }
        }

        binding.errorModalCloseButton.setOnClickListener { dismiss() }
        binding.errorModalPrimaryButton.setOnClickListener { dismiss() }

        return root
    }

    override fun onResume() {
        super.onResume()
        // Sizing is also applied on resume so that the first display matches the current
        // orientation, not only later rotations.
        dialog?.window?.attributes?.let { layoutParams ->
            dialog?.window?.attributes = presenter.getLayoutParams(
                layoutParams, resources.configuration, Resources.getSystem().displayMetrics
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "showing Error Modal")
    }

    override fun setThemeOnView() {
        val colors = Theme.getThemeColors(requireContext())
        binding.errorModalPrimaryButton.setTextColor(ColorParser.getColorFromColorString(colors.submitButtonTextColor))
        Theme.themeSubmitButton(requireContext(), colors, binding.errorModalPrimaryButton)
    }

    data class Builder(
        private var title: String? = null,
        private var primaryMessage: String? = null
    ) {
        fun title(title: String) = apply { this.title = title }
        fun primaryMessage(message: String) = apply { this.primaryMessage = message }
        /**
         * Each build call makes a new ErrorModal and copies the current title and message into its
         * arguments, so a recreated fragment keeps its texts.
         */
        fun build() = ErrorModal().apply {
            arguments = bundleOf(
                BUNDLE_ARGS_TITLE to title,
                BUNDLE_ARGS_PRIMARY_MESSAGE to primaryMessage
            )
        }
    }

    companion object {
        const val TAG = "ErrorModal"
        /**
         * The keys stay private, so only Builder writes these arguments and only onCreateView
         * reads them.
         */
        private const val BUNDLE_ARGS_TITLE = "com.q2.q2_ui_components.widgets.dialog.error_modal.title"
        private const val BUNDLE_ARGS_PRIMARY_MESSAGE = "com.q2.q2_ui_components.widgets.dialog.error_modal.primary_message"
    }
}
