package com.q2.app.core.web;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.q2.app.core.mrdc.camera2.Camera2Activity;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JS extension "camera" of the web-driven cheque capture. The page's message is a JSON object of
 * Camera2Activity's options (oneAndDone, frontMode, helpText, cancelButtonText, overlayTextFront/Back,
 * captureButtonTextFront/Back); Camera2Activity fills storage with the front and back JPEGs, and
 * handleResult answers the page with {"front":"<Base64 JPEG>","back":"<Base64 JPEG>"}, holding the
 * sides that were taken ({} when cancelled).
 */
public class CameraExtension extends BaseExtension {

    private static String name = "camera";

    /**
     * Public and static so Camera2Activity writes the shots into it; slot 0 holds the first shot,
     * slot 1 the second.
     */
    public static byte[][] storage = new byte[2][];

    private Fragment fragment;
    private int cameraCallbackId;
    private boolean frontMode;

    public CameraExtension(Fragment fragment, WebView webView) {
        super(name, webView);
        this.fragment = fragment;
    }

    public void handleResult() {
        JSONObject result = new JSONObject();
        try {
            if (storage[0] != null) {
                // Slot 0 is the front in front mode; a back-only capture's single shot sits in
                // slot 0 and goes out as back.
                result.put(frontMode ? "front" : "back", Base64.encodeToString(storage[0], Base64.NO_WRAP));
            }
            if (storage[1] != null) {
                result.put("back", Base64.encodeToString(storage[1], Base64.NO_WRAP));
            }
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        // Emptied before replying, so the images are not kept or sent twice.
        storage = new byte[2][];
        postMessage(cameraCallbackId, result.toString());
    }

    @Override
    public void onMessage(int callbackId, String data) {
        // Only the latest request's callback is kept; a second message before the result replaces
        // it.
        cameraCallbackId = callbackId;
        // Camera2Activity fills the first empty slot, so each capture starts from empty storage.
        storage = new byte[2][];
        Intent intent = new Intent(fragment.getContext(), Camera2Activity.class);
        try {
            JSONObject options = new JSONObject(data);
            for (Iterator<String> keys = options.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = options.get(key);
                // Booleans stay booleans so getBooleanExtra can read them; anything else becomes
                // text, e.g. the number 2 arrives as "2".
                if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // not a JSON object: the capture runs with Camera2Activity's defaults
        }
        // A back-only request's one shot lands in slot 0 all the same.
        frontMode = intent.getBooleanExtra("frontMode", true);
        fragment.startActivityForResult(intent, Camera2Activity.CAMERA_REQUEST);
    }
}
