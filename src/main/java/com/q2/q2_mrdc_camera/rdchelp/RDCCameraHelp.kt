/*
 * Activity that shows the capture-help layout; its close and done buttons both just finish it.
 * Callers start it with the Intent from getIntent.
 */
package com.q2.q2_mrdc_camera.rdchelp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_mrdc_camera.databinding.ActivityRdccameraHelpBinding
import com.q2.q2_ui_components.utils.Strings

/**
 * Full-screen capture tips for phones; tablets get MRDCHelpModal instead.
 */
class RDCCameraHelp : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so whatever it applies is in place when the views
        // and their texts are created.
        Strings.getLanguageAndApply(this)
        val binding = ActivityRdccameraHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rdccameraHelpCloseButton.setOnClickListener { finish() }
        binding.rdccameraHelpDoneButton.setOnClickListener { finish() }
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, RDCCameraHelp::class.java)
    }
}
