/*
 * Downloads a theme JSON document off the main thread and turns its color entries into an
 * AppColors object. downloadTheme bundles the URL and callback into a DownloadThemeArgs whose
 * result object travels through the task. doInBackground fills that result's themeData from the
 * network. onPostExecute then translates it through translateJsonColorsToAppColors and
 * cleanupColor and reports to the callback. Colors are normalized to hex strings where the input
 * allows, with white or black substituted for values that cannot be read.
 */
package com.q2.q2_ui_components.theme;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no state of its own; each downloadTheme call builds a separate task and argument object,
 * so concurrent downloads share nothing here.
 */
class AppColorsRemoteDataSource {

    private static final String TAG = "ContentValues";

    /**
     * Carries the caller's callback to onPostExecute together with the parsed JSON; themeData
     * stays null when downloading or parsing fails, and onPostExecute treats that as failure.
     */
    private class DownloadThemeResult {
        JsonObject themeData;
        ThemeRepository.ThemeDownloadedCallback callback;

        DownloadThemeResult(ThemeRepository.ThemeDownloadedCallback callback){
            this.callback = callback;
        }
    }
    /**
     * Inner (non-static) class, so it can only be built from an AppColorsRemoteDataSource
     * instance, as downloadTheme does; it creates the result up front so the task returns that
     * same object with the callback already attached.
     */
    private class DownloadThemeArgs{
        String url;
        DownloadThemeResult result;

        DownloadThemeArgs(String url, ThemeRepository.ThemeDownloadedCallback callback){
            this.url = url;
            this.result = new DownloadThemeResult(callback);
        }
    }
    private static class DownloadThemeTask extends AsyncTask<DownloadThemeArgs, Void, DownloadThemeResult> {

            /**
             * Prefixes the two-digit alpha only to strings of 5 to 7 characters, which covers
             * "#RRGGBB" and bare "RRGGBB"; e.g. alpha "22" and "#3366cc" give "#223366cc". Longer
             * values such as "#00000000" and shorter ones such as "#fff" come back unchanged.
             */
            private String addAlphaToHexColor(String alpha, String color) {
                if (color.length() < 8 && color.length() > 4) { // only modify hex colors
                    if (color.startsWith("#")) {
                        return "#" + alpha + color.substring(1);
                    } else {
                        return "#" + alpha + color;
                    }
                }

                return color;
            }

            /**
             * Normalizes one theme value into a string Android can use. Missing or unreadable
             * entries become white, and rgba(...) becomes #AARRGGBB. "transparent" becomes fully
             * transparent black, and short #RGB is expanded. Anything else is checked with
             * Color.parseColor and replaced by white if that fails.
             */
            private String cleanupColor(JsonObject themeVars, String colorName) {
                Log.d(TAG, "Parsing color: " + colorName);

                String color;
                try {
                    // If the section object itself is null, this call throws and the catch below
                    // falls back to white, so a missing section yields white for each color read
                    // from it.
                    JsonElement colorElement = themeVars.get(colorName);
                    if (colorElement != null) {
                        color = colorElement.getAsString();
                    }
                    else {
                        color = "#ffffff";
                        Log.d(TAG, "Can't find color: " + colorName);
                    }
                }
                catch (Exception ex){
                    color = "#ffffff";
                    Log.d(TAG, "Exception getting color: " + colorName + ".\n\t Got Exception: " + ex.getMessage());
                }

                // Hex colors followed by extra text keep only the part before the first space
                if (color.contains(" ") && color.startsWith("#")){
                    // Example: "#ff0000 !important" becomes "#ff0000".
                    color = color.split(" ")[0];
                }
                // Alpha Channel used
                if (color.startsWith("rgba")){
                    // Assumes the text starts with "rgba(" and ends with ")". Worked example:
                    // "rgba(255, 0, 0, 0.5)" is cut to "255,0,0,0.5", giving base "#ff0000"; alpha
                    // 0.5 × 255 = 127.5 rounds to 128, hex "80", so the result is "#80ff0000". A
                    // missing component or unparsable number lands in the catch and yields black.
                    try {
                        // strip the rgba
                        color = color.substring(5, color.length() - 1);

                        // Remove spaces
                        color = color.replaceAll("\\s","");

                        // Split it out
                        String colorData[] = color.split(",");

                        // Now make it hex
                        String hexBaseColor = String.format("#%02x%02x%02x",
                                Integer.parseInt(colorData[0]),
                                Integer.parseInt(colorData[1]),
                                Integer.parseInt(colorData[2]));

                        // Now the alpha channel
                        double alpha = Double.parseDouble(colorData[3]);

                        // Now scale it
                        alpha *= 255;

                        // convert to hex value
                        String hexAlpha = Long.toHexString(Math.round(alpha));

                        // Pads a one-digit alpha so the result keeps eight hex digits: alpha 0.02
                        // scales to 5.1, rounds to 5, hex "5", and the prefix becomes "#05".
                        String prependAlpha = "#";
                        if (hexAlpha.length() == 1){
                            prependAlpha += "0";
                        }
                        // Replacing the leading "#" with "#" plus the alpha turns "#rrggbb" into
                        // "#aarrggbb", the order Color.parseColor reads. This branch's result is
                        // returned without the parseColor check used in the else branch.
                        hexBaseColor = hexBaseColor.replace("#", prependAlpha + hexAlpha);
                        color = hexBaseColor;
                    }
                    catch(Exception e) {
                        Log.d(TAG, "Exception cleaning color: " + color + "\n\tException: " + e.getMessage());
                        color = "#000000";
                    }
                } else if (color.toLowerCase().equalsIgnoreCase("transparent")) {
                    // Eight zero digits: alpha 00, so the color is fully transparent.
                    color = "#00000000";
                } else{
                    if (color.length() == 4 && color.startsWith("#")){ // Expand short hex form
                        String makingRepeat = color;
                        // Each digit is doubled: "#abc" becomes "#aabbcc".
                        makingRepeat = "#" + color.substring(1, 2) + color.substring(1, 2) + color.substring(2, 3) +
                        color.substring(2, 3) + color.substring(3) + color.substring(3);

                        color = makingRepeat;
                    }

                    try{
                        // Used only as a validator; the int it returns is discarded and the string
                        // itself is returned. Besides hex forms it accepts the color names Android
                        // knows, such as "red", which then pass through unchanged.
                        Color.parseColor(color);
                    }
                    catch(Exception e){ // not convertable
                        Log.d(TAG, "Exception parsing color: " + color + "\n\tException: " + e.getMessage());
                        color = "#ffffff";
                    }
                }

                return color;
            }


            /**
             * Reads every color from the "themevars" section except the switch and checkbox
             * colors, which come from "palettevars". Several fields share one source key, and the
             * disabled colors are derived from already-cleaned button colors instead of being
             * read. If anything throws outside cleanupColor, the fields set so far are kept and
             * the partly filled object is still returned, so the caller sees success.
             */
            private AppColors translateJsonColorsToAppColors(JsonObject themeData) {
                AppColors colors = new AppColors();
                try {

                    JsonObject themeVars = themeData.getAsJsonObject("themevars");
                    JsonObject paletteVars = themeData.getAsJsonObject("palettevars");

                    colors.submitButtonColor = cleanupColor(themeVars, "app-authBtnPrimaryBg");
                    colors.submitButtonHighlightColor = cleanupColor(themeVars, "app-authBtnPrimaryHoverBg");
                    // Example: a cleaned submit color "#3366cc" becomes "#223366cc", the same
                    // color at low alpha; an already eight-digit color is left as it is.
                    colors.submitButtonDisabledColor = addAlphaToHexColor("22", colors.submitButtonColor);
                    colors.submitButtonTextColor = cleanupColor(themeVars, "app-btnPrimaryContrast");
                    colors.submitButtonTextHighlightColor = cleanupColor(themeVars, "app-btnPrimaryHoverContrast");

                    colors.themePrimary = cleanupColor(themeVars, "theme-primary");
                    colors.primaryButtonColor = cleanupColor(themeVars, "app-btnPrimaryBg");
                    colors.primaryButtonHighlightColor = cleanupColor(themeVars, "app-btnPrimaryHoverBg");
                    colors.primaryButtonTextColor = cleanupColor(themeVars, "app-btnPrimaryContrast");

                    colors.buttonColor = cleanupColor(themeVars, "app-btnDefaultBg");
                    colors.buttonHighlightColor = cleanupColor(themeVars, "app-btnDefaultHoverBg");
                    colors.buttonDisabledColor = addAlphaToHexColor("22", colors.buttonColor);
                    colors.buttonTextColor = cleanupColor(themeVars, "app-btnDefaultContrast");
                    colors.buttonTextHighlightColor = cleanupColor(themeVars, "app-btnDefaultHoverContrast");

                    colors.negativeButtonColor = cleanupColor(themeVars, "app-btnNegativeBg");
                    colors.negativeButtonHighlightColor = cleanupColor(themeVars, "app-btnNegativeHoverBg");
                    colors.negativeButtonTextColor = cleanupColor(themeVars, "app-btnNegativeContrast");
                    colors.negativeButtonTextHighlightColor = cleanupColor(themeVars, "app-btnNegativeHoverContrast");

                    colors.buttonBrandingBarColor = cleanupColor(themeVars, "phone-brandingBarButtonBg");
                    colors.buttonBrandingBarHighlightColor = cleanupColor(themeVars, "phone-brandingBarButtonHoverBg");
                    colors.buttonBrandingBarTextColor = cleanupColor(themeVars, "phone-brandingBarButtonContrast");
                    colors.buttonBrandingBarTextHighlightColor = cleanupColor(themeVars, "phone-brandingBarButtonHoverContrast");

                    colors.buttonFooterColor = cleanupColor(themeVars, "app-loginAdLinkColor");
                    colors.buttonFooterHighlightColor = cleanupColor(themeVars, "app-loginAdLinkHover");

                    colors.errorBackgroundColor = cleanupColor(themeVars, "theme-danger");
                    colors.errorBorderColor = cleanupColor(themeVars, "theme-danger");
                    colors.errorTextColor = cleanupColor(themeVars, "theme-dangerContrast");

                    colors.loginInputFieldPlaceholderTextColor = cleanupColor(themeVars, "app-authInputPlaceholderText");
                    colors.loginInputFieldTextColor = cleanupColor(themeVars, "app-authInputText");
                    colors.loginInputFieldBorderColor = cleanupColor(themeVars, "app-authInputBorder");
                    colors.loginInputFieldColor = cleanupColor(themeVars, "app-authInputBg");

                    colors.loginLinkColor = cleanupColor(themeVars, "app-textColor");
                    colors.loginBackgroundColor = cleanupColor(themeVars, "app-bgColor");

                    // Uses the phone-specific header key when the theme defines it and the general
                    // app key otherwise.
                    if(themeVars.get("phone-authHeaderBg") != null)
                        colors.loginHeaderColor = cleanupColor(themeVars, "phone-authHeaderBg");
                    else
                        colors.loginHeaderColor = cleanupColor(themeVars, "app-authHeaderBg");

                    colors.loginBodyColor = cleanupColor(themeVars, "app-authContentBg");
                    colors.loginFooterColor = cleanupColor(themeVars, "app-loginAdLinkContainerBg");

                    colors.quicktipTextColor = cleanupColor(themeVars, "app-quickTipsContrast");
                    colors.quicktipBackgroundColor = cleanupColor(themeVars, "app-quickTipsBg");

                    colors.menuBackground = cleanupColor(themeVars, "app-navBgColor");
                    colors.menuCellColor = cleanupColor(themeVars, "app-navBgColor");
                    colors.menuChildColor = cleanupColor(themeVars, "app-navChildMenuBgColor");
                    colors.menuCellHighlightColor = cleanupColor(themeVars, "app-navHoverBg");
                    colors.menuCellSelectedColor = cleanupColor(themeVars, "app-navHighlightBg");
                    colors.menuChildHighlightColor = cleanupColor(themeVars, "app-navChildMenuHoverBg");
                    colors.menuChildSelectedColor = cleanupColor(themeVars, "app-navChildMenuHighlightBg");

                    colors.menuIconColor = cleanupColor(themeVars, "navIconColor");
                    colors.menuCellTextColor = cleanupColor(themeVars, "app-navTextColor");
                    colors.menuChildTextColor = cleanupColor(themeVars, "app-navChildMenuTextColor");
                    colors.menuCellPressTextColor = cleanupColor(themeVars, "app-navHoverTextColor");
                    colors.menuCellTextSelectedColor = cleanupColor(themeVars, "app-navHightlightTextColor");
                    colors.menuChildTextSelectedColor = cleanupColor(themeVars, "app-navChildMenuHighlightTextColor");
                    colors.menuCellPressTextColor = cleanupColor(themeVars, "app-navChildMenuHoverTextColor");

                    colors.menuBadgeBackground = cleanupColor(themeVars, "app-navbarBadgeBg");
                    colors.menuBadgeText = cleanupColor(themeVars, "app-navbarBadgeContrast");
                    colors.menuDivider = cleanupColor(themeVars, "app-navChildMenuBorderColor");
                    colors.menuChildDivider = cleanupColor(themeVars, "app-navChildMenuBorderColor");

                    colors.rightrailActiveTabBorderColor = cleanupColor(themeVars, "app-sidebarClicked");
                    colors.rightrailBackgroundColor = cleanupColor(themeVars, "app-sidebarBg");
                    colors.rightrailDividerColor = cleanupColor(themeVars, "app-sidebarBorder");
                    colors.rightrailTextColor = cleanupColor(themeVars, "app-sidebarTextColor");
                    colors.rightrailLinkColor = cleanupColor(themeVars, "app-sidebarTextColor");
                    colors.rightrailTitleBackgroundColor = cleanupColor(themeVars, "app-sidebarWidgetTitleBg");
                    colors.rightrailTitleColor = cleanupColor(themeVars, "app-sidebarWidgetContrast");

                    colors.headerBackgroundColor = cleanupColor(themeVars, "phone-brandingBarBg");
                    colors.headerTextColor = cleanupColor(themeVars, "phone-brandingBarContrast");

                    colors.headerBorderColor = cleanupColor(themeVars, "app-contentBorder");

                    colors.contentBackgroundColor = cleanupColor(themeVars, "app-contentInnerBg");
                    colors.contentTextColor = cleanupColor(themeVars, "app-textColor");

                    colors.inputFieldPlaceholderTextColor = cleanupColor(themeVars, "app-inputPlaceholderText");
                    colors.inputFieldTextColor = cleanupColor(themeVars, "app-inputText");
                    colors.inputFieldBorderColor = cleanupColor(themeVars, "app-inputBorder");
                    colors.inputFieldColor = cleanupColor(themeVars, "app-inputBg");

                    //Fill out the remaining colors
                    colors.menuItemIndicator = cleanupColor(themeVars, "app-navTextColor");
                    colors.menuCellPressColor = cleanupColor(themeVars, "app-navHoverBg");
                    colors.menuChildPressColor = cleanupColor(themeVars, "app-navChildMenuHoverBg");

                    //Colors for switches
                    colors.switchButtonColorOn = cleanupColor(paletteVars, "uux-color-primary");
                    colors.switchButtonColorOff = cleanupColor(paletteVars, "uux-color-gray9");
                    colors.switchButtonTrackColorOff = cleanupColor(paletteVars, "uux-color-gray11");
                    colors.switchButtonTrackColorOn = cleanupColor(paletteVars, "uux-color-primary-l5");

                    //Colors for checkbox
                    colors.checkboxOff = cleanupColor(paletteVars, "uux-color-gray9");


                } catch(Exception e){
                    Log.d(TAG, "Exception translating theme themeData: " + themeData.toString() + "\n\tException: " + e.getMessage());
                }

                return colors;
            }

            /**
             * Runs on a worker thread and uses only the first argument. A network or I/O failure
             * is logged and leaves json empty, and a parse failure leaves themeData null. Both
             * cases reach the caller as onFailure in onPostExecute; nothing is thrown from here.
             */
            @Override
            protected DownloadThemeResult doInBackground(DownloadThemeArgs... downloadThemeArgs) {
                DownloadThemeArgs args = downloadThemeArgs[0];
                String urlString = args.url;
                DownloadThemeResult result = args.result;
                String json = "";
                boolean success;
                try {
                    URL url = new URL(urlString);

                    // Create a StringBuilder to receive the JSON text
                    StringBuilder sb = new StringBuilder();

                    // Using URL connection to get themeData
                    HttpURLConnection urlConnection;

                    // The HttpsURLConnection cast is chosen whenever "https" appears anywhere in
                    // the lower-cased URL string; both branches are afterwards used only through
                    // the HttpURLConnection type.
                    if(urlString.toLowerCase().contains("https")) {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } else {
                        urlConnection = (HttpURLConnection) url.openConnection();
                    }

                    // Use the BufferedReader to read the theme data in
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    // Read the data line by line
                    String line;

                    // Build a string from a downloaded theme
                    while((line = reader.readLine()) != null){
                        // Lines are joined without separators; JSON treats newlines between tokens
                        // as whitespace, so the parsed result is the same.
                        sb.append(line);
                    }

                    // Collect the downloaded text
                    json = sb.toString();

                    // Disconnect from the previous connection
                    urlConnection.disconnect();

                    // Close the InputStream
                    in.close();

                    // Clear the stringbuilder to reuse
                    sb.delete(0, sb.length());

                    // Mark this theme succesful
                    success = true;
                }
                catch (Exception e){
                    // Something went wrong downloading the theme
                    success = false;
                    Log.d(TAG, "Exception downloading theme themeData: " + e.getMessage());
                }

                // Got it
                if (success & !json.isEmpty()){
                    try {
                        // getAsJsonObject throws when the text is valid JSON but not an object,
                        // e.g. an array; that lands in the catch and leaves themeData null.
                        result.themeData = new JsonParser().parse(json).getAsJsonObject();
                    } catch (Exception e) {
                        Log.d(TAG, "Exception parsing theme themeData: " + e.getMessage());
                    }
                }

                return result;
            }

            /**
             * Runs on the main thread after doInBackground, so the callback is invoked there and
             * the JSON-to-color translation also happens on that thread.
             */
            @Override
            protected void onPostExecute(DownloadThemeResult result) {
                super.onPostExecute(result);

                // Did theme give us anything?
                JsonObject themeData = result.themeData;
                if (themeData != null) {
                    // Translate into AppColors
                    AppColors colors = translateJsonColorsToAppColors(themeData);

                    // A theme that parsed but lacks expected keys still reaches onSuccess, with
                    // fallback colors in place of the missing ones.
                    result.callback.onSuccess(colors);

                } else {
                    // Something went wrong with downloading the theme
                    result.callback.onFailure("Json object null for theme");
                }
            }
        }
    /**
     * Returns at once; the callback fires later on the main thread. The thread pool executor lets
     * several downloads run together instead of queuing behind other AsyncTasks on the default
     * serial executor.
     */
    void downloadTheme(String url, ThemeRepository.ThemeDownloadedCallback callback) {
        DownloadThemeArgs args = new DownloadThemeArgs(url, callback);
        DownloadThemeTask task = new DownloadThemeTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }
}
