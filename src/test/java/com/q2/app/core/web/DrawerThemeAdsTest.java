package com.q2.app.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdView;
import com.squareup.picasso.PicassoProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the web app drives natively, from the app's start: the test plays the page's part by calling the
 * registered __container__ objects as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerThemeAdsTest {

    private static final String SERVER = "http://127.0.0.1:8765";

    private static BaseExtension bridge(String name) {
        return (BaseExtension) shadowOf(WebFragment.mWebView).getJavascriptInterface("__container__" + name);
    }

    private static String lastJs() {
        return shadowOf(WebFragment.mWebView).getLastEvaluatedJavascript();
    }

    private static String get(String url) throws Exception {
        return get(url, "");
    }

    private static String get(String url, String q2token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("q2token", q2token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The session the page holds once signed in (the user signs in through the native login). */
    private static String pageSession(String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/mobilews/logonUser").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"userId\":\"" + user + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return c.getHeaderField("q2token");
    }

    /** The page's menu fills the drawer, a choice is handed back for the page to navigate, MenuOpened opens it. */
    @Test
    public void pageMenuFillsTheDrawerAndAChoiceNavigates() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        AppHarness.pageFinished("landingPage");
        bridge("throwEvent").msg("{\"eventName\":\"MenuAvailable\"}");
        AppHarness.idle();
        assertEquals("window.uuxIntegrationController.initializeNativeMenu();", lastJs());

        // what initializeNativeMenu() sends back: its items (4 = phone) and the callback that navigates
        bridge("menu").msg("[{\"displayText\":\"Accounts\",\"route\":\"landingPage\",\"deviceBitFlag\":4,\"unreadCount\":2},"
                + "{\"displayText\":\"Tablet only\",\"route\":\"tab\",\"deviceBitFlag\":2},"
                + "{\"displayText\":\"Transfers\",\"route\":\"transfers\",\"deviceBitFlag\":6},"
                + "{\"displayText\":\"Messages\",\"route\":\"messages\"}]", "function(item){ navigate(item); }");
        AppHarness.idle();
        ViewGroup list = activity.findViewById(R.id.itemList);
        assertEquals(3, list.getChildCount());
        assertEquals("Accounts", ((TextView) list.getChildAt(0).findViewById(R.id.drawer_item_text)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.drawer_item_badge)).getText().toString());

        bridge("throwEvent").msg("{\"eventName\":\"MenuOpened\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides open
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the frame drawn once the slide has ended
        AppHarness.idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        list.getChildAt(1).findViewById(R.id.menuItemLayout).performClick();
        AppHarness.idle();
        assertTrue(lastJs(), lastJs().startsWith("(function() { var callback = function(item){ navigate(item); };callback(\"{\\\"displayText\\\":\\\"Transfers\\\""));
        assertTrue(lastJs(), lastJs().contains("\\\"route\\\":\\\"transfers\\\""));
        list.getChildAt(2).findViewById(R.id.menuItemLayout).performClick(); // an item without deviceBitFlag
        AppHarness.idle();
        assertTrue(lastJs(), lastJs().contains("\\\"route\\\":\\\"messages\\\""));
    }

    /** SetTheme downloads the theme file the page names from the server and recolours the login screen. */
    @Test
    public void setThemeRecoloursTheLoginScreenFromTheServersThemeFile() throws Exception {
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        bridge("throwEvent").msg("{\"eventName\":\"SetTheme\",\"data\":\"samplebank\"}");
        AppHarness.idle();
        // the page's versioned-resources module answers the asset path
        assertTrue(lastJs(), lastJs().contains("assetPathFor(\"samplebank.json\")"));
        shadowOf(WebFragment.mWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + SERVER + "/cdn/samplebank.json\"");
        TextView submit = activity.findViewById(R.id.login_main_btn_sign_in);
        AppHarness.idleUntil(() -> {
            GradientDrawable normal = (GradientDrawable) submit.getBackground().getCurrent();
            return normal.getColor().getDefaultColor() == 0xff1b5e20;
        });
    }

    /** SetLanguage stores the language and applies it as the app's locale. */
    @Test
    public void setLanguageStoresAndAppliesTheLocale() throws Exception {
        WebActivity activity = AppHarness.launch();
        bridge("throwEvent").msg("{\"eventName\":\"SetLanguage\",\"data\":\"es-mx\"}");
        AppHarness.idle();
        assertEquals("es-mx", activity.getSharedPreferences("q2", Context.MODE_PRIVATE).getString("lang", null));
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("MX", activity.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /** The page's ad response shows the rotating banner in the drawer and its impression reaches the tracker. */
    @Test
    public void smartAdShowsInTheDrawerAndPostsItsImpression() throws Exception {
        WebActivity activity = AppHarness.launch();
        // Android creates the manifest's providers at the start; Robolectric leaves Picasso's to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.q2.app.core.com.squareup.picasso");
        int before = Integer.parseInt(get(SERVER + "/adtrack?ad1/impression").replaceAll(".*\"count\":(\\d+).*", "$1"));
        // what the page does once signed in: it fetches its ad and forwards the answer
        String url = SERVER + "/mobilews/marketingMessage/dashboard.right.small";
        String answer = get(url, pageSession("alice", "Sample#2024"));
        bridge("alertSmartAd").msg("{\"url\":\"" + url + "\",\"ad\":" + answer + "}", "function(){}");
        Q2AdView ad = activity.findViewById(R.id.drawerAdView);
        // its first image has loaded (Picasso hands its results on in batches, after 200 ms of the device's clock)
        AppHarness.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ad.getVisibility() == View.VISIBLE;
        });
        assertEquals("https://example.org/offers/savings", ad.getTargetUrl());
        AppHarness.idleUntil(() -> {
            try {
                return get(SERVER + "/adtrack?ad1/impression").endsWith("\"count\":" + (before + 1) + "}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
