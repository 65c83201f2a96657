/*
 * Robolectric tests that sign in as alice before each case and then drive the push features the
 * way the user and the web page do: the enrolment prompt, the push settings activity,
 * __container__push messages, and the push messaging service. After each step they check the
 * device's push target as the server stores it. Started activities are only recorded, so open
 * checks the recorded intent's target class and then builds that activity. serverTarget waits for
 * the webservice's answer. pushMessage gives every call its own callback name and decodes the
 * answer out of the evaluated script.
 */
package com.q2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.q2.app.AppHarness;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.ws.models.PushResponseEntity;
import com.q2.module_interfaces.BaseExtension;
import com.q2.push.enrollmentprompt.PushEnrollmentActivity;
import com.q2.push.enrollmentprompt.PushEnrollmentLearnMoreActivity;
import com.q2.push.networking.PushWebservice;
import com.q2.push.networking.PushWebserviceImpl;
import com.q2.push.pushservice.PushMessagingService;
import com.q2.push.pushsettings.PushSettingsActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push notifications from the app's start, signed in as alice: the enrolment prompt after login, the
 * settings page, the web app's `__container__push` messages, and messages and tokens from the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private WebActivity activity;
    private WebView web;
    /**
     * Counts pushMessage calls, so each callback function gets a distinct name within one case.
     */
    private int calls;

    @Before
    public void signIn() throws Exception {
        activity = AppHarness.signIn("alice", "Sample#2024");
        web = WebFragment.mWebView;
    }

    private BaseExtension extension(String name) {
        return (BaseExtension) shadowOf(web).getJavascriptInterface("__container__" + name);
    }

    private static String fcmToken() throws InterruptedException {
        // Waits for Firebase's token task. Its result is what the server's stored gcmToken is
        // compared with.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        AppHarness.idleUntil(task::isComplete);
        return task.getResult();
    }

    /** This device's push target as the app reads it from the server (null when the server has none). */
    private static PushResponseEntity serverTarget() {
        // One-element arrays let the anonymous callback write results, since it can only capture
        // effectively final locals.
        PushResponseEntity[] target = new PushResponseEntity[1];
        boolean[] answered = new boolean[1];
        new PushWebserviceImpl().getPushTargetForDeviceID(AppHarness.DEVICE_ID, new PushWebservice.PushTargetCallback() {
            // answered is set on every outcome, so the wait ends whether the device is found,
            // missing or the call fails. Only success fills target; otherwise null is returned.
            @Override public void onSuccess(PushResponseEntity t) { target[0] = t; answered[0] = true; }
            @Override public void onDeviceNotFound() { answered[0] = true; }
            @Override public void onFailure(String message) { answered[0] = true; }
        });
        try {
            AppHarness.idleUntil(() -> answered[0]);
        } catch (InterruptedException e) {
            // Rethrowing as an unchecked AssertionError lets serverTarget be called inside
            // idleUntil lambdas, such as waiting for enabled to turn false.
            throw new AssertionError(e);
        }
        return target[0];
    }

    /** Plays the page: sends a message to `__container__push` and returns the answer the app hands its callback. */
    private JSONObject pushMessage(String message) throws Exception {
        // The numbered name makes the prefix unique, so the wait below cannot match the answer to
        // an earlier message.
        String callback = "function(answer) { push" + (++calls) + "(answer); }";
        extension("push").msg(message, callback);
        String prefix = "(function() { var callback = " + callback + ";callback(";
        AppHarness.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(prefix));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The text between the prefix and ");})()" is a quoted JSON string. JSONTokener.nextValue
        // unquotes it to a String, which is then parsed as the object. For example,
        // callback("{\"status\":0}") yields {"status":0}.
        return new JSONObject((String) new JSONTokener(script.substring(prefix.length(), script.length() - ");})()".length())).nextValue());
    }

    /**
     * The flags map to useForAccountAlerts, useForSecurityAlerts and useForSacAlerts. The data
     * object is sent serialized as a string inside the enroll action.
     */
    private JSONObject enrol(String nickname, boolean alerts, boolean security, boolean sac) throws Exception {
        JSONObject data = new JSONObject().put("nickname", nickname).put("useForAccountAlerts", alerts)
                .put("useForSecurityAlerts", security).put("useForSacAlerts", sac);
        return pushMessage(new JSONObject().put("action", "enroll").put("data", data.toString()).toString());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong intent fail on the class name instead of
        // building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void postLoginTransitionShowsThePromptAndAllowingEnrolsThisDeviceOnTheServer() throws Exception {
        // allowPushAccessCodeTargets true in the PostLoginTransition event is what makes the
        // prompt show the access-code group checked below.
        extension("throwEvent").msg("{\"eventName\":\"PostLoginTransition\",\"data\":\"{\\\"allowPushAccessCodeTargets\\\":true}\"}");
        AppHarness.idle();
        PushEnrollmentActivity prompt = open(PushEnrollmentActivity.class, shadowOf(activity).getNextStartedActivity());
        prompt.findViewById(R.id.push_enrollment_learn_more_text).performClick();
        // Learn more opens its own activity from the prompt, and the prompt stays open for the
        // allow button.
        open(PushEnrollmentLearnMoreActivity.class, shadowOf(prompt).getNextStartedActivity());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.sac_group).getVisibility()); // the page allowed access-code targets
        ((CheckBox) prompt.findViewById(R.id.push_enrollment_sac_checkbox)).setChecked(true);
        prompt.findViewById(R.id.push_enrollment_allow_button).performClick();
        AppHarness.idleUntil(prompt::isFinishing);

        Intent result = shadowOf(prompt).getResultIntent();
        // A status of 0 means success. The default -1 makes a missing extra fail the check.
        assertEquals(0, result.getIntExtra("com.q2.module_interfaces.push.success_status", -1));
        PushResponseEntity target = serverTarget();
        // The server stores this device's Firebase token, with push and all three alert kinds
        // switched on.
        assertEquals(fcmToken(), target.gcmToken);
        assertTrue(target.enabled && target.useForAlerts && target.useForSecAlerts && target.useForSAC);
    }

    @Test
    public void deniedPromptFromThePageTurnsPushOffOnTheServer() throws Exception {
        // Enrolling first gives the server a target that the deny path then switches off.
        enrol("Alice phone", true, true, false);
        ((com.q2.app.core.web.PushNotificationExtension) extension("push")).showPushEnrollmentScreen();
        PushEnrollmentActivity prompt = open(PushEnrollmentActivity.class, shadowOf(activity).getNextStartedActivity());
        prompt.findViewById(R.id.push_enrollment_deny_button).performClick();
        // Deny asks for confirmation in an AlertDialog; only its positive button completes the
        // deny.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil(prompt::isFinishing);

        assertFalse(serverTarget().enabled);
        // The page's getEnrollment read agrees with the server that push is off.
        assertFalse(pushMessage("{\"action\":\"getEnrollment\"}").getJSONObject("data").getBoolean("enabled"));
    }

    @Test
    public void settingsPageSwitchesPushOnThroughThePromptAndOffAgainOnTheServer() throws Exception {
        // The modules message with identifier pushSettings opens the settings activity from the
        // main activity.
        extension("modules").msg("{\"identifier\":\"pushSettings\",\"data\":\"{}\"}");
        AppHarness.idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ActivityController<PushSettingsActivity> settings = Robolectric.buildActivity(PushSettingsActivity.class, opened).setup();
        SwitchCompat enable = settings.get().findViewById(R.id.push_settings_enable_switch);
        assertFalse(enable.isChecked());

        press(enable);
        // Switching on goes through the enrolment prompt, started by the settings activity.
        PushEnrollmentActivity prompt = open(PushEnrollmentActivity.class, shadowOf(settings.get()).getNextStartedActivity());
        prompt.findViewById(R.id.push_enrollment_allow_button).performClick();
        AppHarness.idleUntil(prompt::isFinishing);
        // The switch is only checked after a pause and resume, as happens when the user returns
        // from the prompt.
        settings.pause().resume();
        assertTrue(enable.isChecked());
        assertTrue(serverTarget().enabled);

        press(enable);
        // Switching off starts no prompt. The server update is asynchronous, so the server is
        // polled until enabled is false.
        AppHarness.idleUntil(() -> !serverTarget().enabled);

        settings.get().findViewById(R.id.push_settings_security_alerts_link_container).performClick();
        assertTrue(settings.get().isFinishing());
        // The security alerts link finishes settings with a result. Handing that result back to
        // the main activity makes the web view load the #/settings/alerts route.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(settings.get()).getResultIntent());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/settings/alerts"));
    }

    @Test
    public void osSettingsDialogRestoredAfterRecreationClosesOnCancel() throws Exception {
        // With notifications off at the OS level, switching on shows a dialog fragment tagged
        // SETTINGS_DIALOG.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        extension("modules").msg("{\"identifier\":\"pushSettings\",\"data\":\"{}\"}");
        AppHarness.idle();
        ActivityController<PushSettingsActivity> settings =
                Robolectric.buildActivity(PushSettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        press(settings.get().findViewById(R.id.push_settings_enable_switch));
        AppHarness.idle();
        assertNotNull(settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_DIALOG"));

        // The fragment manager restores the dialog fragment in the recreated activity, so it is
        // looked up again by tag there.
        settings.recreate(); // rotation
        AppHarness.idle();
        DialogFragment restored = (DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_DIALOG");
        ((AlertDialog) restored.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertNull(settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_DIALOG"));
        assertFalse(((SwitchCompat) settings.get().findViewById(R.id.push_settings_enable_switch)).isChecked());
    }

    private static void press(SwitchCompat toggle) {
        // Wrapping setChecked in setPressed(true) and setPressed(false) means a listener reading
        // isPressed() during the change sees a user press.
        toggle.setPressed(true);
        toggle.setChecked(!toggle.isChecked());
        toggle.setPressed(false);
    }

    @Test
    public void pageEnrolsReadsAndUnenrolsThroughContainerPush() throws Exception {
        JSONObject enrolled = enrol("Alice phone", true, false, true);
        // enroll reports success as the number 0, and its data echoes the token, nickname, device
        // id and flags.
        assertEquals(0, enrolled.getInt("status"));
        JSONObject data = enrolled.getJSONObject("data");
        assertEquals(fcmToken(), data.getString("gcmToken"));
        assertEquals("Alice phone", data.getString("nickname"));
        assertEquals(AppHarness.DEVICE_ID, data.getString("deviceString"));
        assertTrue(data.getBoolean("enabled") && data.getBoolean("useForSac") && !data.getBoolean("useForSecAlerts"));

        // the bank deletes the device's target; enrolling again restores it with the new choice
        boolean[] deleted = new boolean[1];
        // The target is deleted on the server directly, as the bank would. The wait ends only when
        // onSuccess reports it deleted.
        new PushWebserviceImpl().deletePushTarget(AppHarness.DEVICE_ID, new PushWebservice.DeletePushTargetsCallback() {
            @Override public void onSuccess(PushResponseEntity target, String message) { deleted[0] = target.deleted; }
            @Override public void onFailure(String message) { }
        });
        AppHarness.idleUntil(() -> deleted[0]);
        // Enrolling again clears the deleted flag and stores the new nickname and flags.
        assertEquals(0, enrol("Alice tablet", true, true, false).getInt("status"));
        PushResponseEntity target = serverTarget();
        assertFalse(target.deleted);
        assertTrue(target.enabled && target.useForSecAlerts && !target.useForSAC);
        assertEquals("Alice tablet", target.nickName);

        JSONObject read = pushMessage("{\"action\":\"getEnrollment\"}").getJSONObject("data");
        assertEquals("Alice tablet", read.getString("nickname"));
        assertTrue(read.getBoolean("enabled"));

        JSONObject unenrolled = pushMessage("{\"action\":\"unenroll\"}");
        // unenroll reports status as a boolean, unlike enroll's number, so getBoolean is used
        // here.
        assertTrue(unenrolled.getBoolean("status"));
        assertFalse(unenrolled.getJSONObject("data").getBoolean("enabled"));
        assertFalse(serverTarget().enabled);
    }

    @Test
    public void receivedMessageBecomesASecurityAlertAndANewTokenUpdatesTheServer() throws Exception {
        enrol("Alice phone", true, true, false);
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        Bundle message = new Bundle();
        // The gcm.n. keys form the message's notification part. The posted notification uses the
        // Security Alerts channel and copies the title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Low balance");
        message.putString("gcm.n.body", "Checking is below $50.00");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Security Alerts", notifications.getNotificationChannel(shown.getChannelId()).getName());
        assertEquals("Low balance", shadowOf(shown).getContentTitle());
        assertEquals("Checking is below $50.00", shadowOf(shown).getContentText());

        // A rotated token is sent to the server, and the wait lasts until the server's target
        // holds it.
        service.onNewToken("rotated-token-1");
        AppHarness.idleUntil(() -> "rotated-token-1".equals(serverTarget().gcmToken));
    }

    /** A data-only message (no notification part, no two-factor tag) while push is on shows nothing. */
    @Test
    public void dataOnlyMessagePostsNoNotification() throws Exception {
        enrol("Alice phone", true, true, false);
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        Bundle message = new Bundle();
        // Only a data key is set, with no gcm.n. keys, so the message has no notification part.
        message.putString("type", "balance");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
