/*
 * Wraps an Android WebView around a base URL, loading it at construction unless that URL is null.
 * Downloads are posted to the event bus as DownloadEvents. Native login results are turned into a
 * call to the page's `window.loginFromNative`. Deep links and sub-pages are loaded relative to
 * `baseUrl`. When a Q2WebChromeClient is set, the view keeps a reference to it for other code to
 * fetch. `baseUrl` is the shared state that ties navigation together: LoadSubPage and loadDeepLink
 * both append to it.
 */
package com.q2.app.core.online;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.network.DownloadEvent;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class NetworkedWebView extends android.webkit.WebView {
  /**
   * Used as a plain string prefix with no separator added, so callers must supply the slash or
   * hash themselves. It stays null for views created without a URL.
   */
  public String baseUrl;
  private Q2WebChromeClient q2WebChromeClient;
  private static final String TAG = "NetworkedWebView";
  private boolean isAppBrowser;

  public NetworkedWebView(Context context, String baseURL) {
    this(context, baseURL, false);
  }

  public NetworkedWebView(Context context, String baseURL, boolean isAppBrowser) {
    super(context);
    this.baseUrl = baseURL;
    this.isAppBrowser = isAppBrowser;
    // Popup windows are built with a null URL because their content arrives through the WebView
    // transport instead of a load.
    if (baseURL != null) {
      loadUrl(baseURL);
    }

    setDownloadListener(
        new DownloadListener() {
          @Override
          public void onDownloadStart(
              String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            ObserverBus.getInstance()
                .postToDefault(new DownloadEvent(url, mimetype, contentDisposition));

            // After the event is posted, a history of zero or one entries means the view has
            // nothing to go back to, so WebFragment.removeWebView is called.
            if (NetworkedWebView.super.copyBackForwardList().getSize() <= 1) {
              WebFragment.removeWebView();
            }
          }
        });
  }

  public void LoadSubPage(String subPage) {
    // Runs before the load so the current page clears its modal. The sub-page is appended
    // directly, so with a base ending in "/" and subPage "#/home" the result is base + "#/home".
    evaluateJavascript("window.clearModalFromNative();", null);
    loadUrl(baseUrl + subPage);
  }

  /**
   * Returns true only when the login script was handed to evaluateJavascript without throwing. It
   * returns false when UUXLifeCycle reports error text or when evaluation throws; both paths post
   * a FailedLoginResponseEvent.
   */
  public boolean LoginFromNative(LoginEvent login) {
    Boolean result = Boolean.FALSE;
    if (UUXLifeCycle.getInstance().getErrorCodeText().isEmpty()) {
      // A null response becomes "{}" so the script always receives an object literal as its first
      // argument.
      String jsArgResponse =
          login.getResponse() != null ? login.getResponse().toString() : "{}";
      int jsArgStatus = login.getStatus();
      int jsArgReturnCode = login.getErrorReturnCode();
      String jsArgQ2Token = login.getQ2Token();
      // The login event is removed from the bus before the script runs, so it is not delivered a
      // second time.
      ObserverBus.getInstance().removeStickEventFromDefault(login);
      // The response is inserted as raw JSON and the token is wrapped in single quotes. The user
      // name goes through JSONObject.quote, which turns even a null name ("null") into a quoted
      // string literal.
      final String loginAction =
          "window.loginFromNative("
              + jsArgResponse
              + ", "
              + jsArgStatus
              + ", "
              + jsArgReturnCode
              + ", '"
              + jsArgQ2Token
              + "', "
              + JSONObject.quote(String.valueOf(login.getUserName()))
              + "); window.clearModalFromNative();";

      try {
        this.evaluateJavascript(loginAction, null);
        // evaluateJavascript is asynchronous, so true means the script was dispatched, not that
        // the page finished handling it.
        result = true;
      } catch (RuntimeException ex) {
        final String message =
            getContext().getString(R.string._t_mob_login_network_error);
        ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(message));
        final String jsArg = jsArgResponse;
        Bugsnag.leaveBreadcrumb(
            "LoginFromNative Exception evaluating javascript",
            new HashMap<String, Object>() {
              {
                put("message", ex.getMessage());
                put("jsArgResponse", jsArg);
              }
            },
            BreadcrumbType.ERROR);
        Log.d(
            TAG,
            "LoginFromNative Exception evaluating javascript"
                + "\n\tException: "
                + ex.getMessage());
      }
    } else {
      // Error text from UUXLifeCycle skips the script entirely. The user gets the same
      // network-error message as on an exception, and the result stays false.
      final String message =
          getContext().getString(R.string._t_mob_login_network_error);
      ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(message));
      Bugsnag.leaveBreadcrumb(
          "LoginFromNativeNetworkError",
          new HashMap<String, Object>() {
            {
              put("message", message);
            }
          },
          BreadcrumbType.ERROR);
    }

    return result;
  }

  public Q2WebChromeClient getQ2WebChromeClient() {
    return q2WebChromeClient;
  }

  public void loadDeepLink(String deepLink) {
    // Any leading path is dropped only when '#' is not the first character. For example,
    // "app/#/transfers" becomes "#/transfers", "accounts" becomes "#/accounts", and "#accounts"
    // stays as is and then becomes "#/#accounts".
    if (deepLink.indexOf('#') > 0) {
      // Ensure deep link routing can accept #/ in url and still load the proper page
      deepLink = deepLink.substring(deepLink.indexOf('#'));
    }
    String destinationLink = deepLink.indexOf("#/") == 0 ? deepLink : "#/" + deepLink;

    destinationLink = baseUrl + destinationLink;

    // Only load link if destination is a valid URL
    if (Patterns.WEB_URL.matcher(destinationLink).matches()) {
      loadUrl(destinationLink);
    }
    String baseCookies = CookieManager.getInstance().getCookie(baseUrl);

    final String finalDestinationLink = destinationLink;
    final String finalBaseCookies = baseCookies;
    Bugsnag.leaveBreadcrumb(
        "User loaded deep link",
        new HashMap<String, Object>() {
          {
            put("destinationLink", finalDestinationLink);
            put("BaseURL", baseUrl);
            put("baseCookies", finalBaseCookies);
          }
        },
        BreadcrumbType.NAVIGATION);
  }

  @Override
  public void setWebChromeClient(WebChromeClient client) {
    // Only a Q2WebChromeClient is remembered. Setting any other client passes it to WebView but
    // leaves the earlier reference, which may be null, in place.
    if (Q2WebChromeClient.class.isInstance(client)) {
      q2WebChromeClient = (Q2WebChromeClient) client;
    }
    super.setWebChromeClient(client);
  }

  /**
   * Checks whether the current page is the first entry of the web view's history, i.e. the web
   * view cannot go back any further.
   *
   * @return true if the current URL equals the first history entry
   */
  public boolean startOfHistory() {
    WebBackForwardList history = copyBackForwardList();
    WebHistoryItem firstItem = history.getItemAtIndex(0);
    if (firstItem != null) {
      String firstItemUrl = firstItem.getUrl();
      return getUrl().equals(firstItemUrl);
    }
    // An empty back-forward list has no first item, so the result is false.
    return false;
  }
}
