/*
 * Saves the chosen language tag under "lang" in the private "q2" preferences and applies it as the
 * default Locale and the locale of the context's resources. getLanguageAndApply re-applies a saved
 * tag, so it can run at startup before strings are read.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

import java.util.Locale;

public class Strings {

    public static final String Q2_STORAGE = "q2";
    private static final String TAG = "Strings";

    public static void getLanguageAndApply(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(Q2_STORAGE, Context.MODE_PRIVATE);
        // An empty default means no language was saved, so the device locale is left as it is.
        String lang = prefs.getString("lang", "");
        if (!lang.isEmpty()) {
            setLanguageInApp(context, lang);
        }

    }

    /**
     * Stores the language in the shared preferences
     * and applies it as the app's locale.
     *
     * @param lang String The lang and up to a two character country tag 'en' or 'en-us'.
     */
    public static void setLanguageInApp(Context context, String lang) {

        SharedPreferences prefs = context.getSharedPreferences(Q2_STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The tag is saved before parsing, so a tag that fails to apply is still stored and
        // retried by getLanguageAndApply.
        editor.putString("lang", lang);
        editor.apply();

        try {

            Locale locale;
            // "en-us" gives language "en" and country "us"; parts after a second dash are ignored,
            // and "en-" splits to one element, so index 1 throws and is caught below.
            if (lang.contains("-")) {
                String language = lang.split("-")[0];
                String country = lang.split("-")[1];
                locale = new Locale(language, country);
            } else
                locale = new Locale(lang);

            Locale.setDefault(locale);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);

            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            Log.d(TAG, "Exception setting language with data: " + lang + "\n\tException: " + e.getMessage());
            // Besides the debug log, the failure is sent to Bugsnag.
            Bugsnag.notify(e);
        }
    }
}
