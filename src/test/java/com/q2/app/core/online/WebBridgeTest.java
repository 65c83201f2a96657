package com.q2.app.core.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.UpdateUnreadCountEvent;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Utils;
import com.q2.app.core.web.AuthExtension;
import com.q2.app.core.web.MobileBrowserExtension;
import com.q2.app.ws.ServiceBuilder;
import com.q2.module_interfaces.BaseExtension;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The web container and its JavaScript bridge, from the app's start: the test plays the page's part by
 * calling the registered __container__ objects as the page's script would, and the WebViewClient callbacks a load causes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private static final String CB = "function(r){}";

    private static Object bridge(String name) {
        return shadowOf(WebFragment.mWebView).getJavascriptInterface("__container__" + name);
    }

    private static String lastJs() {
        return shadowOf(WebFragment.mWebView).getLastEvaluatedJavascript();
    }

    private static String reply(String answer) {
        return "(function() { var callback = " + CB + ";callback(" + JSONObject.quote(answer) + ");})()";
    }

    /** The web app loads from the settings' URL, the page finds every extension of the bridge table; an ended start's screens leave the bus. */
    @Test
    public void startLoadsTheWebAppAndRegistersEveryExtension() throws Exception {
        WebActivity activity = AppHarness.launch();
        assertEquals(Utils.constructUrl(activity), shadowOf(WebFragment.mWebView).getLastLoadedUrl());
        assertTrue(bridge("") instanceof WebFragment);
        WebFragment first = MainActivity.webFrag;
        AppHarness.launch(); // the next start ends the earlier activity: its web fragment leaves the bus
        assertFalse(ObserverBus.getInstance().isRegisteredToDefault(first));
        for (String name : new String[]{"settings", "pdfopen", "alert", "openSubApp", "runjs", "alertSmartAd", "throwEvent",
                "mobileBrowser", "push", "modules", "qrcode", "share", "topBarHeight", "auth", "camera", "keychain", "logout",
                "enrollment", "events", "menu"}) {
            assertTrue(name, bridge(name) instanceof BaseExtension);
        }
    }

    /** The page's share message opens the share sheet with its text and is answered with status 0. */
    @Test
    public void shareOpensTheShareSheetAndAnswersStatusZero() throws Exception {
        WebActivity activity = AppHarness.launch();
        ((BaseExtension) bridge("share")).msg("{\"text\":\"Routing number 123456789\",\"title\":\"Share account\"}", CB);
        AppHarness.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Routing number 123456789", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(reply("{ \"status\": \"0\"}"), lastJs());
    }

    /** The page's session token becomes the q2token cookie of the web app and the header of later ws calls. */
    @Test
    public void setQ2TokenSetsTheCookieAndTheHeader() throws Exception {
        WebActivity activity = AppHarness.launch();
        ((AuthExtension) bridge("auth")).setQ2Token("tok-40");
        AppHarness.idle();
        assertEquals("tok-40", ServiceBuilder.getQ2Token());
        // a Secure cookie: the web view sends it over https only
        String page = Utils.constructUrl(activity).replace("http:", "https:");
        assertTrue(CookieManager.getInstance().getCookie(page).contains("q2token=tok-40"));
    }

    /** tel:, mailto:, market: and sms: links leave the app; mobileBrowser opens a page in the device's browser. */
    @Test
    public void linksThatLeaveTheAppStartTheirApps() throws Exception {
        WebActivity activity = AppHarness.launch();
        WebView web = WebFragment.mWebView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5550100"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://play.google.com/store/apps/details?id=x.y"));
        assertEquals("https://play.google.com/store/apps/details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@bank.test"));
        assertEquals("mailto:help@bank.test", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:5550100?body=hi"));
        assertEquals("hi", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        ((MobileBrowserExtension) bridge("mobileBrowser")).launchMobileBrowser("rates.html");
        AppHarness.idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/rates.html", browser.getDataString());

        // an app the device lacks: the page's openSubApp and an intent:// link offer its store page
        ((BaseExtension) bridge("openSubApp")).msg("{\"androidPackage\":\"com.other.app\",\"errMsgTitle\":\"Get the app\"}", CB);
        AppHarness.idle();
        assertEquals("Get the app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(web).getWebViewClient().onPageFinished(web, "intent://com.other.app?ref=bank");
        AppHarness.idle();
        assertEquals("You will be redirected to the Play Store. Do you want to continue?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals("market://details?id=com.other.app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A pop-up window stacks a new web view with its navigation bar; close pops it and the app's view returns. */
    @Test
    public void popUpWindowsStackAndClose() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        WebView web = WebFragment.mWebView;
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message open = Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, open));
        AppHarness.idle();
        WebView popUp = transport.getWebView();
        assertEquals(popUp, WebFragment.webStackManager.peekWebView());
        View bar = activity.findViewById(R.id.bnv);
        assertEquals(View.VISIBLE, bar.getVisibility());

        shadowOf(popUp).getWebViewClient().onPageStarted(popUp, "http://127.0.0.1:8765/rates.html", null);
        assertEquals("http://127.0.0.1:8765/rates.html",
                ((TextView) activity.findViewById(R.id.browser_nav_url)).getText().toString());
        activity.findViewById(R.id.browser_nav_print).performClick();

        activity.findViewById(R.id.browser_nav_close).performClick();
        AppHarness.idle();
        assertEquals(web, WebFragment.webStackManager.peekWebView());
        assertEquals(View.GONE, bar.getVisibility());
        assertNotNull(web.getParent());
    }

    /** The page's location prompt asks Android for the permission and answers the page; a file input opens the chooser. */
    @Test
    public void pagePermissionsAndFileUploadReachTheDevice() throws Exception {
        WebActivity activity = AppHarness.launch();
        WebView web = WebFragment.mWebView;
        boolean[] allowed = {false};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8765",
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return "Upload"; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("application/pdf", getContent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);
        // (the chosen file's answer goes through WebChromeClient.FileChooserParams.parseResult, which needs a real WebView)
    }

    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /**
     * A static file of the web app is fetched once from the server and then served from the app's files, as is
     * one from the CDN the page names on its first login page; plugins come from the assets.
     */
    @Test
    @Config(shadows = AppHarness.PageWebView.class)
    public void staticResourcesAreCachedAndPluginsServedFromTheAssets() throws Exception {
        WebActivity activity = AppHarness.launch();
        WebView web = WebFragment.mWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        AppHarness.pageFinished("login");
        AppHarness.answerScript("cdnBaseUrl", "\"http://localhost:8765/ads\""); // another host than the web app's
        assertNotNull(client.shouldInterceptRequest(web, get("http://localhost:8765/ads/ad1.png")));
        assertTrue(activity.getFileStreamPath("_ads_ad1.png").exists());
        byte[] image = client.shouldInterceptRequest(web, get("http://127.0.0.1:8765/ads/ad2.png")).getData().readAllBytes();
        assertTrue(image.length > 8 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G');
        assertTrue(activity.getFileStreamPath("_ads_ad2.png").exists());
        assertArrayEquals(image, client.shouldInterceptRequest(web, get("http://127.0.0.1:8765/ads/ad2.png")).getData().readAllBytes());

        WebResourceResponse plugins = client.shouldInterceptRequest(web, get("http://127.0.0.1:8765/js/android-plugins/base.js"));
        assertEquals("application/javascript", plugins.getMimeType());
        assertArrayEquals(activity.getAssets().open("android-plugins.js").readAllBytes(), plugins.getData().readAllBytes());
    }

    /** The page's alert shows a native alert, runjs runs script in the web app, topBarHeight answers, unread counts reach the app. */
    @Test
    public void smallUtilitiesAnswerThePage() throws Exception {
        AppHarness.launch();
        ((BaseExtension) bridge("alert")).msg("Transfer saved", CB);
        AppHarness.idle();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Transfer saved", message.getText().toString());

        ((BaseExtension) bridge("runjs")).msg("window.refresh();");
        AppHarness.idle();
        assertEquals("window.refresh();", lastJs());

        ((BaseExtension) bridge("topBarHeight")).msg("", CB);
        AppHarness.idle();
        assertTrue(lastJs(), lastJs().matches(".*callback\\(\"\\d+\"\\);.*"));

        int[] unread = {-1};
        UnreadCount counter = new UnreadCount();
        ObserverBus.getInstance().registerToDefault(counter);
        ((BaseExtension) bridge("throwEvent")).msg("{\"eventName\":\"UpdateUnreadCount\",\"data\":3}");
        ObserverBus.getInstance().unregisterFromDefault(counter);
        assertEquals(3, counter.count);
    }

    public static class UnreadCount {
        int count = -1;

        @Subscribe
        public void on(UpdateUnreadCountEvent e) {
            count = e.getUnreadMessageCount();
        }
    }

    /** A link the app is opened with opens its route in the web app once signed in; one that comes while signed in, at once. */
    @Test
    public void launchLinkOpensItsRouteOnceSignedIn() throws Exception {
        AppHarness.server();
        AppHarness.device();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bank.test/app#/transfers"));
        ActivityController<WebActivity> app = Robolectric.buildActivity(WebActivity.class, link).setup();
        WebActivity activity = app.get();
        AppHarness.idle();
        AppHarness.pageFinished("login");
        AppHarness.pageFinished("landingPage");
        assertEquals(Utils.constructUrl(activity) + "#/transfers", shadowOf(WebFragment.mWebView).getLastLoadedUrl());
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://bank.test/app#/bill-pay"))); // signed in: at once
        assertEquals(Utils.constructUrl(activity) + "#/bill-pay", shadowOf(WebFragment.mWebView).getLastLoadedUrl());
        app.pause().stop().destroy();
    }

    /** The web app's Logout brings back the native login screen and ends the web session's cookies. */
    @Test
    public void logoutShowsTheLoginScreenAndDropsSessionCookies() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        AppHarness.pageFinished("landingPage");
        CookieManager.getInstance().setCookie(Utils.constructUrl(activity), "session=s42");
        ((BaseExtension) bridge("throwEvent")).msg("{\"eventName\":\"Logout\",\"data\":\"\"}");
        AppHarness.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("initial") instanceof LoginFragment);
        String cookies = CookieManager.getInstance().getCookie(Utils.constructUrl(activity));
        assertTrue(cookies, cookies == null || !cookies.contains("session=s42"));
        assertNotNull(MainActivity.getInstance());
    }

    /**
     * The page's pdfopen message downloads the statement with the session's cookies through the system's
     * download manager (the test plays the system: it fetches the request with its headers and reports completion),
     * then the bottom sheet offers share, open and print, and share sends the PDF.
     */
    @Test
    @Config(shadows = SystemDownloads.class)
    public void pdfOpenDownloadsTheStatementAndOffersShareOpenPrint() throws Exception {
        AppHarness.signIn("alice", "Sample#2024");
        ((BaseExtension) bridge("pdfopen")).msg("./statement.pdf");
        AppHarness.idle();
        MainActivity main = MainActivity.getInstance();
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        long id = downloads.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals(Settings.getInstance().getAllSettings(main).getString("targetURLBase").trim() + "/statement.pdf",
                request.getUri().toString());
        String session = CookieManager.getInstance().getCookie(request.getUri().toString());
        assertTrue(session, session.contains("bank-session=") && request.getRequestHeaders().contains(new Pair<>("Cookie", session)));
        HttpURLConnection fetch = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) fetch.addRequestProperty(header.first, header.second);
        File file = File.createTempFile("statement", ".pdf");
        try (InputStream in = fetch.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        SystemDownloads.files.put(id, file);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHarness.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.openBtn));
        assertNotNull(sheet.findViewById(R.id.printBtn));
        sheet.findViewById(R.id.shareBtn).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** When the system's download of the statement fails, its completion broadcast carries no file: the failure is reported. */
    @Test
    @Config(shadows = SystemDownloads.class)
    public void aFailedStatementDownloadIsReportedWithoutOpeningAnything() throws Exception {
        AppHarness.signIn("alice", "Sample#2024");
        ((BaseExtension) bridge("pdfopen")).msg("./statement.pdf");
        AppHarness.idle();
        MainActivity main = MainActivity.getInstance();
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        long id = downloads.getRequestCount() - 1;
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHarness.idleUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The system's download manager as far as Robolectric lacks it: the downloaded file of a completed request
     * (none for a request that did not succeed).
     */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        static final Map<Long, File> files = new HashMap<>();

        @Implementation
        protected Uri getUriForDownloadedFile(long id) {
            File file = files.get(id);
            return file == null || shadowOf(getRequest(id)).getStatus() != DownloadManager.STATUS_SUCCESSFUL ? null : Uri.fromFile(file);
        }

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return String.valueOf(shadowOf(getRequest(id)).getMimeType());
        }
    }
}
