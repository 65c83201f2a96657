/*
 * Tests how PushMessagingService handles access-code push messages for a signed-in, enrolled
 * device. Setup signs in, enrolls through the page's push bridge, waits for the FCM token and only
 * then builds the service. Each test sets the process importance: in the foreground a message
 * opens UserAuthorizationActivity at once, while in the background it posts a notification whose
 * tap or Deny action answers. The outcome is checked by polling the server's record for the
 * message's session guid, since the answer is sent asynchronously.
 */
package com.q2.q2_2fa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.q2.app.AppHarness;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.utils.Settings;
import com.q2.module_interfaces.BaseExtension;
import com.q2.push.pushservice.PushMessagingService;
import com.q2.sdk_interfaces.SdkUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Two-factor approval by push, signed in as alice with this device enrolled for access codes: the push
 * service hands PushMessagingService a SAC_VIA_PUSH data message, and the answer reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorPushTest {

    private Application app;
    private PushMessagingService service;

    @Before
    public void signInAndEnrolForAccessCodes() throws Exception {
        AppHarness.signIn("alice", "Sample#2024");
        app = RuntimeEnvironment.getApplication();
        BaseExtension push = (BaseExtension) shadowOf(WebFragment.mWebView).getJavascriptInterface("__container__push");
        // The enrolment data is itself a JSON string inside the message's JSON, hence the doubled
        // escaping.
        push.msg("{\"action\":\"enroll\",\"data\":\"{\\\"nickname\\\":\\\"Alice phone\\\",\\\"useForAccountAlerts\\\":true,"
                + "\\\"useForSecurityAlerts\\\":true,\\\"useForSacAlerts\\\":true}\"}");
        // Enrolment finishes asynchronously; a non-null FCM token marks it done, so messages are
        // only sent after this.
        AppHarness.idleUntil(() -> SdkUtils.INSTANCE.getFCMToken() != null);
        service = Robolectric.buildService(PushMessagingService.class).create().get();
    }

    /** Android's part: whether the app's process is what the user sees. */
    private void appProcess(int importance) {
        // The service decides between opening the screen and posting a notification from this
        // importance, so the process list is replaced with one entry for this app.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /**
     * The SAC_VIA_PUSH tag selects the access-code handling; the session guid ties the answer to
     * one request on the server.
     */
    private static RemoteMessage sacMessage(String guid, String code) {
        Bundle data = new Bundle();
        data.putString("tag", "SAC_VIA_PUSH");
        data.putString("title", "Sign-in request");
        data.putString("body", "Approve the sign-in from a new browser?");
        data.putString("authentication_code", code);
        data.putString("session_guid", guid);
        return new RemoteMessage(data);
    }

    /** What the server recorded for the request, as the waiting sign-in reads it. */
    private String serverRecord(String guid) throws Exception {
        // The base URL comes from settings, so these lookups reach the same server the app uses.
        String server = Settings.getInstance().getSetting(app, "targetURLBase");
        Request request = new Request.Builder().url(server + "/mobilews/accessCode/push/" + guid).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("status");
        }
    }

    /**
     * The server is updated after the app answers in the background, so this polls; a lookup
     * failure is rethrown as AssertionError because the lambda cannot throw checked exceptions.
     */
    private void awaitRecord(String guid, String status) throws InterruptedException {
        AppHarness.idleUntil(() -> {
            try {
                return status.equals(serverRecord(guid));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void inTheForegroundTheAuthorizationScreenAsksAndAuthorizeApprovesTheSignIn() throws Exception {
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        service.onMessageReceived(sacMessage("7f1c2b1e-5a55-4c3a-9d1e-000000000001", "482913"));

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.q2.q2_2fa.userauthorization.UserAuthorizationActivity", asked.getComponent().getClassName());
        // The intent only names the class, so activityClass loads it for Robolectric to build.
        Activity screen = Robolectric.buildActivity(activityClass(asked), asked).setup().get();
        assertEquals("Approve the sign-in from a new browser?", ((TextView) screen.findViewById(R.id.user_auth_text)).getText().toString());
        // Opening the explanation screen does not finish the authorization screen; confirming
        // still works afterwards.
        screen.findViewById(R.id.explanation_button).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.q2.q2_2fa.userauthorization.ExplanationActivity", help.getComponent().getClassName());
        Robolectric.buildActivity(activityClass(help), help).setup();
        screen.findViewById(R.id.confirm_auth_button).performClick();
        assertTrue(screen.isFinishing());
        awaitRecord("7f1c2b1e-5a55-4c3a-9d1e-000000000001", "approved");
    }

    @Test
    public void inTheBackgroundTheNotificationsDenyActionDeniesTheSignInAndOtherTagsNotifyAsUsual() throws Exception {
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        service.onMessageReceived(sacMessage("7f1c2b1e-5a55-4c3a-9d1e-000000000002", "736205"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // In the background no screen is started; the request arrives as a notification on the
        // access-code channel.
        Notification asked = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(SacNotificationBuilder.SAC_NOTIFICATION_CHANNEL_ID, asked.getChannelId());
        assertEquals("Approve the sign-in from a new browser?", shadowOf(asked).getContentText());
        // Action index 1 is the one that denies the request.
        asked.actions[1].actionIntent.send();
        AppHarness.idle();
        awaitRecord("7f1c2b1e-5a55-4c3a-9d1e-000000000002", "denied");
        // Answering from the action removes the notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Bundle other = new Bundle();
        other.putString("tag", "ACCOUNT_ALERT");
        // The gcm.n keys give the message a notification part, which is posted on the channel
        // named after the package.
        other.putString("gcm.n.e", "1");
        other.putString("gcm.n.title", "Deposit received");
        other.putString("gcm.n.body", "$120.00 was deposited to Checking.");
        service.onMessageReceived(new RemoteMessage(other));
        // The access-code notification was removed above, so index 0 is this alert.
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getPackageName(), alert.getChannelId());
        assertEquals("Deposit received", shadowOf(alert).getContentTitle());
    }

    @Test
    public void twoWaitingRequestsEachAnswerTheirOwnFromTheirNotification() throws Exception {
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(sacMessage("7f1c2b1e-5a55-4c3a-9d1e-000000000003", "150847"));
        Notification first = shadowOf(notifications).getAllNotifications().get(0);
        service.onMessageReceived(sacMessage("7f1c2b1e-5a55-4c3a-9d1e-000000000004", "903316"));
        List<Notification> both = shadowOf(notifications).getAllNotifications();
        // The manager's list order is not relied on; the later notification is picked as the one
        // that is not the first.
        Notification second = both.get(both.get(0) == first ? 1 : 0);

        second.contentIntent.send(); // the later one's tap, then the earlier one's Deny
        Intent asked = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(activityClass(asked), asked).setup().get().findViewById(R.id.confirm_auth_button).performClick();
        awaitRecord("7f1c2b1e-5a55-4c3a-9d1e-000000000004", "approved");
        first.actions[1].actionIntent.send();
        awaitRecord("7f1c2b1e-5a55-4c3a-9d1e-000000000003", "denied");
        // Only the denied request's notification is gone, showing each notification answers its
        // own session guid.
        assertEquals(Collections.singletonList(second), shadowOf(notifications).getAllNotifications());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
