/*
 * Bridges the web page to SDK modules held in SdkModuleStore: UI modules are opened by identifier,
 * and method modules are called by identifier and method name with a JSON string argument.
 * openModule can register a callback on the open-module channel, then starts the module on the
 * main thread. onMessage builds the start data from the message data, module config and vendor ID,
 * and opens the module without a callback. callModule registers its callback first and answers on
 * the call-module channel with an {error, executed, response} JSON string.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.q2_modules.SdkModuleConfig;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.BaseExtension;
import com.q2.sdk_interfaces.MethodModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ModulesExtension extends BaseExtension {

    private final static String TAG = "UIModulesExtension";
    private static String name = "modules";
    /**
     * Fixed callback channel numbers: open failures are posted on 0, and method-call results and
     * errors on 1.
     */
    private final static int CALLBACK_OPEN_MODULE = 0;
    private final static int CALLBACK_CALL_MODULE_METHOD = 1;
    Boolean nativeMrdc = false;
    private Context context;

    public ModulesExtension(final Context context, WebView webView) {
        super(name, webView);
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the string is not a JSON object.
     */
    private JSONObject getJsonObjectFromString(String string) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(string);
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse to JSONObject from String: " + string);
        }
        return obj;
    }

    /**
     * Returns "" when the identifier key is absent, whereas getMethodName returns null.
     */
    private String getIdentifier(JSONObject jsonObject) {
        String route = "";

        try {
            route = jsonObject.getString("identifier");
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse route from JSONObject: " + jsonObject);
        }

        return route;
    }

    private String getMethodName(JSONObject jsonObject) {
        String methodName = null;
        try {
            methodName = jsonObject.getString("methodName");
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse method name from JSONObject: " + jsonObject);
        }
        return methodName;
    }

    /**
     * The data property holds JSON as text and is parsed a second time. If it is absent or does
     * not parse, an empty object is returned, so callModule always has something to stringify, at
     * least "{}".
     */
    private JSONObject getCallModuleMsgData(JSONObject jsonObject) {
        JSONObject dataObj = new JSONObject();
        try {
            // When message JSONObject has data, we have additional JSONObject parsing `data` property value
            String dataString = jsonObject.getString("data");
            dataObj = new JSONObject(dataString);
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse data from JSONObject: " + jsonObject);
        }
        return dataObj;
    }

    /**
     * Prefers vendorId from the parsed data. If data exists but does not parse, it falls back to
     * the drawer item whose route equals the identifier. A missing data key, a missing vendorId or
     * no matching drawer item all leave 0.
     */
    private int getVendorId(JSONObject jsonObject, String identifier) {
        int vendorId = 0;
        try {
            String dataString = jsonObject.getString("data");
            JSONObject dataObj = getJsonObjectFromString(dataString);
            if (dataObj != null) {
                vendorId = dataObj.getInt("vendorId");
            } else if (MainActivity.getInstance().getDrawerItemByRoute(identifier) != null) {
                vendorId = MainActivity.getInstance().getDrawerItemByRoute(identifier).getVendorId();
            }
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse vendor id from JSONObject: " + jsonObject);
        }

        return vendorId;
    }

    private void startUIModule(String identifier, JSONObject data) {
        try {
            // A module that cannot be found or has the wrong type is reported on the open-module
            // channel as otherError, with the exception message as the response.
            SdkModuleStore.INSTANCE.getUIModule(identifier).start(MainActivity.getInstance(), data, 5);
        } catch (ClassCastException | ClassNotFoundException e) {
            postMessage(CALLBACK_OPEN_MODULE, "{\"error\": \"otherError\", \"executed\": \"false\", \"response\": \"" + e.getMessage() + "\"}");
        }
    }

    /**
     * Returns a JSONObject with the message data as well as the name, identifier and configuration data of the module
     *
     * @return a JSONObject containing the module data
     */
    public JSONObject getModuleData(String identifier, JSONObject jsonObject) {
        // Result shape: {data, name, identifier, config_data}. Each part is added only when it can
        // be, so a module unknown to the store still yields the message data, and an empty object
        // comes back when nothing applies.
        JSONObject dataObj = new JSONObject();
        SdkModuleConfig moduleConfig = SdkModuleStore.INSTANCE.getModuleConfig(identifier);

        try {
            // When message JSONObject has data, we have additional JSONObject parsing `data` property value
            String dataString = jsonObject.getString("data");
            dataObj.put("data", new JSONObject(dataString));
        } catch (JSONException e) {
            Log.d(TAG, "Unable to parse data from JSONObject: " + jsonObject);
        }

        if (moduleConfig != null) {
            try {
                dataObj.put("name", moduleConfig.getName());
                dataObj.put("identifier", moduleConfig.getIdentifier());
                // Re-parses the config data's string form into an org.json object so it nests
                // inside the result.
                dataObj.put("config_data", new JSONObject(moduleConfig.getData().toString()));
            } catch (JSONException e) {
                Log.d(TAG, "Exception putting data: " + e.getMessage());
            }
        }


        return dataObj;
    }

    @Override
    public void onMessage(int messageInstanceID, String jsonString) {
        JSONObject jsonObject = getJsonObjectFromString(jsonString);
        String identifier = getIdentifier(jsonObject);

        int vendorId = getVendorId(jsonObject, identifier);

        JSONObject dataObj = getModuleData(identifier, jsonObject);
        try {
            // Added after getModuleData, so vendorId sits beside name and config_data in the start
            // data.
            dataObj.put("vendorId", vendorId);
        } catch (JSONException e) {
            Log.d(TAG, "Exception parsing JSON string: " + dataObj + "  --- Got exception: " + e.getMessage());
        }

        // With a null callback, no open-module callback is registered for requests arriving this
        // way.
        openModule(identifier, dataObj, null);
    }

    @JavascriptInterface
    public void openModule(String identifier, String dataString, String callback) {

        try {
            // Malformed data only prints a stack trace; the module is not opened and no callback
            // is registered.
            openModule(identifier, new JSONObject(dataString), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open up a module based off of the identifier and data provided
     */
    public void openModule(String identifier, JSONObject dataObj, String callback) {

        // Registered before the start is posted, so a failure in startUIModule has a callback to
        // answer.
        if (callback != null) {
            addCallback(CALLBACK_OPEN_MODULE, callback);
        }

        // JavaScript interface methods run off the main thread, so the module start is handed to
        // the main looper and runs after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> startUIModule(identifier, dataObj));
    }

    /**
     * Call a module method based off of the identifier, method name, and method taking a String in and invoking the callback with a String
     */
    @JavascriptInterface
    public void callModule(String jsonString, String callback) {

        // Registered first so that every reply below, including the missing-parameter error, goes
        // to this callback.
        addCallback(CALLBACK_CALL_MODULE_METHOD, callback);

        JSONObject jsonObject = getJsonObjectFromString(jsonString);

        String identifier = getIdentifier(jsonObject);
        String methodName = getMethodName(jsonObject);
        JSONObject dataObj = getCallModuleMsgData(jsonObject);
        String dataParam = dataObj.toString();

        // We need to make sure we have required params and if we don't we want
        // to let the caller know
        if (identifier == null || methodName == null) {
            postMessage(CALLBACK_CALL_MODULE_METHOD, "{\"error\": \"missingRequiredParameters\", \"executed\": \"false\", \"response\": \"null\"}");
            return;
        }
        try {
            SdkModuleStore.INSTANCE.callMethodModule(identifier, methodName, dataParam, new MethodModule.MethodModuleCallback() {
                @Override
                public void returnValue(String response) {
                    // On success, executed is a JSON boolean and error is JSON null, unlike the
                    // quoted values in the error strings. Every backslash in the serialized text
                    // is then doubled, so an escaped quote \" in the JSON is posted as \\".
                    JsonObject returnObj = new JsonObject();
                    returnObj.addProperty("error", (String) null);
                    returnObj.addProperty("executed", true);
                    returnObj.addProperty("response", response);
                    response = returnObj.toString().replace("\\", "\\\\");
                    postMessage(CALLBACK_CALL_MODULE_METHOD, response);
                }
            }, MainActivity.getInstance().getWindow().getContext());

        } catch (ClassNotFoundException | ClassCastException e) {
            // Specific failures map to their own error codes before the catch-all otherError; the
            // exception message becomes the response.
            postMessage(CALLBACK_CALL_MODULE_METHOD, "{\"error\": \"unableToFindModule\", \"executed\": \"false\", \"response\": \"" + e.getMessage() + "\"}");
        } catch (NoSuchMethodException e) {
            postMessage(CALLBACK_CALL_MODULE_METHOD, "{\"error\": \"methodSignatureUnavailable\", \"executed\": \"false\", \"response\": \"" + e.getMessage() + "\"}");
        } catch (InstantiationException e) {
            postMessage(CALLBACK_CALL_MODULE_METHOD, "{\"error\": \"failedToInstantiateModule\", \"executed\": \"false\", \"response\": \"" + e.getMessage() + "\"}");
        } catch (Exception e) {
            postMessage(CALLBACK_CALL_MODULE_METHOD, "{\"error\": \"otherError\", \"executed\": \"false\", \"response\": \"" + e.getMessage() + "\"}");
        }
    }
}
