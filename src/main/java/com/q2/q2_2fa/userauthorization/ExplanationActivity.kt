/*
 * Shows a help screen that explains the two-factor push authorization prompt.
 * UserAuthorizationActivity opens it. onCreate inflates the view binding, installs the toolbar as
 * the action bar with an up arrow and a fixed title, wires the back button and then applies the
 * theme colors. themeViews reads the lateinit binding, so it must run after the binding is
 * assigned. The back button and the toolbar's up arrow both just finish the activity, which brings
 * back the prompt underneath.
 */
package com.q2.q2_2fa.userauthorization

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_2fa.databinding.ActivityExplanationBinding
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser

internal class ExplanationActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityExplanationBinding

    /**
     * Finishing pops this screen, so the activity that opened it is visible again.
     */
    private fun onCloseClicked(activity: ExplanationActivity, view: View) {
        activity.finish()
    }

    private fun themeViews() {
        val themeColors = Theme.getThemeColors(this)
        binding.pushAuthHelpToolbar.setBackgroundColor(ColorParser.getColorFromColorString(themeColors.headerBackgroundColor))
        binding.pushAuthHelpToolbar.setTitleTextColor(ColorParser.getColorFromColorString(themeColors.headerTextColor))
        // The header, subheader and both paragraphs share contentTextColor. Only the toolbar and
        // the button get other palette entries.
        binding.pushAuthHelpHeaderText.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor))
        binding.pushAuthHelpParagraph1Text.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor))
        binding.pushAuthHelpParagraph2Text.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor))
        binding.ppushAuthHelpSubheaderText.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor))
        Theme.themeNormalButton(this, themeColors, binding.pushAuthHelpBackButton)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.pushAuthHelpToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string._t_mob_two_factor_auth_header)
        }
        binding.pushAuthHelpBackButton.setOnClickListener { v: View -> onCloseClicked(this, v) }
        themeViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate. Returning true marks the event as
        // handled, so the superclass never sees it.
        if (item.itemId == android.R.id.home) {
            super.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
