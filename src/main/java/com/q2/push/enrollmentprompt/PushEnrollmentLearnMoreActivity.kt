/*
 * Shows a static explanatory screen and colors it from the app theme. onCreate inflates the view
 * binding, installs the toolbar as the action bar, sets up the ways to close the screen, and only
 * then calls themeViews, which reads the binding and would fail if it ran first. The toolbar's up
 * arrow and the bottom back button both close the activity with finish. Any other menu item goes
 * to the superclass.
 */
package com.q2.push.enrollmentprompt

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.q2.push.databinding.ActivityPushEnrollmentLearnMoreBinding
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser

class PushEnrollmentLearnMoreActivity : AppCompatActivity() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPushEnrollmentLearnMoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushEnrollmentLearnMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is installed before supportActionBar is read, so the block below configures
        // it; the safe call skips that block if no action bar exists.
        setSupportActionBar(binding.pushLearnMoreToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string._t_mob_push_enrollment_header)
        }

        // Same effect as the up arrow handled in onOptionsItemSelected: the activity simply
        // finishes.
        binding.pushLearnMoreBackButton.setOnClickListener { finish() }

        themeViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate; returning true marks the item as
        // handled.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun themeViews() {
        // Each color is a string from the theme that ColorParser converts before it is applied;
        // all five text views share contentTextColor.
        val theme: AppColors =
            Theme.getThemeColors(this)
        binding.pushLearnMoreToolbar.setBackgroundColor(
            ColorParser.getColorFromColorString(
                theme.headerBackgroundColor
            )
        )
        binding.pushLearnMoreToolbar.setTitleTextColor(
            ColorParser.getColorFromColorString(
                theme.headerTextColor
            )
        )
        binding.pushLearnMoreHeaderText.setTextColor(
            ColorParser.getColorFromColorString(
                theme.contentTextColor
            )
        )
        binding.pushLearnMoreParagraph1Text.setTextColor(
            ColorParser.getColorFromColorString(
                theme.contentTextColor
            )
        )
        binding.pushLearnMoreParagraph2Text.setTextColor(
            ColorParser.getColorFromColorString(
                theme.contentTextColor
            )
        )
        binding.pushLearnMoreSubheaderText.setTextColor(
            ColorParser.getColorFromColorString(
                theme.contentTextColor
            )
        )
        binding.pushLearnMoreParagraph3Text.setTextColor(
            ColorParser.getColorFromColorString(
                theme.contentTextColor
            )
        )
        // Button styling is handed to Theme with the same theme colors read above.
        Theme.themeNormalButton(this, theme, binding.pushLearnMoreBackButton)
    }
}
