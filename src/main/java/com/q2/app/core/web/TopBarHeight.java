/*
 * Answers the page's request for the top bar height. It looks up the platform status bar dimension
 * in pixels and replies with that height converted to dp, under the caller's cookie.
 */
package com.q2.app.core.web;

import android.content.Context;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.q2.app.core.utils.SystemUtils;
import com.q2.module_interfaces.BaseExtension;

/**
 * JS extension
 * <p>
 * mobileApp.post("util.topBarHeight")
 * <p>
 */
public class TopBarHeight extends BaseExtension {

    private static final String TAG = "DisplayExtension";
    private static String name = "util.topBarHeight";

    private WebView webView;
    private Context context;

    public TopBarHeight(Context context, WebView webView) {
        super(name, webView);
        this.webView = webView;
        this.context = context;
    }

    private int getDisplayCutoutHeight() {
        WindowInsets windowInsets = webView.getRootWindowInsets();
        int statusbarHeight = windowInsets.getSystemWindowInsetTop();
        return statusbarHeight;
    }

        /**
         * Looks up the dimension by name in the android package. getIdentifier returns 0 when no
         * such resource exists, and the height is then 0 px.
         */
        public int getStatusBarHeight() {
            int result = 0;
            int resourceId = webView.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = webView.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        }

        // replies with the status bar height in dp
        @Override
        public void onMessage ( int mCookie, final String message){
            // The reply is the dp value as a decimal integer string.
            postMessage(mCookie, Integer.toString(SystemUtils.pxToDp(getStatusBarHeight())));
        }
}
