package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.contacts.ContactsBridge;
import com.zenrador.digitalpayments.sdk.events.Event;
import com.zenrador.digitalpayments.sdk.events.EventListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The object the page reaches as FISDigitalPaymentsDeviceBridge. Requests and events are taken only
 * from a page whose host is one of the allowed hostnames (or a subdomain of one); each request is
 * routed by its "bridge" name and answered by calling the page's function named by its callbackId.
 */
public class DeviceBridge {

    private static final String TAG = "DeviceBridge";

    private final Context context;
    private final WebView webView;
    private final String[] allowedHostnames;
    private final EventListener listener;
    /**
     * Keyed by bridge name; a second action with the same name would replace the first.
     */
    private final Map<String, BridgeAction> actions = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DeviceBridge(Context context, WebView webView, String[] allowedHostnames, EventListener listener,
                        boolean enableContactsSubsystem) {
        this.context = context;
        this.webView = webView;
        this.allowedHostnames = allowedHostnames;
        this.listener = listener;

        // Registered even when its subsystem is off; the flag goes to the bridge itself.
        ContactsBridge contactsBridge = new ContactsBridge(enableContactsSubsystem);
        actions.put(contactsBridge.getBridgeName(), contactsBridge);
    }

    /**
     * JavaScript calls arrive on a WebView thread; the work goes on on the main thread, where the
     * page's address can be read and the actions may start activities.
     */
    @JavascriptInterface
    public void postRequest(final String message) {
        mainHandler.post(() -> handleRequest(message));
    }

    @JavascriptInterface
    public void postEvent(final String message) {
        mainHandler.post(() -> {
            // Events from a page whose host isn't allowed, or with no listener, are dropped
            // without an answer.
            if (isHostAllowed(webView.getUrl()) && listener != null) {
                listener.onEventReceived(Event.fromJson(message));
            }
        });
    }

    private void handleRequest(String message) {
        BridgeRequest request;
        try {
            request = BridgeRequest.fromJson(message);
        } catch (BridgeException ex) {
            // Without a callbackId there is no one to answer.
            Log.w(TAG, ex.getMessage());
            return;
        }

        // The address is read when the request runs on the main thread, not when it was posted.
        String url = webView.getUrl();
        BridgeAction action = actions.get(request.getBridgeName());
        // The host is checked before the bridge lookup, so a page whose host isn't allowed is told
        // nothing about which bridges exist.
        if (!isHostAllowed(url)) {
            // String.valueOf turns a null url into "null", so Uri.parse gets a string and the
            // message can still be built.
            refuse(request, ErrorCode.HOST_NOT_ALLOWED, "Host not allowed: " + Uri.parse(String.valueOf(url)).getHost());
        } else if (action == null) {
            refuse(request, ErrorCode.INVALID_REQUEST, "Unknown bridge: " + request.getBridgeName());
        } else {
            // An action's answer may come after a permission prompt or a pick, by which time the
            // page may have navigated elsewhere.
            action.handle(request, this::respondIfHostAllowed, context);
        }
    }

    private void refuse(BridgeRequest request, ErrorCode errorCode, String message) {
        respond(new BridgeResponse(request.getRequestId(), null, null, request.getCallbackId(), false,
            ResultStatus.error(errorCode, message)));
    }

    /**
     * A host passes when it equals an allowed name, ignoring case, or ends in "." plus that name.
     * With "bank.com", "m.bank.com" passes and "otherbank.com" doesn't. No url, no host or no list
     * refuses.
     */
    private boolean isHostAllowed(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || allowedHostnames == null) {
            return false;
        }
        for (String allowed : allowedHostnames) {
            if (host.equalsIgnoreCase(allowed) || host.toLowerCase(Locale.ROOT).endsWith("." + allowed.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answers may come from worker threads; the WebView is called on the main thread.
     */
    private void respond(BridgeResponse response) {
        // JSONObject.quote makes the callbackId a JS string literal, so a callbackId of cb_1 gives
        // window["cb_1"]({...}); whatever characters it holds.
        final String script = "window[" + JSONObject.quote(response.getCallbackId()) + "](" + response.toJson() + ");";
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }

    /**
     * Like respond, but the answer reaches the page only if its host is still allowed on delivery.
     */
    private void respondIfHostAllowed(BridgeResponse response) {
        final String script = "window[" + JSONObject.quote(response.getCallbackId()) + "](" + response.toJson() + ");";
        mainHandler.post(() -> {
            // Checked again on delivery, against the page loaded then.
            if (isHostAllowed(webView.getUrl())) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

}
