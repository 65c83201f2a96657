package com.q2.app.core.web;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.q2.module_interfaces.BaseExtension;

/**
 * JS extension "camera" of the web-driven cheque capture (Camera2Activity fills storage with the
 * front and back images). Only what WebFragment needs; the capture issue finishes it.
 */
public class CameraExtension extends BaseExtension {

    private static String name = "camera";

    public static byte[][] storage = new byte[2][];

    public CameraExtension(Fragment fragment, WebView webView) {
        super(name, webView);
    }

    public void handleResult() {
        // the capture result is handed to the page by the capture issue
    }
}
