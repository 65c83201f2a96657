/*
 * Loads Typeface objects and caches them in a static map keyed by the path or key passed in. init
 * must run before getFont, because getFont reads the map and the AssetManager it sets. getFont
 * first tries its argument as an asset path, then treats it as a font key whose configured file is
 * loaded from assets or from external storage. setFontPath changes a key's file and empties the
 * cache so the new file takes effect.
 */
package com.q2.q2_ui_components.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Font keys that setFontPath and getFixedAssetFilename map to files; callers may also pass
     * them straight to getFont.
     */
    public static final String FONT_OPENSANS_REGULAR = "opensans_regular";
    public static final String FONT_OPENSANS_LIGHT = "opensans_light";
    public static final String FONT_OPENSANS_BOLD = "opensans_bold";
    public static final String FONT_OPENSANS_SEMIBOLD = "opensans_semibold";
    public static final String FONT_FONTELLO = "fontello";
    public static final String FONT_ROBOTO_REGULAR = "roboto_regular";


    /**
     * Not final so setFontPath can replace them; a value starting with "fonts/" is read from
     * assets, any other value is appended to the external storage directory path.
     */
    public static String FONT_OPENSANS_LIGHT_FILE = "fonts/OpenSans-Light.ttf";
    public static String FONT_OPENSANS_SEMIBOLD_FILE = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPENSANS_REGULAR_FILE = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPENSANS_BOLD_FILE = "fonts/OpenSans-Bold.ttf";
    public static String FONT_ROBOTO_REGULAR_FILE = "fonts/Roboto-Regular.ttf";
    public static String FONT_FONTELLO_FILE = "fonts/fontello.ttf";
    private static final String TAG = "FontManager";
    private static AssetManager assetManager = null;
    /**
     * Holds both the name passed to getFont and the resolved file path once a font loads; it stays
     * null until init or setFontPath runs.
     */
    private static Map<String, Typeface> fonts = null;

    public static void setFontPath(String key, String filePath) {

        switch (key) {
            case FONT_OPENSANS_REGULAR:
                FONT_OPENSANS_REGULAR_FILE = filePath;
                break;
            case FONT_OPENSANS_BOLD:
                FONT_OPENSANS_BOLD_FILE = filePath;
                break;
            case FONT_FONTELLO:
                FONT_FONTELLO_FILE = filePath;
                break;
            case FONT_OPENSANS_SEMIBOLD:
                FONT_OPENSANS_SEMIBOLD_FILE = filePath;
                break;
            case FONT_OPENSANS_LIGHT:
                FONT_OPENSANS_LIGHT_FILE = filePath;
                break;
            case FONT_ROBOTO_REGULAR:
                FONT_ROBOTO_REGULAR_FILE = filePath;
                break;
        }

        // Replacing the map drops every cached Typeface, so the next getFont for a key resolves
        // its new file instead of returning the old font.
        fonts = new HashMap<>();

    }

    /**
     * Maps a font key to the filename
     * configured for it.
     * @param key String The font key whose filename we'd like to retrieve.
     * @return String The filename to actually load, the regular OpenSans file for unknown keys.
     */
    private static String getFixedAssetFilename(String key){
        // A null key makes this switch throw, which the second try in getFont catches.
        switch (key) {
            case FONT_OPENSANS_REGULAR:
                 return FONT_OPENSANS_REGULAR_FILE;
            case FONT_OPENSANS_BOLD:
                return FONT_OPENSANS_BOLD_FILE;
            case FONT_FONTELLO:
                return FONT_FONTELLO_FILE;
            case FONT_OPENSANS_SEMIBOLD:
                return FONT_OPENSANS_SEMIBOLD_FILE;
            case FONT_OPENSANS_LIGHT:
                return FONT_OPENSANS_LIGHT_FILE;
            case FONT_ROBOTO_REGULAR:
                return FONT_ROBOTO_REGULAR_FILE;
            default:
            return FONT_OPENSANS_REGULAR_FILE;
        }

    }

    public static void init(AssetManager manager) {
        assetManager = manager;
        fonts = new HashMap<String, Typeface>();
    }

    public static Typeface getFont(String assetPath) {
        Typeface tf = null;
        // A failed load stores nothing, so each later call retries; if both attempts fail the
        // method returns null.
        if (!fonts.containsKey(assetPath)) {
            try {
                // For "opensans_bold" this throws because no such asset exists, so tf stays null
                // and the key is resolved to "fonts/OpenSans-Bold.ttf" below.
                tf = Typeface.createFromAsset(assetManager, assetPath);
                fonts.put(assetPath, tf);
            } catch (Exception e) {
                Log.d(TAG, "Exception getting font: " + e.getMessage());
            }


            if (tf == null) {
                try {
                    String fixedPath = getFixedAssetFilename(assetPath);
                    if (fixedPath.startsWith("fonts/")) {
                        //use assetManager
                        tf = Typeface.createFromAsset(assetManager, fixedPath);
                    } else {
                        //use the regular file loader
                        File appDirectory = Environment.getExternalStorageDirectory();
                        appDirectory.getAbsolutePath();
                        // No separator is inserted, so a configured path such as "/myfonts/a.ttf"
                        // gives "<storage dir>/myfonts/a.ttf".
                        File fontTypeface = new File(appDirectory.getAbsolutePath() + fixedPath);

                        tf = Typeface.createFromFile(fontTypeface.getAbsolutePath());
                    }

                    fonts.put(assetPath, tf);
                    // Storing under the resolved path too lets a later call with that path hit the
                    // cache.
                    fonts.put(fixedPath, tf);
                } catch (Exception e) {
                    Log.d(TAG, "Exception2 getting targetURLBAse: " + e.getMessage());
                }
            }
        } else {
            tf = fonts.get(assetPath);
        }
        return tf;
    }

}
