package com.q2.app.core.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.module_interfaces.BaseExtension;

public class OpenSubAppExtension extends BaseExtension {

    private static final String TAG = "OpenSubAppExtension";
    // Error states.
    private static final int NO_ERROR = 0;
    private static final int ERROR_METHOD_NOT_SUPPORTED = -1;
    private static final int ERROR_METHOD_NOT_ALLOWED = -2;
    private static final int ERROR_MALFORMED_REQUEST = -3;
    private static String name = "util.openSubApp";
    private Context mContext;
    private Gson gson = new Gson();

    public OpenSubAppExtension(Context context, WebView webView) {
        super(name, webView);
        this.mContext = context;
    }

    /**
     * Generate a return data structure which takes the form of the following: {
     * executed:(BOOL), error:(INT), data:{} }
     */
    private JsonObject getReturnDataStructure(boolean executed, int error, JsonObject data) {
        JsonObject returnData = new JsonObject();

        returnData.addProperty("executed", executed);
        returnData.addProperty("error", error);
        returnData.add("data", data);

        return returnData;
    }

    /**
     * Checks to see if an App is installed currently.
     *
     * @param appId - App package name, ex: com.android.chrome
     * @param returnChannel - returnChannel to send response, ex: "success"
     */
    @JavascriptInterface
    public void isAppInstalled(String appId, String returnChannel) {

        int error = NO_ERROR;

        boolean executed = false;
        boolean appIsInstalled = false;

        try {
            appIsInstalled = isAppInstalled(appId);
            executed = true;
        } catch (Exception e) {
            // Reached only for failures other than a missing package, which the private
            // isAppInstalled already turns into false; the reply then has executed false.
            error = ERROR_METHOD_NOT_ALLOWED;
        }

        // No reply is posted when the channel is empty or "undefined" in any letter case.
        if (!returnChannel.equalsIgnoreCase("undefined") && !returnChannel.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("appIsInstalled", appIsInstalled);

            // addCallback returns the message number under which this reply is posted.
            int messageNumber = this.addCallback(returnChannel);
            JsonObject returnObject = getReturnDataStructure(executed, error, data);
            this.postMessage(messageNumber, returnObject.toString());
        }
    }

    @Override
    public void onMessage(int messageInstanceID, String jsonObject) {

        SubAppJson json;

        try {
            // Keys absent from the JSON keep SubAppJson's initial values, so redirectToAppStore is
            // true unless the request sets it. Empty input yields null, which ends the call with
            // no reply, as a syntax error does.
            json = gson.fromJson(jsonObject, SubAppJson.class);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "Exception parsing string into SubAppJson with String: " + jsonObject + " \nGetting exception: " + e.getMessage());
            Bugsnag.notify(e);
            json = null;
        }

        if (json == null) {
            return;
        }

        // Stays true unless the app is actually launched.
        Boolean redirectToAppStore = true;
        try {
            if (isAppInstalled(json.androidPackage)) {
                PackageManager pm = mContext.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(json.androidPackage);
                if (intent != null) {
                    try {

                        // Each &-separated piece with exactly one '=' becomes a string extra, e.g.
                        // "a=1&b=2&c" adds a=1 and b=2 and skips "c"; a piece like "x=1=2" is
                        // skipped too.
                        for (String param : json.androidParamString.split("&")) {
                            String s[] = param.split("=");
                            if (2 == s.length) {
                                intent.putExtra(s[0], s[1]);
                            }
                        }

                        // If the whole parameter string parses as a URI with a host, it is also
                        // set as the intent's normalized data.
                        Uri uri = Uri.parse(json.androidParamString);
                        if (uri.getHost() != null) {
                            intent.setDataAndNormalize(uri);
                        }

                    } catch (Exception e) {
                        // A failure while adding extras or data is only logged; the app is still
                        // launched with whatever was set.
                        Log.d(TAG, "Exception creating launch intent: " + e.getMessage());
                        Bugsnag.notify(e);
                    }
                    mContext.startActivity(intent);
                    redirectToAppStore = false;
                    // Posted right after the launch; the postMessage calls below still follow.
                    this.postMessage(messageInstanceID, true);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception getting getLaunchIntentForPackage: " + e.getMessage());
            Bugsnag.notify(e);
        }

        // The dialog needs both no launch and a request that allows the redirect; mContext must be
        // an Activity for this cast.
        if (redirectToAppStore && json.redirectToAppStore) {
            final SubAppJson dataObject = json;

            // Need to show the alert in the UI thread.
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Ask for redirect to play store.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    // Title and text come from the request and are empty strings when it omits
                    // them.
                    alertDialogBuilder.setTitle(dataObject.errMsgTitle);
                    alertDialogBuilder.setMessage(dataObject.errMsgText);

                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            String appPackageName = dataObject.androidPackage;

                            try {
                                // Tries the Play Store app's market: scheme first, and falls back
                                // to the web store page when no activity handles it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            dialog.dismiss();
                        }
                    });

                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        } else {
            // Whenever no dialog is shown, the request's redirectToAppStore value is posted. After
            // a launch, this follows the earlier true.
            this.postMessage(messageInstanceID, json.redirectToAppStore);
        }

        // Posted on every path past parsing, including when the dialog is shown, before the user
        // answers it.
        this.postMessage(messageInstanceID, "{}");
    }

    /**
     * Opens an app link passed as string, for example a universal link such as
     * https://links.example/test or a link with a custom scheme.
     *
     * @param appLink link to open
     * @param returnChannel returnChannel to send response
     */
    @JavascriptInterface
    public void openAppLink(String appLink, String returnChannel) {
        // executed stays true unless the intent itself could not be built; appDidOpen turns false
        // on any failure.
        int error = NO_ERROR;

        boolean executed = true;
        boolean appDidOpen = true;

        Intent appIntent = null;
        try {
            appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            // On Android 11 and later only open the link in a non-browser app.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // On API 30 and later, startActivity throws ActivityNotFoundException when only a
                // browser could handle the link, so such links end in the not-opened branch.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            }
            mContext.startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            appDidOpen = false;
            // Not executed when the intent could not even be built.
            executed = appIntent != null;
        } catch (Exception e) {
            // Any failure other than a missing handler is reported as ERROR_MALFORMED_REQUEST.
            appDidOpen = false;
            executed = appIntent != null;
            error = ERROR_MALFORMED_REQUEST;
        }

        if (!returnChannel.equalsIgnoreCase("undefined") && !returnChannel.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("appDidOpen", appDidOpen);

            int messageNumber = this.addCallback(returnChannel);
            JsonObject returnObject = getReturnDataStructure(executed, error, data);
            this.postMessage(messageNumber, returnObject.toString());
        }
    }

    // Receives an "intent://" url; the part before '?' is the Android package, i.e.: com.android.chrome
    public void runFromUrl(String url) {
        String[] params = url.replace("intent://", "").split("\\?");
        if(params.length >= 1) {
            final String AndroidPackageFrom = params[0];
            final String extraParamsString = url;
            final String errMsgTitle = "Warning";
            final String errMsgText = "You will be redirected to the Play Store. Do you want to continue?";
            JsonObject message = new JsonObject();
            message.addProperty("androidPackage", AndroidPackageFrom);
            message.addProperty("androidParamString", extraParamsString);
            message.addProperty("errMsgTitle", errMsgTitle);
            message.addProperty("errMsgText", errMsgText);
            // Replies go to instance ID 1. redirectToAppStore keeps its default of true, so a
            // missing app leads to the Play Store dialog.
            onMessage(1, message.toString());
        }
    }

    /**
     * Only NameNotFoundException counts as not installed; any other exception reaches the caller.
     */
    private boolean isAppInstalled(String packageName) {
        boolean isInstalled;
        try {
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Exception getting package info: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Sub App is not installed: " + packageName);
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Gson target for onMessage requests; the initial values are what a request gets for keys it
     * omits.
     */
    private static class SubAppJson {
        public String iOSScheme = "";
        public String iOSAppStoreUrl = "";
        public String androidPackage = "";
        public String androidParamString = "";
        public String errMsgTitle = "";
        public String errMsgText = "";
        public boolean redirectToAppStore = true;
    }
}
