package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToastExtensionTest {

    @Test
    public void pageAlertShowsANativeAlertAndAnswersTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        ToastExtension extension = new ToastExtension(activity, webView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(extension, shadowOf(webView).getJavascriptInterface("__container__alert"));

        // what the page's mobileApp.post("alert", "Transfer saved", function (r) {}) sends
        extension.msg("Transfer saved", "function (r) {}");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Transfer saved", message.getText().toString());
        assertEquals("(function() { var callback = function (r) {};callback('');})()",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
