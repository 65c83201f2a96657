/*
 * Connects web content in the app's web views to native features. Console output is routed to
 * Logcat, and ERROR-level messages also become Bugsnag breadcrumbs. A popup from the top web view
 * opens as a new NetworkedWebView that replaces the contents of its parent and is pushed on
 * WebStackManager. Geolocation and camera/microphone requests are bridged to Android runtime
 * permissions: the pending callback or request is kept in fields until the result arrives, either
 * through the PermissionsResultEvent subscription (request code 6) or through
 * onRequestPermissionsResult. The constructor registers the instance on the event bus so the
 * subscriber receives results. File chooser requests hand their callback to MainActivity, which
 * starts the picker.
 */
package com.q2.app.core.online;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BrowserNavigationBarToggleEvent;
import com.q2.app.core.events.core.PermissionsResultEvent;
import com.q2.app.core.ui.BrowserNavigationView;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.Settings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class Q2WebChromeClient extends WebChromeClient {

  private Context mContext;
  private static final String TAG = "Q2WebChromeClient";
  private static final String AUDIO_CAPTURE_RESOURCE =
      "android.webkit.resource.AUDIO_CAPTURE";
  private static final String VIDEO_CAPTURE_RESOURCE =
      "android.webkit.resource.VIDEO_CAPTURE";
  private PermissionRequest mPermissionRequest;
  /**
   * Pending geolocation state, filled only while a location permission prompt is outstanding. It
   * is read when PermissionsResultEvent code 6 arrives.
   */
  private String mGeoLocationRequestOrigin = "";
  private GeolocationPermissions.Callback mGeoLocationCallback = null;

  public Q2WebChromeClient(Context context) {
    mContext = context;
    ObserverBus.getInstance().registerToDefault(this);
  }

  @Override
  public void onCloseWindow(WebView window) {

    WebFragment.removeWebView();
    super.onCloseWindow(window);
  }

  @Override
  public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {

    // Only errors get breadcrumbs; every level is still logged by the switch below.
    if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
      Bugsnag.leaveBreadcrumb(
          "UUX Console Message",
          new HashMap<String, Object>() {
            {
              put("MessageLevel", consoleMessage.messageLevel());
              put("Message", consoleMessage.message());
              put("LineNumber", consoleMessage.lineNumber());
              put("SourceID", consoleMessage.sourceId());
            }
          },
          BreadcrumbType.ERROR);
    }

    switch (consoleMessage.messageLevel()) {
      case DEBUG:
        Log.d(TAG, consoleMessage.message());
        break;
      case ERROR:
        Log.e(TAG, consoleMessage.message());
        break;
      case LOG:
        Log.i(TAG, consoleMessage.message());
        break;
      case TIP:
        Log.v(TAG, consoleMessage.message());
        break;
      case WARNING:
        Log.w(TAG, consoleMessage.message());
        break;
    }
    // Returning true tells WebView the message was handled, so it does not log it again itself.
    return true;
  }

  @Override
  public boolean onCreateWindow(
      final WebView window, boolean isDialog, boolean isUserGesture, Message resultMsg) {

    // Only the web view on top of this stack may open a popup. Any other caller gets false, and
    // WebView then creates no window.
    final WebStackManager webStackManager = WebStackManager.get(mContext);

    final ViewGroup windowParent = (ViewGroup) window.getParent();

    // Only the web view on top of the stack may open a new window
    if (window != webStackManager.peekWebView()) {
      return false;
    }

    // The parent is emptied before the new view is added, so the popup takes the opener's place in
    // the layout.
    windowParent.removeAllViews();
    window.setVisibility(View.VISIBLE);

    final BrowserNavigationView navigationView = new BrowserNavigationView(mContext);

    NetworkedWebView newWindow = new NetworkedWebView(mContext, null, true);

    newWindow.setFocusable(true);
    newWindow.setFocusableInTouchMode(true);

    WebSettings settings = newWindow.getSettings();

    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setGeolocationEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setSupportMultipleWindows(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);

    // The popup's WebUiClient gets the navigation view created above, linking page events to that
    // bar.
    newWindow.setWebViewClient(new WebUiClient(newWindow, navigationView, mContext));

    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptThirdPartyCookies(newWindow, true);

    newWindow.setLayoutParams(
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    // Add the newWindow to the parent
    windowParent.addView(newWindow);

    // WebView requires the new view to be placed in the transport and the message sent. Without
    // this, the popup's content never reaches newWindow.
    final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    transport.setWebView(newWindow);
    resultMsg.sendToTarget();

    // The navigation bar is pushed and announced before the web view is pushed onto the stack.
    webStackManager.pushBrowswerNavigationView(navigationView);

    ObserverBus.getInstance()
        .postToDefault(new BrowserNavigationBarToggleEvent(navigationView, true));
    webStackManager.pushWebView(newWindow);

    return true;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(
      String origin, GeolocationPermissions.Callback callback) {

    // Pending state from any earlier prompt is cleared first, so an old callback cannot answer
    // this origin.
    mGeoLocationRequestOrigin = null;
    mGeoLocationCallback = null;

    // The context must be an Activity here, because it is cast for both the check and the request.
    if (ContextCompat.checkSelfPermission(
            (Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {

      // Origin and callback are stored because the permission result arrives later, through
      // receivedPermissionsEvent with request code 6.
      mGeoLocationRequestOrigin = origin;
      mGeoLocationCallback = callback;

      ActivityCompat.requestPermissions(
          (Activity) mContext,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          6);
    } else {
      // The three arguments grant access to this origin and retain the decision.
      callback.invoke(origin, true, true);
    }
  }

  @Override
  public void onPermissionRequest(PermissionRequest request) {
    // Requests from other hosts return without grant or deny and are left unanswered.
    if (!shouldProcessPermissionRequest(request)) {
      return;
    }
    boolean wantsAudio = false;
    boolean wantsVideo = false;
    for (String resource : request.getResources()) {
      switch (resource) {
        case AUDIO_CAPTURE_RESOURCE:
          wantsAudio = true;
          break;
        case VIDEO_CAPTURE_RESOURCE:
          wantsVideo = true;
          break;
        default:
          Log.d(TAG, "Request for unhandled permission: " + resource);
          break;
      }
    }
    // Code 8 grants both audio and video capture and code 7 grants audio only. A request with
    // neither resource is ignored.
    if (wantsAudio && wantsVideo) {
      this.askForPermissions(
          new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
          8,
          request);
    } else if (wantsVideo) {
      this.askForPermissions(new String[]{Manifest.permission.CAMERA}, 8, request);
    } else if (wantsAudio) {
      this.askForPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7, request);
    }
  }

  /**
   * Not an override. It must be called with the activity's permission results to finish a media
   * request stored by askForPermissions, and does nothing when none is pending.
   */
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (mPermissionRequest == null) {
      return;
    }

    // An empty result means the request was interrupted and counts as a denial
    boolean denied = grantResults.length == 0;
    // One denied permission denies the whole web request. For example, results {GRANTED, DENIED}
    // lead to deny().
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        denied = true;
      }
    }
    if (denied) {
      mPermissionRequest.deny();
    } else {
      this.grantPermission(requestCode, mPermissionRequest);
    }
    // Cleared after answering, so a later result cannot answer the same request twice.
    mPermissionRequest = null;
  }

  /**
   * Only permissions not yet held are requested. When all are already granted, the web request is
   * answered at once and nothing is stored.
   */
  private void askForPermissions(
      String[] permissions, int requestCode, PermissionRequest request) {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(
              MainActivity.getInstance().getApplicationContext(), permission)
          != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      this.grantPermission(requestCode, request);
    } else {
      // Only one pending request is held, so a new one replaces any request still waiting for a
      // result.
      mPermissionRequest = request;
      ActivityCompat.requestPermissions(
          MainActivity.getInstance(), missing.toArray(new String[0]), requestCode);
    }
  }

  /**
   * Request codes other than 8 and 7 grant nothing.
   */
  private void grantPermission(int requestCode, PermissionRequest request) {
    switch (requestCode) {
      case 8:
        request.grant(new String[]{AUDIO_CAPTURE_RESOURCE, VIDEO_CAPTURE_RESOURCE});
        break;
      case 7:
        request.grant(new String[]{AUDIO_CAPTURE_RESOURCE});
        break;
    }
  }

  /**
   * The origin host of the request is compared, ignoring case, with the host of the trimmed
   * targetURLBase setting. A missing setting or an unparsable URI yields false.
   */
  private boolean shouldProcessPermissionRequest(PermissionRequest request) {
    try {
      String targetUrl =
          Settings.getInstance().getAllSettings(mContext).getString("targetURLBase").trim();
      URI baseURI = new URI(targetUrl);

      return request.getOrigin().getHost().equalsIgnoreCase(baseURI.getHost());
    } catch (JSONException | URISyntaxException je) {
      Log.d(TAG, "Exception getting URI from permission request: " + je.getMessage());
      return false;
    }
  }

  @Subscribe
  public void receivedPermissionsEvent(PermissionsResultEvent event) {
    // Only the geolocation code is handled here. The location is granted only when the first
    // result is granted; an empty result counts as refusal.
    if (event.getRequestCode() == 6) {
      if ((event.getGrantResults().length > 0)
          && (event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED)) {

        if (mGeoLocationCallback != null) {
          mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, true, true);
        }

      } else {

        if (mGeoLocationCallback != null) {
          mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, false, false);
        }
      }
    }
  }

  @Override
  public boolean onShowFileChooser(
      WebView webView,
      ValueCallback<Uri[]> filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    // WebView expects each file callback to be answered. A callback left from an earlier chooser
    // is completed with null (cancelled) before the new one replaces it.
    if (MainActivity.mInstance.getUploadFilePathCallback() != null) {
      MainActivity.mInstance.getUploadFilePathCallback().onReceiveValue(null);
      MainActivity.mInstance.setUploadFilePathCallback(null);
    }

    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    // Any type is allowed in the intent, then narrowed by the page's accept types given in
    // EXTRA_MIME_TYPES.
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());

    MainActivity.mInstance.setUploadFilePathCallback(filePathCallback);
    MainActivity.mInstance.startActivityForResult(
        Intent.createChooser(intent, fileChooserParams.getTitle()),
        6);

    // Returning true promises WebView that the stored callback will be answered, which
    // MainActivity does when the chooser returns.
    return true;
  }
}
