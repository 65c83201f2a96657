/*
 * Loads Typeface objects on demand and caches them in a static map, keyed by the string the caller
 * passed in. init must run first: until it does, both the AssetManager and the cache are null.
 * getFont first treats its argument as a literal asset path. If that load fails, it treats the
 * argument as a logical font name, looks up the file path set for that name and loads it. A path
 * beginning with "fonts/" is read from the APK assets, and any other path from the external
 * storage root. setFontPath changes the path for a name and empties the cache, so later lookups
 * reload with the new path.
 */
package com.q2.app.core.managers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BreadcrumbType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private final static String TAG = "FontManager";
    /**
     * Both fields are static and shared by every caller, and init is the only method that sets
     * mgr.
     */
    private static AssetManager mgr;
    private static Map<String,Typeface> fonts;

    public static final String FONT_OPENSANS_LIGHT = "opensans_light";
    public static final String FONT_OPENSANS_REGULAR = "opensans_regular";
    public static final String FONT_OPENSANS_BOLD = "opensans_bold";
    public static final String FONT_OPENSANS_SEMIBOLD = "opensans_semibold";
    public static final String FONT_FONTELLO = "fontello";
    public static final String FONT_ROBOTO_REGULAR = "roboto_regular";

    /**
     * These paths are not final so that setFontPath can replace them at runtime.
     * getFixedAssetFilename is the only method that reads them.
     */
    public static String FONT_OPENSANS_REGULAR_FILE = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPENSANS_BOLD_FILE = "fonts/OpenSans-Bold.ttf";
    public static String FONT_OPENSANS_SEMIBOLD_FILE = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPENSANS_LIGHT_FILE = "fonts/OpenSans-Light.ttf";
    public static String FONT_FONTELLO_FILE = "fonts/fontello.ttf";
    public static String FONT_ROBOTO_REGULAR_FILE = "fonts/Roboto-Regular.ttf";


    /**
     * A fontName that matches no case leaves every path unchanged, but the cache is still cleared.
     * Clearing it drops typefaces built from old paths, so each font is rebuilt on its next
     * request.
     */
    public static void setFontPath(String fontName, String path) {

        switch (fontName) {
            case FONT_OPENSANS_LIGHT:
                FONT_OPENSANS_LIGHT_FILE = path;
                break;
            case FONT_OPENSANS_REGULAR:
                FONT_OPENSANS_REGULAR_FILE = path;
                break;
            case FONT_OPENSANS_BOLD:
                FONT_OPENSANS_BOLD_FILE = path;
                break;
            case FONT_OPENSANS_SEMIBOLD:
                FONT_OPENSANS_SEMIBOLD_FILE = path;
                break;
            case FONT_FONTELLO:
                FONT_FONTELLO_FILE = path;
                break;
            case FONT_ROBOTO_REGULAR:
                FONT_ROBOTO_REGULAR_FILE = path;
                break;
        }
        fonts = new HashMap<>();
    }

    /**
     * Any name not listed, including a literal asset path whose first load failed, falls through
     * to the regular OpenSans path.
     */
    private static String getFixedAssetFilename(String fontName) {

        switch (fontName){
            case FONT_OPENSANS_BOLD:
                return FONT_OPENSANS_BOLD_FILE;
            case FONT_OPENSANS_SEMIBOLD:
                return FONT_OPENSANS_SEMIBOLD_FILE;
            case FONT_OPENSANS_LIGHT:
                return FONT_OPENSANS_LIGHT_FILE;
            case FONT_OPENSANS_REGULAR:
                return FONT_OPENSANS_REGULAR_FILE;
            case FONT_FONTELLO:
                return FONT_FONTELLO_FILE;
            case FONT_ROBOTO_REGULAR:
                return FONT_ROBOTO_REGULAR_FILE;
            default:
                return FONT_OPENSANS_REGULAR_FILE;
        }

    }

    public static void init(AssetManager assetMgr) {
        mgr = assetMgr;
        fonts = new HashMap<>();
    }

    /**
     * Returns the typeface for a literal asset path or for a logical name, or null when neither
     * load succeeds. For example, getFont("opensans_bold") first tries an asset with that exact
     * path. If no such asset exists, a breadcrumb is recorded and the name is mapped to
     * "fonts/OpenSans-Bold.ttf", which is loaded and cached. A cache hit returns at once without
     * touching the assets.
     */
    public static Typeface getFont(final String asset) {
        Typeface typeface = null;
        if (fonts.containsKey(asset)) {
            return fonts.get(asset);
        } else {
            try {
                typeface = Typeface.createFromAsset(mgr, asset);
                fonts.put(asset, typeface);
            } catch (Exception e) {
                Log.d(TAG, "Exception getting font: " + e.getMessage());
                Bugsnag.leaveBreadcrumb("Exception getting font", new HashMap<String, Object>() {{
                    put("message", e.getMessage());
                    put("asset", asset);
                }}, BreadcrumbType.ERROR);
            }
        }

        if (typeface != null) {
            return typeface;
        } else {
            try {
                String assetString = getFixedAssetFilename(asset);
                if (assetString.startsWith("fonts/")) {
                    typeface = Typeface.createFromAsset(mgr, assetString);
                } else {
                    File directory = Environment.getExternalStorageDirectory();
                    String root = directory.getAbsolutePath();
                    // The directory and the path are joined with no separator, so a custom path
                    // must begin with "/". For example, "/MyFonts/a.ttf" resolves to
                    // "<root>/MyFonts/a.ttf".
                    File file = new File(directory.getAbsolutePath() + assetString);
                    typeface = Typeface.createFromFile(file.getAbsolutePath());
                }
                // The typeface is cached under both the requested key and the resolved path, so
                // later calls with either string hit the cache on the first check.
                fonts.put(asset, typeface);
                fonts.put(assetString, typeface);
            } catch (Exception e) {
                Log.d(TAG, "Exception2 getting targetURLBAse: " + e.getMessage());
                Bugsnag.notify(e);
            }
        }
        return typeface;
    }
}
