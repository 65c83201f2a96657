package com.q2.app.modules.zelle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.q2.sdk_interfaces.SSOContentResponseCallback;
import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FISZelleEntryPoint implements UIModule {
    public static final String ZELLE_SSO_RESPONSE_HTML = "html";
    /**
     * These keys double as the intent extra keys that ZelleModuleActivity reads, so renaming one
     * changes both sides.
     */
    public static final String ZELLE_WHITELISTED_DOMAINS = "whitelist";
    private static final String TAG = "ZelleModule";

    //region private functions
    private ArrayList<String> getWhitelistedDomains(JSONObject fisConfigData) {
        // Returns the entries of config_data.whitelist. On missing or malformed data it returns
        // whatever was collected before the error, possibly nothing, but never null.
        ArrayList<String> whitelistedDomains = new ArrayList<>();
        try {
            JSONObject fisData = fisConfigData.getJSONObject("config_data");
            JSONArray whitelistedDomainsJsonArray = fisData.getJSONArray("whitelist");
            for (int i = 0; i < whitelistedDomainsJsonArray.length(); i++) {
                whitelistedDomains.add(whitelistedDomainsJsonArray.getString(i));
            }
        } catch (JSONException e) {
            Log.d(TAG, "exception parsing data: " + e.getMessage());
        }
        return whitelistedDomains;
    }
    //endregion

    //region interface implementation

    /**
     * Fetches the SSO content for the FIS Zelle module and opens the ZelleModuleActivity with it.
     *
     * @param parentActivity     - the parent Activity to start the ZelleModuleActivity (Activity implementing this UIModule)
     * @param appSpecificData    - module data containing the vendorId and the config_data
     * @param activityRequestCode      - request code passed to startActivityForResult
     */
    @Override
    public void start(Activity parentActivity, JSONObject appSpecificData, int activityRequestCode){
        // make a service call for SSO html
        int vendorId = 0;
        // If "vendorId" is missing, the SSO request still goes out with vendor 0.
        try {
            vendorId = appSpecificData.getInt("vendorId");
        } catch (JSONException e) {
            Log.d(TAG, "Excetion getting vendorId");
        }

        final JSONObject data = appSpecificData;
        SdkUtils sdkUtils = SdkUtils.INSTANCE;
        // The loading view shown here is hidden again in each of the three callbacks below.
        sdkUtils.showLoadingView();
        sdkUtils.getSSOContent(vendorId, new SSOContentResponseCallback() {
            @Override
            public void onReceivingSSOContent(String ssoContent) {
                SdkUtils.INSTANCE.hideLoadView();
                start(parentActivity, activityRequestCode, ssoContent, data);
            }
            @Override
            public void onReceivingErrorContent(String errorContent) {
                SdkUtils.INSTANCE.hideLoadView();
                // Error content opens the activity exactly as successful content does.
                start(parentActivity, activityRequestCode, errorContent, data);
            }
            @Override
            public void onFailure(Throwable t) {
                // On failure only the loading view is hidden. No activity starts and no result
                // comes back to the parent.
                SdkUtils.INSTANCE.hideLoadView();
            }
        });
    }

    /**
     * Starts the ZelleModuleActivity with the SSO content and the whitelisted domains.
     *
     * @param parentActivity       - the parent Activity to start the ZelleModuleActivity (Activity implementing this UIModule)
     * @param activityRequestCode        - activity request code for onActivityResult function
     * @param ssoContent           - content provided by the successful or error /sso response
     * @param fisConfigData        - fis config data for the module
     */
    public void start(Activity parentActivity, int activityRequestCode, String ssoContent, JSONObject fisConfigData) {
        // start the ZelleModuleActivity
        Intent intent = new Intent(parentActivity, ZelleModuleActivity.class);

        intent.putExtra(ZELLE_SSO_RESPONSE_HTML, ssoContent);
        intent.putStringArrayListExtra(ZELLE_WHITELISTED_DOMAINS, getWhitelistedDomains(fisConfigData));

        // The result comes back to parentActivity's onActivityResult under activityRequestCode.
        parentActivity.startActivityForResult(intent, activityRequestCode);
    }

    /**
     * This function should be used to clean up any resources live resources that may be open.
     */
    @Override
    public void stop(){
        // add any cleanup if needed
    }

    //endregion interface implementation
}
