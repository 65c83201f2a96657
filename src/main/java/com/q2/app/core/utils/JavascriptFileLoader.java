package com.q2.app.core.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the bundled JavaScript that the web app loads from any "android-plugins" path: the page's
 * side of the native bridge.
 */
public class JavascriptFileLoader {
    private static final String TAG = "JavascriptFileLoader";
    private static final String PLUGINS_ASSET = "android-plugins.js";

    private AssetManager assetManager;

    public JavascriptFileLoader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream getInputStreamForJavascriptAssets() {
        try {
            return assetManager.open(PLUGINS_ASSET);
        } catch (IOException e) {
            Log.d(TAG, "Exception opening " + PLUGINS_ASSET + ": " + e.getMessage());
            // Null when the asset is missing or unreadable.
            return null;
        }
    }
}
