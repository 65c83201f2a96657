package com.q2.app.core.web;

import android.content.Context;
import android.webkit.WebView;

import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.web.interfaces.EnrollmentCallback;
import com.q2.module_interfaces.BaseExtension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS extension
 * <p>
 * mobileApp.post("enrollment", "", callback): answers which native logins this device is enrolled
 * in, as {"4DP": true|false, "TOUCH_ID": true|false} (the types window.setEnrollment is told of).
 */
public class EnrollmentExtension extends BaseExtension implements EnrollmentCallback {

    private static String name = "enrollment";

    private Context context;
    private int callbackId;

    public EnrollmentExtension(WebView webView) {
        super(name, webView);
        context = webView.getContext();
    }

    @Override
    public void onMessage(int callbackId, String message) {
        // Kept in a field because onEnrollmentFinished, the EnrollmentCallback method, gets no id
        // and has to answer this request.
        this.callbackId = callbackId;
        JSONObject enrollment = new JSONObject();
        try {
            enrollment.put("4DP", new SecureStorage(context).exists("4DP"));
            // Counted as enrolled in biometric login when at least one touch user is stored.
            enrollment.put("TOUCH_ID", new BiometricsAuthentication(context).getTouchUserInfo().size() > 0);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        // The answer is sent at once, before onMessage returns.
        onEnrollmentFinished(enrollment);
    }

    @Override
    public void onEnrollmentFinished(JSONObject response) {
        postMessage(callbackId, response.toString());
    }
}
