/*
 * Presents a push-delivered authorization request and lets the user approve or reject it. onCreate
 * resolves a Q2RemoteMessage in one of two ways: from a serialized extra, or by rebuilding it from
 * flat string extras. It then shows the message body and wires three buttons. Approve and deny
 * each pass the message to SacResponseSender with true or false and then finish the activity. The
 * explanation button opens ExplanationActivity on top of this screen without finishing it.
 */
package com.q2.q2_2fa.userauthorization

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.q2.q2_2fa.databinding.ActivityUserAuthorizationBinding
import com.q2.q2_2fa.sacresponse.SacResponseSender
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.ColorParser
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage

internal class UserAuthorizationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserAuthorizationBinding
    /**
     * Set once in onCreate. authorize and deny send whatever it holds at click time.
     */
    private var remoteMessage: Q2RemoteMessage? = null

    /**
     * newIntent is the entry point for callers that already hold a message object. It writes the
     * key that onCreate checks to pick the serialized path.
     */
    companion object Launcher {
        const val REMOTE_MESSAGE = "com.q2.q2_2fa.userauthorization.remote_message"

        fun newIntent(context: Context, remoteMessage: Q2RemoteMessage): Intent {
            return Intent(context, UserAuthorizationActivity::class.java).apply {
                putExtra(REMOTE_MESSAGE, remoteMessage)
                // NEW_TASK lets a context that is not an activity, such as a service or receiver,
                // start this screen. Assigning flags replaces any flags set before.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    // Builds the message from plain extras, using defaults for missing or empty values.
    private fun messageFromBundle(bundle: Bundle): Q2RemoteMessage {
        // takeIf keeps only non-empty strings, so a missing key and an empty value both fall
        // through to the default after ?:. For example, an absent notification_priority becomes
        // PRIORITY_MAX, and an empty title becomes "".
        val tag = bundle.getString("tag").takeIf { it.isNullOrEmpty() == false } ?: ""
        val title = bundle.getString("title").takeIf { it.isNullOrEmpty() == false } ?: ""
        val body = bundle.getString("body").takeIf { it.isNullOrEmpty() == false } ?: ""
        val notificationPriority =
            bundle.getString("notification_priority").takeIf { it.isNullOrEmpty() == false }
                ?: "PRIORITY_MAX"
        val channelId = bundle.getString("channel_id").takeIf { it.isNullOrEmpty() == false }
            ?: "SAC_NOTIFY_CH"
        val clickAction = bundle.getString("click_action").takeIf { it.isNullOrEmpty() == false }
            ?: "SAC_ACTIVITY"
        val deviceType = bundle.getString("device_type").takeIf { it.isNullOrEmpty() == false } ?: ""
        // Only device_id is copied into data. The entry is always present and is empty when the
        // extra is missing.
        val data = mutableMapOf<String, String>().apply {
            val deviceId = bundle.getString("device_id").takeIf { it.isNullOrEmpty() == false } ?: ""
            put("device_id", deviceId)
        }
        val authenticationCode =
            bundle.getString("authentication_code").takeIf { it.isNullOrEmpty() == false } ?: ""
        val sessionGuid =
            bundle.getString("session_guid").takeIf { it.isNullOrEmpty() == false } ?: ""

        return Q2RemoteMessage(
            tag = tag,
            title = title,
            body = body,
            data = data,
            deviceType = deviceType,
            channelId = channelId,
            notificationPriority = notificationPriority,
            clickAction = clickAction,
            authenticationCode = authenticationCode,
            sessionGuid = sessionGuid
        )
    }

    private fun authorize() {
        SacResponseSender.instance.sendResponse(true, remoteMessage)
        // finish runs right after sendResponse returns, so the screen closes after a single
        // answer.
        finish()
    }

    private fun onAuthorizeClicked(activity: UserAuthorizationActivity, view: View) {
        activity.authorize()
    }

    private fun onDenyClicked(activity: UserAuthorizationActivity, view: View) {
        activity.deny()
    }

    private fun onExplainClicked(activity: UserAuthorizationActivity, view: View) {
        activity.openExplanation()
    }

    private fun deny() {
        SacResponseSender.instance.sendResponse(false, remoteMessage)
        finish()
    }

    private fun openExplanation() {
        val intent = Intent(this, ExplanationActivity::class.java)
        // The prompt stays on the back stack, so leaving the help screen returns here. The scene
        // transition uses this activity as its source.
        val options = ActivityOptions.makeSceneTransitionAnimation(this)
        startActivity(intent, options.toBundle())
    }

    private fun themeViews() {
        val themeColors = Theme.getThemeColors(this)
        // Confirm gets the submit styling and deny the normal styling. The explanation button is
        // shown only as text in the submit button's color.
        Theme.themeSubmitButton(this, themeColors, binding.confirmButton)
        binding.confirmButton.setTextColor(
            ColorParser.getColorFromColorString(themeColors.submitButtonTextColor)
        )
        Theme.themeNormalButton(this, themeColors, binding.denyButton)
        binding.denyButton.setTextColor(ColorParser.getColorFromColorString(themeColors.buttonTextColor))
        binding.explanationButton.setTextColor(
            ColorParser.getColorFromColorString(themeColors.submitButtonColor)
        )
    }

    /**
     * Two launch paths: newIntent supplies a serialized message, while a notification tap
     * supplies the push fields as plain string extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hasExtras = intent.hasExtra(REMOTE_MESSAGE)

        // If the extra key exists but its value is null, remoteMessage stays null; the body text
        // is then left as laid out and the responses are sent with null.
        remoteMessage = if (hasExtras)
            intent.extras?.getSerializable(REMOTE_MESSAGE) as Q2RemoteMessage?
        else
            messageFromBundle(intent.extras!!)

        // themeViews and the listeners below use binding, so they must come after this inflate.
        binding = ActivityUserAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        themeViews()
        // When a message exists, its body replaces the layout's text. On the rebuilt path the body
        // may be an empty string.
        remoteMessage?.also { message ->
            binding.userAuthText.text = message.body
        }
        binding.confirmButton.setOnClickListener { v -> onAuthorizeClicked(this, v) }
        binding.denyButton.setOnClickListener { v -> onDenyClicked(this, v) }
        binding.explanationButton.setOnClickListener { v -> onExplainClicked(this, v) }
    }
}
