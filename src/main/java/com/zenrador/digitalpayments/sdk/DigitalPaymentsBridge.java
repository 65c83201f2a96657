package com.zenrador.digitalpayments.sdk;

import android.content.Context;
import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.events.EventListener;
import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.DeviceBridge;
import com.zenrador.digitalpayments.sdk.core.Version;

/**
 * Allows integration of Digital Payments functionality into Android applications through the
 * JavaScript SDK.
 *
 * You will need to implement an EventListener to receive asynchronous events fired from the
 * underlying JavaScript SDK.
 */
public class DigitalPaymentsBridge {

    /**
     * Created once in the constructor and registered with the WebView; every JavaScript call
     * reaches this object.
     */
    private DeviceBridge bridge;

    private DigitalPaymentsBridge(
        Context context,
        WebView webView,
        String[] allowedHostnames,
        EventListener listener,
        boolean enableContactsSubsystem
    ) {
        // The check runs before anything is registered, so a WebView without JavaScript never gets
        // the interface added.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            throw new RuntimeException(new BridgeException("WebView must be javascript enabled."));
        }

        this.bridge = new DeviceBridge(
            context,
            webView,
            allowedHostnames,
            listener,
            enableContactsSubsystem
        );

        // The page sees this object under the global name "FISDigitalPaymentsDeviceBridge";
        // renaming it breaks the JavaScript side.
        webView.addJavascriptInterface(
            this.bridge,
            "FISDigitalPaymentsDeviceBridge"
        );
    }

    /**
     * Create the DigitalPaymentsBridge instance.
     *
     * @return DigitalPaymentsBridge
     */
    public static DigitalPaymentsBridge create(
        Context context,
        WebView webView,
        String[] allowedHostnames,
        EventListener listener
    ) {
        // Instances built through this factory always have the contacts subsystem enabled.
        return new DigitalPaymentsBridge(
            context,
            webView,
            allowedHostnames,
            listener,
            true
        );
    }

    /**
     * Reads the version of the 'digitalpayments-sdk' that you are utilizing from the string resources
     * of your Android application.
     */
    public static Version readVersion(Context context) {
        // Each part must be a plain integer string, or parseInt throws NumberFormatException; for
        // example "2", "10" and "3" give 2.10.3.
        int major = Integer.parseInt(
            context.getString(R.string.fis_meta_app_version_major)
        );

        int minor = Integer.parseInt(
            context.getString(R.string.fis_meta_app_version_minor)
        );

        int patch = Integer.parseInt(
            context.getString(R.string.fis_meta_app_version_patch)
        );

        // The suffix is passed through as is and is not parsed.
        String nameSuffix = context.getString(
            R.string.fis_meta_app_version_name_suffix
        );

        return new Version(major, minor, patch, nameSuffix);
    }

}
