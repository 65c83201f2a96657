/*
 * Robolectric tests that drive the app's JavaScript module interface and the payments page's
 * device bridge the way a web page would, then read back the script the app evaluates in the
 * WebView. Before the class runs, two nested module classes are added to the settings' sdkModules
 * list, and the settings interceptor is switched on. After the class, the interceptor is switched
 * off again. A contacts provider registered under the contacts authority supplies the device's
 * contacts. Bridge requests use the fixed ids r1 and cb1, and the helpers wait for a newly
 * evaluated script and strip its callback wrapper to get the JSON answer.
 */
package com.q2.app.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.q2.app.AppHarness;
import com.q2.app.core.modules.sdk.Q2SdkUtils;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.utils.testing.SettingsInterceptor;
import com.q2.app.core.web.ModulesExtension;
import com.q2.app.modules.zelle.FISZelleEntryPoint;
import com.q2.app.modules.zelle.R;
import com.q2.app.modules.zelle.ZelleModuleActivity;
import com.q2.app.ws.ServiceBuilder;
import com.q2.sdk_interfaces.LifecycleModule;
import com.q2.sdk_interfaces.MethodModule;
import com.q2.sdk_interfaces.Q2ConfigResponseCallback;
import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;
import com.zenrador.digitalpayments.sdk.core.DeviceBridge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SDK modules, the Zelle module and the payments/contacts bridge, as the
 * web app reaches them through {@code __container__modules}.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkModulesTest {

    /** A method module as a bank's settings name one: greets with the bank's name from q2config and a setting. */
    public static class GreetingModule implements MethodModule {
        /**
         * Parses the input as JSON and reads "name"; getString throws JSONException when the key
         * is missing, so nothing is answered in that case. For {"name":"Ann"}, with fiName Sample
         * Bank and fi_id samplebank, the answer is "Hello Ann from Sample Bank (samplebank)",
         * which is the response the first test expects.
         */
        public void greet(Context context, String input, MethodModuleCallback callback) throws JSONException {
            String name = new JSONObject(input).getString("name");
            // The answer is produced inside the config callback, so greet can return before any
            // value exists; the caller has to wait for the evaluated script rather than read a
            // result at once.
            Q2SdkUtils.INSTANCE.getQ2ConfigObject(new Q2ConfigResponseCallback() {
                @Override public void onReceivingQ2ConfigObject(JSONObject config) {
                    callback.returnValue("Hello " + name + " from " + config.optString("fiName") + " (" + Q2SdkUtils.INSTANCE.getSetting("fi_id") + ")");
                }
                // Each of the three config outcomes answers through the same callback, so an error
                // body or a failure still reaches the page as the response text.
                @Override public void onReceivingErrorContent(String errorContent) { callback.returnValue(errorContent); }
                // String.valueOf gives the throwable's toString text, so a failure becomes an
                // ordinary response string instead of an exception.
                @Override public void onFailure(Throwable t) { callback.returnValue(String.valueOf(t)); }
            });
        }
    }

    /** A lifecycle module as a bank's settings name one: notes the process lifecycle events it is given. */
    public static class LifecycleNotes implements LifecycleModule {
        /**
         * A static list shared by every instance and never cleared, so events add up over the
         * class loader's lifetime; the test checks containsAll rather than an exact list.
         */
        static final List<String> events = new ArrayList<>();
        public void onCreate() { events.add("create"); }
        public void onStart() { events.add("start"); }
        public void onResume() { events.add("resume"); }
        /**
         * Every other lifecycle callback records nothing, so only create, start and resume can
         * appear in events.
         */
        public void onPause() { }
        public void onStop() { }
        public void onUUXLoaded() { }
        public void onLandingPageReached() { }
        public void onUserAuthSuccess() { }
        public void onUserAuthFailed(String message) { }
        public void onLogout() { }
        /**
         * Returning false leaves every new intent to the app.
         */
        public boolean shouldHandleNewIntent(Intent intent) { return false; }
    }

    /** The device's contacts: "Ann & Bob" (mobile phone, email) and "Carl" (only a too-short number); no others. */
    public static class Contacts extends ContentProvider {
        /**
         * Chooses a result by URI path and by whether selection args were given. Each row is built
         * in the order of the requested projection, so the values line up with the columns the
         * caller asked for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor cursor = new MatrixCursor(projection);
            // A query on the contacts path with no selection lists both ids, 1 and 2. The same
            // path with args asks for one contact's display name.
            if (path.equals("/contacts") && args == null) {
                cursor.addRow(new Object[] {"1"});
                cursor.addRow(new Object[] {"2"});
            } else if (path.equals("/contacts")) {
                // Any id other than "1" is answered as Carl.
                cursor.addRow(new Object[] {args[0].equals("1") ? "Ann & Bob" : "Carl"});
            } else if (path.matches("/contacts/[12]")) {
                cursor.addRow(new Object[] {uri.getLastPathSegment()});
            } else if (path.equals("/data/phones")) {
                // Columns are contact id, type and number; type "2" is ContactsContract's mobile
                // phone type, which the bridge reports as "Mobile" in ANN. Carl's "123" leaves him
                // out of the getContacts answer, which lists only Ann.
                cursor.addRow(new Object[] {args[0], "2", args[0].equals("1") ? "(555) 123-4567" : "123"});
            } else if (path.equals("/data/emails") && args[0].equals("1")) {
                cursor.addRow(new Object[] {"1", "ann@example.com"});
            }
            // An unmatched path returns an empty cursor with the requested columns, not null.
            return cursor;
        }

        /**
         * The provider is read-only here: type lookups and writes return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static final String VM_NAME = System.getProperty("java.vm.name");

    /**
     * Contact 1 as the bridge reports it: the display name "Ann & Bob" arrives HTML-escaped as
     * &amp;, and phone type 2 arrives as "Mobile". Both the getContacts and the pickContact
     * assertions compare against this text.
     */
    private static final String ANN = "{\"id\":\"1\",\"name\":\"Ann &amp; Bob\",\"phones\":[{\"type\":\"Mobile\","
            + "\"number\":\"(555) 123-4567\"}],\"emails\":[{\"address\":\"ann@example.com\"}]}";

    /** The bank's settings name the greeting module beside the bundled ones (read by CoreApplication at start). */
    @BeforeClass
    public static void settingsNameTheGreetingModule() throws JSONException, IOException {
        // The relative path resolves against the JVM's working directory, so the class must run
        // from the module root. The bundled entries are kept, and the new ones are appended.
        JSONArray modules = new JSONObject(Files.readString(Path.of("src/main/assets/settings.json"))).getJSONArray("sdkModules");
        // identifier is the key the page sends in callModule ("greeting"); classPath is the nested
        // class's binary name, which contains a $ before GreetingModule.
        modules.put(new JSONObject().put("name", "Greeting").put("identifier", "greeting").put("classPath", GreetingModule.class.getName()));
        modules.put(new JSONObject().put("name", "Notes").put("identifier", "notes").put("classPath", LifecycleNotes.class.getName()));
        // The interceptor substitutes the extended array for sdkModules, and setIsTestRun(true)
        // turns substitution on. Both are set before any app launch in this class.
        SettingsInterceptor.getInstance().addJsonValueToChange("sdkModules", modules);
        SettingsInterceptor.getInstance().setIsTestRun(true);
    }

    /** Also gives the JVM its own name back (AppHarness names it Dalvik for Retrofit; OkHttp outside Robolectric then looks for Android). */
    @AfterClass
    public static void bundledSettingsAgain() {
        // Turning the interceptor off lets later classes read the bundled settings unchanged.
        SettingsInterceptor.getInstance().setIsTestRun(false);
        System.setProperty("java.vm.name", VM_NAME);
    }

    /**
     * The lifecycle module gets the process lifecycle from the start; the method module answers the page. A
     * process of its own (a sandbox with fresh statics): the process lifecycle starts once per process.
     */
    @Test
    @Config(instrumentedPackages = "androidx.lifecycle")
    public void theWebAppsCallModuleRunsTheNamedMethodModuleAndRefusesUnknownOnes() throws Exception {
        AppHarness.launch();
        // The events list is passed as the failure message, so a failed check shows what was
        // actually recorded.
        assertTrue(LifecycleNotes.events.toString(), LifecycleNotes.events.containsAll(List.of("create", "start", "resume")));
        ModulesExtension modules = modules();
        // WebFragment.mWebView is static and is only set once launch has shown the web page.
        WebView web = WebFragment.mWebView;

        // The data field is itself a JSON string, escaped inside the request, and greet parses it
        // a second time. The second argument is the callback source the app wraps around the
        // answer.
        modules.callModule("{\"identifier\":\"greeting\",\"methodName\":\"greet\",\"data\":\"{\\\"name\\\":\\\"Ann\\\"}\"}", "function(r){greeted(r)}");
        // String.valueOf turns a null last script into "null", so the wait condition cannot throw
        // before any script runs.
        AppHarness.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("greeted"));
        // The answer is wrapped in a self-invoking function that assigns the callback source and
        // calls it with the JSON text quoted as a string; executed is true and error is null.
        assertEquals("(function() { var callback = function(r){greeted(r)};callback(" + JSONObject.quote("{\"error\":null,\"executed\":true,"
                + "\"response\":\"Hello Ann from Sample Bank (samplebank)\"}") + ");})()", shadowOf(web).getLastEvaluatedJavascript());

        // For an unknown identifier the answer has a different shape: executed is the string
        // "false" and response is the string "null". A plain idle is enough here before reading
        // the script.
        modules.callModule("{\"identifier\":\"nowhere\",\"methodName\":\"greet\",\"data\":\"{}\"}", "function(r){missing(r)}");
        AppHarness.idle();
        assertEquals("(function() { var callback = function(r){missing(r)};callback(" + JSONObject.quote("{\"error\": \"unableToFindModule\", "
                + "\"executed\": \"false\", \"response\": \"null\"}") + ");})()", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void zelleOpensTheVendorsSsoPageWhoseBridgeAnswersOnlyTheWhitelistedHosts() throws Exception {
        // The provider is registered under the contacts authority and READ_CONTACTS is granted, so
        // the bridge's contact queries reach the Contacts class.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        WebActivity app = AppHarness.launch();
        AppHarness.pageFinished("login");
        ((LoginFragment) app.getSupportFragmentManager().findFragmentByTag("initial")).doLogin("alice", "Sample#2024");
        // The Zelle message is only sent after sign-in has produced a Q2 token.
        AppHarness.idleUntil(() -> !ServiceBuilder.getQ2Token().isEmpty());

        // vendorId 7 reappears in the SSO form's action path. The app starts the module for a
        // result, and Robolectric only records that start, so the activity is built from the
        // recorded intent.
        modules().msg("{\"identifier\":\"zelle\",\"data\":\"{\\\"vendorId\\\":7}\"}");
        AppHarness.idleUntil(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        ZelleModuleActivity zelle = Robolectric.buildActivity(ZelleModuleActivity.class,
                shadowOf(app).getNextStartedActivityForResult().intent).setup().get();
        WebView page = zelle.findViewById(R.id.zelle_web_view);
        // The SSO page is loaded as data with a base URL, not fetched. It holds a form that posts
        // a hidden ssoToken to the vendor path for vendor 7.
        String sso = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(sso, sso.contains("<form method=\"post\" action=\"http://127.0.0.1:8765/vendor/7\"><input type=\"hidden\" name=\"ssoToken\""));

        // the SSO form took the page to the vendor (whitelisted host); then a link to another host
        DeviceBridge bridge = (DeviceBridge) shadowOf(page).getJavascriptInterface("FISDigitalPaymentsDeviceBridge");
        // The bridge judges each request by the WebView's current page, so loading the vendor URL
        // puts the page on an allowed host.
        page.loadUrl("http://127.0.0.1:8765/vendor/7");
        assertEquals("{\"contacts\":[" + ANN + "]}", new JSONObject(answer(bridge, page, "getContacts")).getJSONObject("payload").toString());
        // After moving to a host outside the whitelist, the same request answers HOST_NOT_ALLOWED
        // with the host name and a null payload.
        page.loadUrl("https://elsewhere.example.org/");
        assertEquals("{\"requestId\":\"r1\",\"success\":false,\"status\":{\"code\":\"HOST_NOT_ALLOWED\","
                + "\"message\":\"Host not allowed: elsewhere.example.org\"},\"payload\":null}", answer(bridge, page, "getContacts"));
    }

    @Test
    public void pickContactOpensTheSystemPickerAndReturnsThePickedContact() throws Exception {
        ZelleModuleActivity zelle = paymentsPage();
        WebView page = zelle.findViewById(R.id.zelle_web_view);
        DeviceBridge bridge = (DeviceBridge) shadowOf(page).getJavascriptInterface("FISDigitalPaymentsDeviceBridge");

        // Capturing the last script before the request lets awaitAnswer wait for a newer one.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        bridge.postRequest(request("pickContact"));
        AppHarness.idle();
        // The bridge opens PickContactActivity with a plain start. That activity then asks the
        // system picker (ACTION_PICK) for a result, which is answered here with contact 1's URI.
        Activity picker = Robolectric.buildActivity(PickContactActivity.class, shadowOf(zelle).getNextStartedActivity()).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, system.getAction());
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        // The picker activity finishes as soon as it has handled the result.
        assertTrue(picker.isFinishing());
        assertEquals("{\"contact\":" + ANN + "}", new JSONObject(awaitAnswer(page, before)).getJSONObject("payload").toString());
    }

    /** The picked contact is gone by the time it is read (its URI has no row): the page gets an error answer. */
    @Test
    public void pickContactOfAContactThatNoLongerExistsAnswersAnError() throws Exception {
        ZelleModuleActivity zelle = paymentsPage();
        WebView page = zelle.findViewById(R.id.zelle_web_view);
        DeviceBridge bridge = (DeviceBridge) shadowOf(page).getJavascriptInterface("FISDigitalPaymentsDeviceBridge");

        String before = shadowOf(page).getLastEvaluatedJavascript();
        bridge.postRequest(request("pickContact"));
        AppHarness.idle();
        Activity picker = Robolectric.buildActivity(PickContactActivity.class, shadowOf(zelle).getNextStartedActivity()).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3")));
        assertEquals("{\"requestId\":\"r1\",\"success\":false,\"status\":{\"code\":\"BRIDGE_EXECUTION_FAILED\","
                + "\"message\":\"Contact not found\"},\"payload\":null}", awaitAnswer(page, before));
    }

    /** The device's contacts readable; the payments page open on a host of its whitelist (pay.example.com). */
    private static ZelleModuleActivity paymentsPage() {
        // Builds the Zelle activity directly, with minimal SSO HTML and a one-domain whitelist,
        // instead of going through sign-in.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZelleModuleActivity.class)
                .putExtra(FISZelleEntryPoint.ZELLE_SSO_RESPONSE_HTML, "<html></html>")
                .putStringArrayListExtra(FISZelleEntryPoint.ZELLE_WHITELISTED_DOMAINS, new ArrayList<>(List.of("pay.example.com")));
        ZelleModuleActivity zelle = Robolectric.buildActivity(ZelleModuleActivity.class, start).setup().get();
        ((WebView) zelle.findViewById(R.id.zelle_web_view)).loadUrl("https://zelle.pay.example.com/send");
        return zelle;
    }

    private static ModulesExtension modules() {
        // This interface exists only after launch has created the main WebView; called earlier,
        // WebFragment.mWebView is not yet set.
        return (ModulesExtension) shadowOf(WebFragment.mWebView).getJavascriptInterface("__container__modules");
    }

    private static String request(String method) {
        // The ids are fixed. awaitAnswer expects callback cb1, and error answers echo requestId
        // r1.
        return "{\"requestId\":\"r1\",\"callbackId\":\"cb1\",\"bridge\":\"deviceContactBridge\",\"method\":\"" + method + "\"}";
    }

    /** Plays the page: sends the request and returns what its callback cb1 is called with. */
    private static String answer(DeviceBridge bridge, WebView page, String method) throws InterruptedException {
        String before = shadowOf(page).getLastEvaluatedJavascript();
        bridge.postRequest(request(method));
        return awaitAnswer(page, before);
    }

    private static String awaitAnswer(WebView page, String before) throws InterruptedException {
        // The comparison is by reference, so any newly evaluated script string ends the wait, even
        // one with the same text as before.
        AppHarness.idleUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != before);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "window[\"cb1\"](";
        // The answer must be a call of window["cb1"]; anything else fails here.
        assertEquals(prefix, script.substring(0, prefix.length()));
        // The prefix and the closing two characters are dropped. For window["cb1"]({"a":1}); this
        // leaves {"a":1}.
        return script.substring(prefix.length(), script.length() - 2);
    }
}
