/*
 * Receives smart ad responses under "util.alertSmartAd" and turns them into Q2AdModel lists for a
 * Q2AdListener. onMessage parses the raw JSON, drops responses without content, and hands the rest
 * to a HandlerThread started in the constructor. There the content is base64-decoded as HTML, and
 * the first script yields an image array and a refresh interval. The result is delivered to the
 * listener in the shared q2AdModelArrayList, which each new ad clears. finalize stops the thread.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.smart.Q2AdListener;
import com.q2.app.core.utils.Strings;
import com.q2.app.ws.models.AdDetails;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartAdResponseExtension extends BaseExtension {

    private static final String TAG = "SmartAdResponseExtensio";
    /**
     * Fallback interval, in the same unit as the number read from the script's setInterval call.
     */
    private static final long DEFAULT_AD_INTERVAL = 30000;

    public enum SMART_AD_SIZE { SIZE_SMALL, SIZE_MEDIUM }

    private Context mContext;
    private Q2AdListener q2AdListener;
    private static String name = "util.alertSmartAd";
    private Gson gson;
    private HandlerThread adBackgroundThread;
    private Handler adBackgroundHandler;
    private long adInterval;
    /**
     * The listener receives this same list instance every time, and the next ad clears it.
     */
    private ArrayList<Q2AdModel> q2AdModelArrayList;

    public SmartAdResponseExtension(Context context, Q2AdListener listener, WebView webView){
        super(name, webView);
        gson = new Gson();
        adInterval = DEFAULT_AD_INTERVAL;
        q2AdModelArrayList = new ArrayList<>();
        mContext = context;
        q2AdListener = listener;
        openBackgroundThread();
    }

    /**
     * quitSafely lets already-queued messages finish before the looper stops, and join waits for
     * that; clearing the handler makes a second call do nothing.
     */
    private void closeBackgroundThread() {
        Log.d(TAG, "closeBackgroundThread called");
        if (adBackgroundHandler != null) {
            adBackgroundThread.quitSafely();
            try {
                adBackgroundThread.join();
            } catch (InterruptedException e) {
                Log.d(TAG, "Exception joining background thread: " + e.getMessage());
            }
            adBackgroundThread = null;
            adBackgroundHandler = null;
        }
    }

    private void handleRawAd(RawQ2Ad rawQ2Ad) {
        q2AdModelArrayList.clear();

        // Only URLs containing the dashboard right medium path count as medium; every other URL is
        // treated as small.
        if (rawQ2Ad.adUrl.contains("marketingMessage/dashboard.right.medium")) {
            parseAdContent(rawQ2Ad.adDetails.data.contentData, SMART_AD_SIZE.SIZE_MEDIUM);

        } else {
            parseAdContent(rawQ2Ad.adDetails.data.contentData, SMART_AD_SIZE.SIZE_SMALL);
        }
    }

    private void openBackgroundThread() {
        Log.d(TAG, "openBackgroundThread called");
        adBackgroundThread = new HandlerThread("ad_background_thread");
        adBackgroundThread.start();
        adBackgroundHandler = new Handler(adBackgroundThread.getLooper());
    }

    private synchronized void parseAdContent(String adContent, SMART_AD_SIZE adSize) {
        try {
            final String encodedStr = Strings.decodeBase64String(adContent);

            // Only the first script element in the decoded HTML is examined.
            org.jsoup.nodes.Element script = Jsoup.parse(encodedStr, "UTF-8").select("script").first();
            if (script != null) {
                String CONTAINER_STR_GET_STRING = "images";
                String scriptContentString = script.toString();
                String imagesJSON = scriptContentString;
                ArrayList<Q2AdModel> q2AdModels = new ArrayList<>();

                // The interval is stored in the field before the images are read, so every model
                // from this ad gets it.
                adInterval = parseAdInterval(scriptContentString);

                try {
                    // The search runs on a lowercased copy, so "Images" also matches; if the word
                    // is absent, -1 plus 6 gives 5, and the search restarts from index 5 instead
                    // of failing.
                    int startIndexImages = scriptContentString.toLowerCase().indexOf(CONTAINER_STR_GET_STRING)
                            + CONTAINER_STR_GET_STRING.length();

                    imagesJSON = scriptContentString.substring(startIndexImages);
                    // Keeps the text from the first "[" through the first "]", so `images:
                    // [{"a":1}]` gives `[{"a":1}]`; without a "[" the substring throws, and
                    // imagesJSON stays the whole script, which then fails in Gson below.
                    int start = imagesJSON.indexOf("[");
                    int end = imagesJSON.indexOf("]") + 1;
                    imagesJSON = imagesJSON.substring(start, end);
                } catch (IndexOutOfBoundsException e) {
                    Log.d(TAG, "Exception parsing images from adContent: " + adContent + "\n\tGot Exception: " + e.getMessage());
                    Bugsnag.notify(e);
                }

                try {
                    Gson gson = new Gson();
                    // When Gson fails, the exception is only printed and q2AdModels keeps its
                    // empty list.
                    q2AdModels = gson.fromJson(imagesJSON,
                            new TypeToken<List<Q2AdModel>>() {
                            }.getType());
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // Medium ads add nothing, so their listener call receives an empty list.
                if(adSize == SMART_AD_SIZE.SIZE_SMALL){
                    for(Q2AdModel model : q2AdModels){
                        model.AdInterval = adInterval;
                        q2AdModelArrayList.add(model);
                    }
                }
            }

        } catch(JsonParseException e){
            Log.d(TAG, "Exception parsing adContent: " + adContent + "\n\tGot Exception: " + e.getMessage());
        }finally {
            //Even if there was an exception, notify listener that ad parsing is done, but send whatever we have
            q2AdListener.onQ2AdReceived(q2AdModelArrayList);
        }
    }

    /**
     * Finds "window.setinterval" ignoring case, cuts at the first "else", then takes the text from
     * two characters past the last comma up to the last ");"; "window.setInterval(next, 5000);
     * else" gives "5000". A missing marker or "else" makes substring throw, and the default is
     * returned.
     */
    private synchronized long parseAdInterval(String scriptText) {
        String CONTAINER_STR_GET_INTERVAL = "window.setinterval";
        long interval = DEFAULT_AD_INTERVAL;
        int startPos, endPos;
        String intervalStr = null;

        try {
            int startIndxIntervals = scriptText.toLowerCase().indexOf(CONTAINER_STR_GET_INTERVAL);
            String intervalTxt = scriptText.substring(startIndxIntervals);
            endPos = intervalTxt.toLowerCase().indexOf("else");
            intervalTxt = intervalTxt.substring(0, endPos);
            startPos = intervalTxt.lastIndexOf (',') + 2;
            endPos = intervalTxt.lastIndexOf(");");
            intervalTxt = intervalTxt.substring(startPos, endPos);
            intervalStr = intervalTxt;
            interval = Long.parseLong(intervalTxt);
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "Exception trying to parse: " + scriptText + "\nError: " + e.getMessage());
        } catch (NumberFormatException e) {
            Log.d(TAG, "Number format exception parsing: " + scriptText +
                                "\nGot string: " + (intervalStr == null? "null":intervalStr) +
                                "\nError: " + e.getMessage());
        }

        return interval;
    }

    @Override
    protected void finalize() throws java.lang.Throwable{
        closeBackgroundThread();
        super.finalize();
    }

    @Override
    public void onMessage(int callbackId, String data) {
        RawQ2Ad ad = null;

        Log.d(TAG, "listener in on Message");

        try {
            // A syntax error is reported and leaves ad null, so the method returns without
            // replying.
            ad = gson.fromJson(data, RawQ2Ad.class);
        } catch (JsonSyntaxException e){
            final String string = data;
            Log.d(TAG, "Exception parsing string into SmartAdResponseJson with String: " + string + " \nGetting exception: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception parsing SmartAd Response", new HashMap<String, Object>(){{
                put("data", string);
            }}, BreadcrumbType.ERROR);
            Bugsnag.notify(e);
        }

        if(ad == null){
            return;
        }

        // Responses without content data are dropped with no reply and no listener call.
        if (ad.adDetails.data.contentData == null) {
            return;
        }
        final RawQ2Ad rawQ2Ad = ad;
        // Parsing runs on the ad thread, so the empty acknowledgement below is sent before the
        // listener gets the models.
        adBackgroundHandler.post(()-> {
            handleRawAd(rawQ2Ad);
        });

        postMessage(callbackId, "");
    }

    /**
     * Maps the response's "url" and "ad" keys; fields left out of the JSON keep "" and null.
     */
    private class RawQ2Ad {
        @SerializedName("url")
        private String adUrl = "";
        @SerializedName("ad")
        private AdDetails adDetails = null;
    }
}
