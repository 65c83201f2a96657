/*
 * Links a web page to a QR scanning screen and to a lasting device identifier. JavaScript calls
 * getQrCodeDeviceID to receive a stored or newly made UUID and the device type, posted to the
 * callback registered from its details. onMessage keeps the callback id and launches
 * QrCaptureActivity with the page's data. The host must later pass that activity's result Intent
 * to handleResult, which turns the scanned value or failure code into JSON posted to the kept id.
 */
package com.q2.app.core.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.q2.app.core.qr_code.QrCaptureActivity;
import com.q2.app.core.utils.Storage;
import com.q2.module_interfaces.BaseExtension;

import java.util.UUID;

import org.json.JSONObject;

public class QrCaptureExtension extends BaseExtension {
    private static final String TAG = "QrCaptureExtension";
    private static final String UUID_KEY = "com.q2.app.core.web.QrCaptureExtension.uuid";
    private static final String QR_CODE_KEY = "qrcode";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String DEVICE_TYPE_KEY = "deviceType";
    private static final String DISPLAY_STRING_KEY = "dispalyString";
    private static final String ERROR_KEY = "error";
    private static final String MSG_FAIL = "FAIL - Scanning not supported";
    private static final String MSG_CANCELED_BY_USER = "CANCELED - canceled by user";
    private static final String MSG_CANCLED_ACCESS_DENIED = "CANCELED - User denied camera access";

    private Fragment fragment;
    /**
     * Written by onMessage and read by handleResult; only the latest scan request's id is held, so
     * a second request before a result replaces the first.
     */
    private int qrCodeCallbackId;
    private static String name = "qrcode";

    public QrCaptureExtension(Fragment fragment, WebView webView){
        super(name, webView);
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void getQrCodeDeviceID(String details) {
        int callbackId = addCallback(details);

        Storage storage = new Storage(fragment.getContext());
        String deviceId = storage.get(UUID_KEY);
        String deviceType = "Android";

        // The UUID is made once and saved, so later calls return the same id while storage keeps
        // it.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();

            storage.save(UUID_KEY, deviceId);
        }

        // Built by string concatenation; a UUID string holds no characters that need escaping.
        String jsonResponse = "{\"" + DEVICE_ID_KEY + "\":\"" + deviceId + "\",\"" + DEVICE_TYPE_KEY  + "\":\"" + deviceType + "\"}";

        postMessage(callbackId, jsonResponse);
    }

    public void handleResult(Intent captureQrCodeIntent) {
        // A null Intent leaves this empty, so the page is posted an empty string instead of JSON.
        String jsonResponse = "";

        if (captureQrCodeIntent!= null) {
            String qrCodeValue = captureQrCodeIntent.getStringExtra("com.q2.app.code.qr_code.capture_qr_code_value");
            // Defaults to -1 when the extra is absent, which leads to the last else branch.
            int qrFailureType = captureQrCodeIntent.getIntExtra("com.q2.app.code.qr_code.qr_failure_type", -1);

            if (qrCodeValue != null) {
                // JSONObject.quote escapes the scanned text, so a value containing a quote still
                // yields a valid JSON string.
                jsonResponse = "{\"" + QR_CODE_KEY + "\":" + JSONObject.quote(qrCodeValue) + "}";
            } else if (qrFailureType >= 0) {
                // failure types: 2 = scanning not supported, 1 = camera access denied, 0 = canceled by user
                if (qrFailureType == 2) {
                    jsonResponse = "{\"" + ERROR_KEY + "\":\"" + MSG_FAIL + "\"}";
                } else if (qrFailureType == 1) {
                    jsonResponse = "{\"" + ERROR_KEY + "\":\"" + MSG_CANCLED_ACCESS_DENIED + "\"}";
                } else if (qrFailureType == 0) {
                    jsonResponse = "{\"" + ERROR_KEY + "\":\"" + MSG_CANCELED_BY_USER + "\"}";
                } else {
                    jsonResponse = "{\"" + ERROR_KEY + "\":\"";
                }
            } else {
                // we should never reach here if our failure handling is in place correctly!!!
                jsonResponse = "{\"" + ERROR_KEY + "\":\"" + MSG_FAIL + "\"}";
            }
        }

        postMessage(qrCodeCallbackId, jsonResponse);
    }

    @Override
    public void onMessage(int callbackId, String data) {
        // Kept before launching so handleResult can answer this request.
        qrCodeCallbackId = callbackId;

        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), QrCaptureActivity.class);
        intent.putExtra("com.q2.app.code.qr_code.capture_qr_code_msg", data);
        fragment.startActivityForResult(intent, 8);
    }
}
