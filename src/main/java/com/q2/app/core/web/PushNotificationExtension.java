/*
 * Bridges a WebView page named "push" to the app's push module: enrolling, unenrolling, reporting
 * the current enrollment and updating this device's push settings. onMessage parses a message with
 * an action and an optional nested JSON data string, then picks one of three actions. enroll and
 * unenroll pass this object as the listener, so the answer comes later through onPushInit or
 * onPushUnenrolled. Those callbacks reply on the callback id saved by the latest onMessage call.
 * Every reply is built from the same snapshot of the push module's state that getEnrollmentData
 * assembles.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.models.PushExtensionItem;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.login.UserCredentialsHolder;
import com.q2.module_interfaces.BaseExtension;
import com.q2.module_interfaces.PushModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationExtension extends BaseExtension implements PushModule.PushInitListener, PushModule.PushUnenrollListener {
    private static final String TAG = "PushNotificationExtension";
    private static final String CALLBACK_PARAM_FCM_TOKEN = "gcmToken";
    private static final String CALLBACK_PARAM_NICKNAME = "nickname";
    private static final String CALLBACK_PARAM_DEVICE_STRING = "deviceString";
    private static final String CALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED = "useForAlerts";
    private static final String CALLBACK_PARAM_SEC_ALERTS_ENABLED = "useForSecAlerts";
    private static final String CALLBACK_PARAM_SAC_ALERTS_ENABLED = "useForSac";
    private static final String CALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE = "enabled";
    private static final String CALLBACK_PARAM_STATUS = "status";
    private static final String CALLBACK_PARAM_MESSAGE= "message";
    private Gson gson;
    private Context context;
    /**
     * Set from every onMessage call, so a later message replaces the id that pending enroll or
     * unenroll callbacks will answer on; the constructor's 0 makes those callbacks send nothing.
     */
    private int enrollCallbackId;
    private static String name = "push";

    public PushNotificationExtension(Context context, WebView webView){
        super(name, webView);

        gson = new Gson();
        enrollCallbackId = 0;
        this.context = context;
    }

    @Override
    public void onMessage(int callbackId, String data) {
        // Stored before parsing, so even a message that fails to parse replaces the id used by
        // pending callbacks.
        enrollCallbackId = callbackId;
        PushExtensionItem pushExtensionItem = null;
        JSONObject dataObject = null;

        if(data != null) {
            try {
                pushExtensionItem = gson.fromJson(data, PushExtensionItem.class);
                // The data field is itself a JSON string, so it needs a second parse after Gson
                // has read the outer message.
                if (pushExtensionItem.getData() != null) {
                    dataObject = new JSONObject(pushExtensionItem.getData());
                }
            } catch (JsonSyntaxException | JSONException e) {
                final String string = data;
                final Exception e2 = e;
                Log.d(TAG, "Exception parsing string into PushExtensionItem with String: " + string + " \nGetting exception: " + e.getMessage());
                // The breadcrumb keeps the raw input and the parse error, because the message
                // never reaches the action handling below.
                Bugsnag.leaveBreadcrumb("Exception parsing string into PushExtensionItem", new HashMap<String, Object>(){{
                    put("message", e2.getMessage());
                    put("string", string);
                }}, BreadcrumbType.ERROR);
            }
        } else {
            pushExtensionItem = null;
        }

        // An unparseable or null message gets no reply, so the page's callback is never invoked.
        if(pushExtensionItem == null){
            return;
        }
        // Actions are matched ignoring case; an action matching none of the three branches is
        // ignored and sends no reply.
        if (pushExtensionItem.getAction().equalsIgnoreCase("enroll")) {
            PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
            UserCredentialsHolder credentialsHolder = UserCredentialsHolder.getInstance();
            if (dataObject == null) {
                // No enrollment details were sent, so use the same defaults as for incomplete details
                pushModule.enroll(context, credentialsHolder.getUsername(), null, true, true, false, this);
                return;
            }
            try{
                // Each getString or getBoolean throws when its key is missing or has the wrong
                // type, so one bad field discards every supplied value; for example
                // {"nickname":"Phone","useForAccountAlerts":false} has no security key and enrolls
                // with no nickname, account alerts true, security true and SAC false.
                String nickname = dataObject.getString("nickname");
                Boolean accountAlerts = dataObject.getBoolean("useForAccountAlerts");
                Boolean securityAlerts = dataObject.getBoolean("useForSecurityAlerts");
                Boolean sacAlerts = dataObject.getBoolean("useForSacAlerts");
                // Passing this as the listener makes onPushInit send the result on
                // enrollCallbackId.
                pushModule.enroll(context, credentialsHolder.getUsername(),
                        nickname,
                        accountAlerts,
                        securityAlerts,
                        sacAlerts,
                        this);
            } catch(JSONException e){
                //If we get this exception it means anything that was supposed to be there was not
                //so enable account and security alerts, disable SAC alerts, and send nothing for nickname
                pushModule.enroll(context, credentialsHolder.getUsername(), null, true, true, false, this);
            }
        } else if(pushExtensionItem.getAction().equalsIgnoreCase("unenroll")){
            PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
            // The result arrives through onPushUnenrolled.
            pushModule.unenroll(context, this);
        } else if(pushExtensionItem.getAction().equalsIgnoreCase("getEnrollment")){
            // Answered at once with the current snapshot; unlike the listener replies, it carries
            // no status or message.
            postMessage(enrollCallbackId, getEnrollmentData().toString());
        }
    }

    @Override
    public void onPushInit(int errorCode, String pushId, String pushToken, String pushStatus, String pushMessage) {
        if(enrollCallbackId > 0) {
            JsonObject object = getEnrollmentData();
            // The status and message are added to the outer object, next to "data", giving
            // {"data":{...},"status":<errorCode>,"message":...}; here status is a number, while
            // onPushUnenrolled sends a boolean under the same key.
            object.addProperty(CALLBACK_PARAM_STATUS, errorCode);
            object.addProperty(CALLBACK_PARAM_MESSAGE, pushMessage);
            postMessage(enrollCallbackId, object.toString());
        }
    }

    @Override
    public void onPushUnenrolled(boolean success) {
        if(enrollCallbackId > 0) {
            JsonObject object = getEnrollmentData();
            // On unenroll, status holds the boolean result rather than an error code.
            object.addProperty(CALLBACK_PARAM_STATUS, success);
            postMessage(enrollCallbackId, object.toString());
        }
    }

    /**
     * Reads seven values from the push module and nests them under a single "data" key, so callers
     * can add top-level fields such as status without touching them.
     */
    private JsonObject getEnrollmentData(){
        PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
        String gcmToken = pushModule.getFCMToken(context);
        String nickname = pushModule.getDeviceNickname(context);
        String deviceString = pushModule.getPushDeviceID(context);
        Boolean useForAccountAlerts = pushModule.getPushEnabledForAccountAlerts(context);
        Boolean useForSecAlerts = pushModule.getPushEnabledForSecAlerts(context);
        Boolean useForSacAlerts = pushModule.getPushEnabledForSAC(context);
        Boolean enabled = pushModule.getPushEnabledOnDevice(context);

        JsonObject object = new JsonObject();

        // These output keys (useForAlerts, useForSecAlerts, useForSac) differ from the keys enroll
        // reads but match the ones updatePushTarget reads, so a snapshot can be edited and sent
        // back.
        object.addProperty(CALLBACK_PARAM_FCM_TOKEN, gcmToken);
        object.addProperty(CALLBACK_PARAM_NICKNAME, nickname);
        object.addProperty(CALLBACK_PARAM_DEVICE_STRING, deviceString);
        object.addProperty(CALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED, useForAccountAlerts);
        object.addProperty(CALLBACK_PARAM_SEC_ALERTS_ENABLED, useForSecAlerts);
        object.addProperty(CALLBACK_PARAM_SAC_ALERTS_ENABLED, useForSacAlerts);
        object.addProperty(CALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE, enabled);

        JsonObject dataObj = new JsonObject();
        dataObj.add("data", object);

        return dataObj;
    }

    @JavascriptInterface
    public void showPushEnrollmentScreen(){
        PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
        UserCredentialsHolder credentialsHolder = UserCredentialsHolder.getInstance();
        // Uses the MainActivity singleton as the host for the enrollment screen and the stored
        // username as the user.
        pushModule.showPushEnrollment(MainActivity.getInstance(), 0, credentialsHolder.getUsername());
    }

    @JavascriptInterface
    public void updatePushTarget(String details){
        PushModule pushModule = MobModuleStore.getInstance().getModuleByType(PushModule.class, ModuleTypes.PUSH);
        try {
            JSONObject json = new JSONObject(details).getJSONObject("data");
            String deviceString = json.getString("deviceString");
            // Changes apply only when the target is this device's push ID, ignoring case; any
            // other device ID is ignored without a sync.
            if(pushModule.getPushDeviceID(context).equalsIgnoreCase(deviceString)){
                String nickname = json.getString("nickname");
                Boolean useForAlerts = json.getBoolean("useForAlerts");
                Boolean useForSecAlerts = json.getBoolean("useForSecAlerts");
                Boolean useForSacAlerts = json.getBoolean("useForSac");
                pushModule.updatePushEnrollment(context, nickname, useForAlerts, useForSecAlerts, useForSacAlerts);
            }
        } catch(JSONException e){
            //If we get this exception it means anything that was supposed to be there was not
            pushModule.syncPush(context, UserCredentialsHolder.getInstance().getUsername());
        }
    }
}
