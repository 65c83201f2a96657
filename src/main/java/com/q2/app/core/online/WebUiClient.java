/*
 * Watches page loads, errors and link clicks in a NetworkedWebView and turns them into ObserverBus
 * events, Bugsnag breadcrumbs, external intents or retries. The constructor reads the target base
 * URL and page name from Settings. onPageStarted and onPageFinished compare each URL against those
 * values to start and stop the online load timer, report the login and landing pages, and hide the
 * loader. Every error callback logs masked device details, and most hand the failing URL to
 * attemptReloadIfBaseUUXPage, which reloads only the base page and only while
 * WebConnectionReloadCounter allows it. onPageFinished also posts a WebViewHistoryChangeEvent,
 * which this object receives through its own subscription to update the optional
 * BrowserNavigationView buttons.
 */
package com.q2.app.core.online;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.FirstPageLoadedEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.network.TranslucentStatusBarEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.events.network.WebViewHistoryChangeEvent;
import com.q2.app.core.online.utils.URLManipulator;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.JavascriptFileLoader;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.Utils;
import com.q2.q2_ui_components.utils.Device;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class WebUiClient extends WebViewClient {
    /**
     * Optional toolbar. When it is null, the constructor skips all listener wiring and
     * onPageStarted falls back to the superclass.
     */
    private BrowserNavigationView mBrowserNav;
    private NetworkedWebView mNetWebView;
    /**
     * Last view passed to onPageFinished, the only place it is assigned. openGoogleMaps loads its
     * fallback URL into this view.
     */
    private WebView mMainView;
    private Context mContext;
    /**
     * Filled from settings in the constructor and left empty if parsing fails. An empty base makes
     * every URL pass the startsWith checks in onPageStarted and onPageFinished.
     */
    public String targetBase = "";
    public String targetPageName = "";
    /**
     * Static, so it is shared across all instances. Whichever instance first finishes a page at
     * progress 100 posts FirstPageLoadedEvent, and later pages skip the event while the flag stays
     * true.
     */
    public static Boolean mFirstPageLoaded = false;

    private static final String TAG = "WebUiClient";



    public WebUiClient(NetworkedWebView nWebView, BrowserNavigationView bNav, Context context) {
        // Registering here lets onWebViewHistoryChanged receive the WebViewHistoryChangeEvent that
        // onPageFinished posts after every finished page.
        ObserverBus.getInstance().registerToDefault(this);
        mNetWebView = nWebView;
        mBrowserNav = bNav;
        mContext = context;


        if (mBrowserNav != null) {
            mBrowserNav.setForwardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNetWebView.canGoForward()) {
                        mNetWebView.goForward();
                    }
                }
            });

            mBrowserNav.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no back history, Back closes this web view through WebFragment instead
                    // of doing nothing.
                    if (mNetWebView.canGoBack()) {
                        mNetWebView.goBack();
                    } else {
                        WebFragment.removeWebView();
                    }
                }
            });

            mBrowserNav.setCloseButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebFragment.removeWebView();
                }
            });

            mBrowserNav.setPrintButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prints the current page with default print attributes under this job name.
                    printWebView(mNetWebView, "print overbrowser");
                }
            });
        }
        nWebView.setWebChromeClient(new Q2WebChromeClient(mContext));
        try {
            // getString throws JSONException for a missing key. If targetURLBase is missing,
            // neither field changes and the cache base is not set. If only targetPageName is
            // missing, just the page name stays empty.
            this.targetBase = Settings.getInstance().getAllSettings(mContext).getString("targetURLBase").trim();
            WebResourceCache.getInstance().setBaseURL(targetBase);
            this.targetPageName = Settings.getInstance().getAllSettings(mContext).getString("targetPageName").trim();
        } catch (JSONException e) {
            // Either failure ends here: the error is recorded as a Bugsnag breadcrumb and logged,
            // and construction still completes.
            Bugsnag.leaveBreadcrumb("Exception parsing targetUrlBase or targetPageName from setting",
                    new HashMap<String, Object>() {{
                        put("message", e.getMessage());
                    }}, BreadcrumbType.ERROR);
            Log.d(TAG, "Exception parsing targetUrlBase or targetPageName from settings: " + e.getMessage());
        }
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.d(TAG, "OnLoadResource: " + url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // A page whose title is exactly "Webpage not available" is reported to Bugsnag as a
        // non-fatal WebPageUnavailableException, and processing then continues normally.
        if ("Webpage not available".equals(view.getTitle())) {
            Bugsnag.notify(new WebPageUnavailableException("Webpage not available for " + url));
        }

        Log.d(TAG, "onPageFinished: " + url);
        Bugsnag.leaveBreadcrumb("onPageFinished",
                new HashMap<String, Object>() {{
                    put("URL", url);
                }},
                BreadcrumbType.NAVIGATION);

        // All matching below uses lowercased copies of the URL and of the settings values, so the
        // checks ignore case. The posted events still carry the original url.
        String loweredUrl = url.toLowerCase();

        UUXLifeCycle.getInstance().pushLoadedURL(loweredUrl);
        mMainView = view;
        boolean isContentUrl = false;

        // Posted for every finished page. This object's own subscription turns it into back and
        // forward button state.
        ObserverBus.getInstance().postToDefault(new WebViewHistoryChangeEvent(url));

        Boolean sendMessage = false;
        String loweredBase = targetBase.toLowerCase();

        // Only pages under the target base are classified. Other URLs go straight to the intent
        // check, and because sendMessage stays false they never hide the loader.
        if (loweredUrl.startsWith(loweredBase)) {
            String loweredTargetPageName = targetPageName.toLowerCase();
            // With base B and page name P this builds "b/p?". Only the target page loaded with a
            // query string stops the online load timer that onPageStarted started.
            String targetPagePath = loweredBase + "/" + loweredTargetPageName + "?";
            if (loweredUrl.contains(targetPagePath)) {
                ObserverBus.getInstance().postToDefault(new AppEvent("onlineLoadTimerStop", ""));
            }

            if (loweredUrl.endsWith("#/login")) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent("login", WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));

                // The login page counts as loaded for LoginStateController only once the view
                // reports progress 100. A finish at lower progress still posts the login event
                // above.
                int progress = view.getProgress();
                if (progress == 100) {
                    LoginStateController.getInstance().setUUXLoadedLoginPage();
                }
            }

            // Any hash route except the login one counts as content, including "#/landingpage". A
            // landing URL therefore posts AUTH_URL_LOAD twice: once with the full url and once
            // with "landingpage".
            isContentUrl = (loweredUrl.contains("#/") && !loweredUrl.endsWith("#/login"));

            if (isContentUrl) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(url, WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
                sendMessage = true;
            }

            if (loweredUrl.endsWith("#/landingpage")) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent("landingpage", WebNavigationEvent.WebNavigationAction.AUTH_URL_LOAD));
                // Every finished URL under the base posts a TranslucentStatusBarEvent, and only
                // the landing page sets the second flag to true.
                ObserverBus.getInstance().postToDefault(new TranslucentStatusBarEvent(false, true));

                sendMessage = true;
                LoginStateController.getInstance().setUUXReachedLanding();
            } else {
                ObserverBus.getInstance().postToDefault(new TranslucentStatusBarEvent(false, false));
            }

            // Matched anywhere in the lowercased URL and posted as NON_AUTH_URL_LOAD, unlike the
            // hash routes above.
            if (loweredUrl.contains("updatecontainer")) {
                ObserverBus.getInstance().postToDefault(new WebNavigationEvent(url, WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD));
                sendMessage = true;
            }


        }

        checkIntentRedirect(view, url);

        // sendMessage is true only for content, landing or updatecontainer URLs under the base.
        // Only those post ShowLoadingEvent(false).
        if (!url.isEmpty() && sendMessage) {
            ShowLoadingEvent showLoader = new ShowLoadingEvent(false);
            ObserverBus.getInstance().postToDefault(showLoader);
        }

        // Checked after the intent handoff, so the first page of any origin that finishes at
        // progress 100 flips the shared flag.
        if (!mFirstPageLoaded && view.getProgress() == 100) {
            mFirstPageLoaded = true;
            ObserverBus.getInstance().postToDefault(new FirstPageLoadedEvent());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted: " + url);

        // Send "onlineLoadTimerStart" event when initial online url begins loading
        if (url.startsWith(targetBase)) {
            // Unlike onPageFinished, this comparison is case-sensitive. The start event fires only
            // when the URL matches the case used in settings.
            String targetPagePath = targetBase + "/" + targetPageName + "?";
            if (url.contains(targetPagePath)) {
                ObserverBus.getInstance().postToDefault(new AppEvent("onlineLoadTimerStart", ""));
            }
        }

        // With a toolbar present, its URL text is updated and the superclass callback is not
        // invoked. Without one, only the superclass runs.
        if (mBrowserNav != null) {
            mBrowserNav.setUrlText(url);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

        Log.d("LoadError", failingUrl);
        // Posts a uuxPageError only if the view is currently on the base page.
        logUUXErrorForInitialLoad(view, errorCode, description);

        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();

        String ipAddress = "Unknown";

        try {
            ipAddress = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // Mask the address, keeping the last element and the two characters before it
            ipAddress = "***.***.*" + ipAddress.substring(ipAddress.lastIndexOf('.') - 2);
        } catch (Exception ex) {
            //failed to get IP
        }

        // Copied into a final local because the anonymous HashMap initializer below can only
        // capture effectively final values, and ipAddress is reassigned.
        final String finalIpAddress = ipAddress;

        String networkInfo = "Unknown";
        try {
            networkInfo = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception ex) {
            //failed to get network info
        }
        final String finalNetworkInfo = networkInfo;

        // The double-brace map is an anonymous HashMap subclass whose instance initializer fills
        // the breadcrumb metadata.
        Bugsnag.leaveBreadcrumb("onReceivedError-old",
                new HashMap<String, Object>() {{
                    put("original URL", originalURL);
                    put("currentURL", currentURL);
                    put("failingURL", failingUrl);
                    put("errorCode", errorCode);
                    put("errorDesc", description);
                    put("IPAddress", finalIpAddress);
                    put("networkInfo", finalNetworkInfo);

                }},
                BreadcrumbType.ERROR);

        /* Common connection errors list */

        if (errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                || errorCode == WebViewClient.ERROR_IO
                || errorCode == WebViewClient.ERROR_TIMEOUT
        ) {
            // Only these connection-level failures try a retry, and the helper then ignores any
            // URL other than the base page.
            attemptReloadIfBaseUUXPage(view, failingUrl);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Unlike the network-error callbacks, every HTTP error status reaches both the
        // uuxPageError event and the reload helper, with no filtering by code.
        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();
        final String requestMethod = request.getMethod();
        final Map<String, String> requestHeaders = request.getRequestHeaders();
        final String requestURL = request.getUrl().toString();
        final String requestIsMainFrame = Boolean.toString(request.isForMainFrame());
        final String responseReason = errorResponse.getReasonPhrase();
        final Map<String, String> responseHeaders = errorResponse.getResponseHeaders();

        String ipAddress = "Unknown";

        try {
            ipAddress = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // Mask the address, keeping the last element and the two characters before it
            ipAddress = "***.***.*" + ipAddress.substring(ipAddress.lastIndexOf('.') - 2);
        } catch (Exception ex) {
            //failed to get IP
        }

        final String finalIpAddress = ipAddress;

        String networkInfo = "Unknown";
        try {
            networkInfo = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception ex) {
            //failed to get network info
        }
        final String finalNetworkInfo = networkInfo;

        // The event text repeats the breadcrumb's facts as one newline-separated string, with each
        // header on its own tab-indented line, for uuxPageError subscribers.
        String event = "";
        event += "requestURL: " + requestURL + "\n";
        event += "Original URL:" + originalURL + "\n";
        event += "CurrentURL: " + currentURL + "\n";
        event += "ErrorCode: " + errorResponse.getStatusCode() + "\n";
        event += "ErrorReason: " + errorResponse.getReasonPhrase() + "\n";
        event += "IPAddress: " + finalIpAddress + "\n";
        event += "NetworkInfor: " + finalNetworkInfo + " \n";
        event += "RequestMethod: " + requestMethod + " \n";
        event += "RequestHeaders: ";

        Set<Map.Entry<String, String>> requestHeadrs = requestHeaders.entrySet();
        for (Map.Entry<String, String> entry : requestHeadrs) {
            event += "\n\t:" + entry.getKey() + "=" + entry.getValue();
        }
        event += " \n";
        event += "RequestIsMainFrame: " + requestIsMainFrame + " \n";
        event += "ResponseReason: " + responseReason + " \n";
        event += "ResponseCode: " + errorResponse.getStatusCode() + " \n";
        event += "ResponseHeaders:";
        Set<Map.Entry<String, String>> responseHdrs = responseHeaders.entrySet();
        for (Map.Entry<String, String> entry : responseHdrs) {
            event += "\n\t:" + entry.getKey() + "=" + entry.getValue();
        }


        Bugsnag.leaveBreadcrumb("onReceivedHttpError",
                new HashMap<String, Object>() {{
                    put("requestURL", requestURL);
                    put("original URL", originalURL);
                    put("currentURL", currentURL);
                    put("errorCode", errorResponse.getStatusCode());
                    put("errorReason", errorResponse.getReasonPhrase());
                    put("IPAddress", finalIpAddress);
                    put("networkInfo", finalNetworkInfo);
                    put("RequestMethod", requestMethod);
                    put("MainFrame", requestIsMainFrame);


                    // Header entries are put after the fixed keys. A header whose name equals one
                    // of those keys replaces that value in the breadcrumb.
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        put(entry.getKey(), entry.getValue());
                    }


                }},
                BreadcrumbType.ERROR);


        ObserverBus.getInstance().postToDefault(new AppEvent("uuxPageError", event));

        // Any HTTP error, including one for a subresource, is offered to the reload helper, which
        // acts only when the request URL equals the base page.
        attemptReloadIfBaseUUXPage(view, requestURL);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // The error is posted first and the handler is cancelled, so the load does not proceed for
        // any SSL error type. The breadcrumb is left afterwards.
        ObserverBus.getInstance().postToDefault(new AppEvent("uuxPageError", "SSL error code: " + error.getPrimaryError()));

        handler.cancel();

        final String originalURL = view.getOriginalUrl();
        final String currentURL = view.getUrl();

        String ipAddress = "Unknown";

        try {
            ipAddress = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // Mask the address, keeping the last element and the two characters before it
            ipAddress = "***.***.*" + ipAddress.substring(ipAddress.lastIndexOf('.') - 2);
        } catch (Exception ex) {
            //failed to get IP
        }

        final String finalIpAddress = ipAddress;

        String networkInfo = "Unknown";
        try {
            networkInfo = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception ex) {
            //failed to get network info
        }
        final String finalNetworkInfo = networkInfo;

        Bugsnag.leaveBreadcrumb("onReceivedSslError",
                new HashMap<String, Object>() {{
                    put("original URL", originalURL);
                    put("currentURL", currentURL);
                    put("error", error.toString());
                    put("IPAddress", finalIpAddress);
                    put("networkInfo", finalNetworkInfo);


                }},
                BreadcrumbType.ERROR);
    }

    @Subscribe
    public void onWebViewHistoryChanged(WebViewHistoryChangeEvent e) {
        // Both must be present. The buttons then mirror the view's current back and forward
        // history.
        if ((mBrowserNav != null) && (mNetWebView != null)) {

            if (mNetWebView.canGoBack()) {
                mBrowserNav.enableBackHistoryButton();
            } else {
                mBrowserNav.disableBackHistoryButton();
            }

            if (mNetWebView.canGoForward()) {
                mBrowserNav.enableForwardHistoryButton();
            } else {
                mBrowserNav.disableForwardHistoryButton();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("MobileContainer1", "URL GOING TO: " + url);
        // Only URLs containing uux.aspx get mobile parameters. When addMobileParameters returns
        // the same string, nothing is reloaded and the scheme checks below still run.
        if (url.contains("uux.aspx")) {
            URLManipulator urlManipulator = new URLManipulator(Settings.getInstance().getAllSettings(mContext));
            String newURL = urlManipulator.addMobileParameters(url);

            if (!url.equals(newURL)) {
                Log.d(TAG, "reloading url with mobile parameters " + url);
                mNetWebView.loadUrl(newURL);
                return true;
            }
        }

        // The web view is removed from the stack before the dialer starts, so it is gone even when
        // no dialer exists. In that case control falls through and the superclass result is
        // returned, since no later branch matches tel:.
        if (url.startsWith("tel:")) {
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ae) {
                Log.d(TAG, "Exception starting dialing activity: " + ae.getMessage());
                Bugsnag.notify(ae);
            }
        }

        if (url.startsWith("geo:") || url.startsWith("mailto:") || url.startsWith("market:")) {
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                url = url.replace("market://play.google.com", "https://play.google.com");
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ae) {
                Log.d(TAG, "Exception starting play store: " + ae.getMessage());
                Bugsnag.notify(ae);
            }

        } else if (url.startsWith("sms:")) {
            removeWebViewFromStack(view);
            try {
                Intent intent = new Intent (Intent.ACTION_VIEW);
                String to = "";
                // For "sms:123?body=hi" the '?' is at index 7, so the recipient is "123" and
                // sms_body is "hi". Without a '?', everything after "sms:" is the recipient.
                int split = url.indexOf('?');
                if (split == -1) {
                    to = url.substring(4);
                } else {
                    to = url.substring(4, split);

                    String query = Uri.parse(url).getQuery();
                    // Extract the message body from the query
                    if (query != null && query.startsWith("body=")) {
                        // Only a query that starts with body= is used. Everything after those five
                        // characters becomes the body, including any later parameters.
                        intent.putExtra("sms_body", query.substring(5));
                    }
                }

                intent.setData(Uri.parse("sms:" + to));
                intent.putExtra("address", to);
                intent.setType("vnd.android-dir/mms-sms");

                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ae) {
                Log.d(TAG, "Exception starting messaging app: " + ae.getMessage());
                Bugsnag.notify(ae);
            }

        }
        // Other URLs, and handoffs whose activity could not be found, are left to the superclass.
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void openGoogleMaps(String url){
        try{
            // The parsed intent comes from page content. It is forced browsable and stripped of
            // its component, selector and URI-permission grant flags before it is resolved or
            // started.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            PackageManager packageManager = mContext.getPackageManager();
            ComponentName componentName = intent.resolveActivity(packageManager);

            if (componentName != null) {
                mContext.startActivity(intent);
            }
            else{
                // When no activity resolves, the intent's browser_fallback_url extra, if present,
                // is loaded in the last finished view instead.
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");

                if (fallbackUrl != null) {
                    mMainView.loadUrl(fallbackUrl);
                }
            }
        }
        catch(URISyntaxException ue){
            // A malformed intent URI is only printed, and no fallback is loaded.
            ue.printStackTrace();
        }
    }

    private void checkIntentRedirect(WebView view, String url){

        if(url.startsWith("intent://")){
            Log.d("MobileContainer", "Received a intent from browser URL "+url);
            // Precondition: the constructor's context must be a MainActivity, or this cast throws
            // ClassCastException.
            MainActivity mActivity = (MainActivity) mContext;
            WebFragment mWebFragment = mActivity.webFrag;
            if(url.startsWith("intent://maps.app.goo.gl/")){
                openGoogleMaps(url);
            }
            else{
                mWebFragment.openSubAppExtension.runFromUrl(url);
            }

            // Runs after either handoff and pops the view only when it is the top of a stack
            // holding more than one view.
            removeWebViewFromStack(view);
        }

    }

    private void printWebView(WebView view, String jobName) {
        PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printDocAdapter = view.createPrintDocumentAdapter(jobName);

        // getSystemService can return null, and then nothing is printed.
        if (printManager != null) {
            printManager.print(jobName, printDocAdapter,
                    new PrintAttributes.Builder().build());
        }
    }

    private void removeWebViewFromStack(WebView view) {
        WebStackManager webStackManager = WebFragment.webStackManager.get(mContext);

        // Reference comparison against the stack top. This method never removes the last remaining
        // web view.
        if (webStackManager.peekWebView() == view && webStackManager.getWebViewStack().size() > 1) {
            WebFragment.removeWebView();
        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // serve the bundled android plugins from the assets
        if (request.getUrl() != null && request.getUrl().getPath() != null && request.getUrl().getPath().contains("android-plugins")) {

            // Any request whose path contains android-plugins gets the bundled JavaScript stream
            // from assets. It is answered as 200 with a wildcard CORS header and never reaches the
            // cache.
            AssetManager assetManager = mContext.getAssets();
            JavascriptFileLoader javascriptFileLoader = new JavascriptFileLoader(assetManager);
            InputStream returnVal = javascriptFileLoader.getInputStreamForJavascriptAssets();
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse("application/javascript", "UTF-8", 200, "OK", headers, returnVal);
        } else if (request.getUrl() != null && request.getUrl().getPath() != null && request.getUrl().getPath().contains("vendorapp.js")) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }


        // All other requests, including the delayed vendorapp.js one, are answered by
        // WebResourceCache.
        return WebResourceCache.getInstance().fetchResource(request);
    }

    /**
     * Called from the error callbacks with the failing or requested URL.
     */
    private void attemptReloadIfBaseUUXPage(final WebView view, String url) {
        try {
            final String baseURL = Utils.constructUrl(mContext).toLowerCase();

            // The match is exact after lowercasing both sides, so the base page with extra query
            // or hash text is not retried.
            if (url.toLowerCase().contentEquals(baseURL)) {
                // Loading is stopped for the base page before deciding whether a retry is allowed,
                // and it stays stopped when retries are exhausted.
                view.stopLoading();

                // WebConnectionReloadCounter decides whether another retry of this base URL is
                // allowed. The reload is recorded before it is scheduled.
                if (WebConnectionReloadCounter.getInstance().shouldReload(baseURL)) {
                    logAttemptToReloadURLReloaded(url);
                    WebConnectionReloadCounter.getInstance().logReload(baseURL);

                    // The no-argument Handler binds to the calling thread's looper. After 2000 ms
                    // it loads the lowercased base URL, not the original-case one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(baseURL);
                        }
                    }, 2000);
                } else {
                    logAttemptToReloadURLTooManyRetries(url);
                }
            } else {
                logAttemptToReloadURLDidNotMatch(url);
            }

        } catch (Exception ex) {
            // Failures while building the base URL or comparing URLs are logged and sent to
            // Bugsnag, and no reload happens.
            Log.d(TAG, "Exception parsing URL to reload webView: " + ex.getMessage());
            Bugsnag.notify(ex);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError rerr) {

        // This overload receives a WebResourceRequest. It logs like the older overload but adds
        // request details and the request headers to the breadcrumb.
        Log.d(TAG, "LoadError\n\tURL: " + request.getUrl() + "\n\tError:" + rerr.getDescription());

        logUUXErrorForInitialLoad(view, rerr.getErrorCode(), rerr.getDescription().toString());

        int errorCode = rerr.getErrorCode();

        final String originalURL = view.getOriginalUrl();
        // A null current URL is stored as the text "null" in the breadcrumb.
        final String currentURL = view.getUrl() == null ? "null" : view.getUrl();
        final String requestMethod = request.getMethod();

        final Map<String, String> requestHeaders = request.getRequestHeaders();
        final String requestURL = request.getUrl().toString();
        final String requestIsMainFrame = Boolean.toString(request.isForMainFrame());

        String ipAddress = "Unknown";

        try {
            ipAddress = Device.getDeviceIpAddress(MainActivity.getInstance().getApplicationContext());
            // Mask the address, keeping the last element and the two characters before it
            ipAddress = "***.***.*" + ipAddress.substring(ipAddress.lastIndexOf('.') - 2);
        } catch (Exception ex) {
            //failed to get IP
        }

        final String finalIpAddress = ipAddress;

        String networkInfo = "Unknown";
        try {
            networkInfo = Device.getNetworkInfo(MainActivity.getInstance().getApplicationContext());
        } catch (Exception ex) {
            //failed to get network info
        }
        final String finalNetworkInfo = networkInfo;

        Bugsnag.leaveBreadcrumb("onReceivedError",
                new HashMap<String, Object>() {{
                    put("requestURL", requestURL);
                    put("original URL", originalURL);
                    put("currentURL", currentURL);
                    put("errorCode", rerr.getErrorCode());
                    put("errorReason", rerr.getDescription());
                    put("IPAddress", finalIpAddress);
                    put("networkInfo", finalNetworkInfo);
                    put("RequestMethod", requestMethod);
                    put("MainFrame", requestIsMainFrame);


                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        put(entry.getKey(), entry.getValue());
                    }


                }},
                BreadcrumbType.ERROR);




        /* Common connection errors list */

        if (errorCode== WebViewClient.ERROR_CONNECT
                || errorCode== WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                || errorCode==-6
                || errorCode==-7
                || errorCode==-8
                ||  errorCode==WebViewClient.ERROR_TIMEOUT
        ) {
            // Matching codes go to the reload helper with the request URL, which still must equal
            // the base page.
            attemptReloadIfBaseUUXPage(view, request.getUrl().toString());
        }
    }

    /**
     * Non-static inner class that gives Bugsnag a distinct error type for pages titled "Webpage
     * not available".
     */
    public class WebPageUnavailableException extends Exception {
        public WebPageUnavailableException(String message) {
            super(message);
        }
    }

    private void logAttemptToReloadURLReloaded(String url) {
    }



    private void logAttemptToReloadURLDidNotMatch(String url) {
    }


    private void logAttemptToReloadURLTooManyRetries(String url) {
    }





    /**
     * Called by both onReceivedError overloads. The message is always built but posted as
     * uuxPageError only when the view's URL equals Utils.constructUrl exactly, case-sensitive,
     * unlike the lowercased match in attemptReloadIfBaseUUXPage.
     */
    private void logUUXErrorForInitialLoad(WebView view, int errorCode, String errorDescription) {
        String logError = "logUUXErrorForInitialLoad: " +
                "UUX page load error for page: " + view.getUrl() + "\n" +
                "WebViewClient Error code: " + errorCode + "\n" +
                "Error description" + errorDescription;
        if (view.getUrl() != null && view.getUrl().equals(Utils.constructUrl(mContext))) {
            ObserverBus.getInstance().postToDefault(new AppEvent("uuxPageError",  logError));
        }
    }
}
