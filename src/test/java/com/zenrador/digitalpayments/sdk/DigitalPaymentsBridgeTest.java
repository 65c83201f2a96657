package com.zenrador.digitalpayments.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.core.DeviceBridge;
import com.zenrador.digitalpayments.sdk.events.LogEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalPaymentsBridgeTest {

    /** Contacts provider with "Ann & Bob" (mobile phone, email) and "Carl" (only a too-short number). */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path.equals("/contacts") && args == null) {
                cursor.addRow(new Object[] {"1"});
                cursor.addRow(new Object[] {"2"});
            } else if (path.equals("/contacts")) {
                cursor.addRow(new Object[] {args[0].equals("1") ? "Ann & Bob" : "Carl"});
            } else if (path.equals("/data/phones")) {
                cursor.addRow(new Object[] {args[0], "2", args[0].equals("1") ? "(555) 123-4567" : "123"});
            } else if (path.equals("/data/emails") && args[0].equals("1")) {
                cursor.addRow(new Object[] {"1", "ann@example.com"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pageOnAnAllowedHostGetsTheContactsAndOtherHostsAreRefused() throws Exception {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        DigitalPaymentsBridge.create(activity, webView, new String[] {"pay.example.com"}, new LogEventListener());
        DeviceBridge bridge = (DeviceBridge) shadowOf(webView).getJavascriptInterface("FISDigitalPaymentsDeviceBridge");
        String getContacts = "{\"requestId\":\"r1\",\"callbackId\":\"cb1\",\"bridge\":\"deviceContactBridge\",\"method\":\"getContacts\"}";

        webView.loadUrl("https://evil.example.org/pay");
        assertEquals("{\"requestId\":\"r1\",\"success\":false,\"status\":{\"code\":\"HOST_NOT_ALLOWED\","
                + "\"message\":\"Host not allowed: evil.example.org\"},\"payload\":null}", answer(bridge, webView, getContacts));

        webView.loadUrl("https://zelle.pay.example.com/send");
        JSONObject response = new JSONObject(answer(bridge, webView, getContacts));
        assertEquals("{\"contacts\":[{\"id\":\"1\",\"name\":\"Ann &amp; Bob\",\"phones\":[{\"type\":\"Mobile\","
                + "\"number\":\"(555) 123-4567\"}],\"emails\":[{\"address\":\"ann@example.com\"}]}]}",
                response.getJSONObject("payload").toString());
    }

    /** Plays the page: sends the request and returns what its callback cb1 is called with. */
    private static String answer(DeviceBridge bridge, WebView webView, String request) throws InterruptedException {
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge.postRequest(request);
        String script = before;
        for (int i = 0; i < 200 && script == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        String prefix = "window[\"cb1\"](";
        assertEquals(prefix, script.substring(0, prefix.length()));
        return script.substring(prefix.length(), script.length() - 2);
    }
}
