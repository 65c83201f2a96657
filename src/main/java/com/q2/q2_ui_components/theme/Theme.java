/*
 * Static entry points for reading the stored theme, refreshing it from a URL and painting buttons
 * with its colors. Each call builds a fresh ThemeRepositoryImpl, so colors are read from local
 * storage each time rather than from a cache here. updateThemeColors records the theme name in
 * shared static state only after a successful download. The button helpers pick four color strings
 * from an AppColors object and pass them to themeButton, which turns them into a StateListDrawable
 * background.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.q2.q2_ui_components.R;

public class Theme {
    /**
     * Returns "" until updateThemeColors has succeeded in this process; the name is held only in
     * memory.
     */
    public static String getCurrentThemeName() {
        return currentThemeName;
    }

    private static String currentThemeName = "";

    private static final String TAG = "Theme";

    public static AppColors getThemeColors(Context context) {
        return new ThemeRepositoryImpl(context).getStoredTheme(context);
    }

    /**
     * Serializes the stored AppColors with Gson's default naming, so the JSON keys are the
     * AppColors field names.
     */
    public static String getThemeColorsAsJsonString(Context context){
        String json = "";
        AppColors colors = getThemeColors(context);
        json = new Gson().toJson(colors);

        return json;
    }

    /**
     * The disabled state borrows submitButtonDisabledColor.
     */
    public static void themeBrandingBarButton(Context context, AppColors colors, Button button) {
        String normal = colors.buttonBrandingBarColor;
        String stroke = colors.buttonBrandingBarColor;
        String highlight = colors.buttonBrandingBarHighlightColor;
        String disabled = colors.submitButtonDisabledColor;

        themeButton(context, button, normal, stroke, highlight, disabled);
    }

    public static void themeBrandingBarButtonWithShadow(Context context, AppColors colors, Button button){
        themeBrandingBarButton(context, colors, button);
        // setElevation takes pixels, so the shadow depth does not scale with screen density.
        button.setElevation(15f);
    }

    /**
     * Builds a four-state background: d for enabled, d2 for pressed, d3 for focused and d4 for
     * disabled. Each stroke and fill is parsed separately. Any color string that Color.parseColor
     * rejects, null included, is logged and replaced by white, so a bad theme value does not throw
     * out of this method.
     */
    private static void themeButton(Context context, Button button, String normalColor, String strokeColor, String pressedColor, String disabledColor) {
        // mutate() gives each drawable its own state, so the stroke and color set here do not
        // change other users of the same resources; d2 and d3 both come from button_pressed but
        // are mutated separately so they can differ.
        GradientDrawable d = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_normal).mutate();
        GradientDrawable d2 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        GradientDrawable d3 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_pressed).mutate();
        GradientDrawable d4 = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.button_disabled).mutate();

        try {
            d.setStroke(4, Color.parseColor(strokeColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d buttonStroke to color: " + strokeColor + "\n\tException: " + e.getMessage());
            d.setStroke(4, Color.parseColor("#ffffff"));
        }

        try {
            // Strokes are 4 pixels wide. The pressed drawable uses normalColor for both stroke and
            // fill, while the focused one is filled with pressedColor and outlined with
            // strokeColor.
            d2.setStroke(4, Color.parseColor(normalColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d2 buttonStroke to color: " + normalColor + "\n\tException: " + e.getMessage());
            d2.setStroke(4, Color.parseColor("#ffffff"));
        }

        try {
            d3.setStroke(4, Color.parseColor(strokeColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d3 buttonStroke to color: " + strokeColor + "\n\tException: " + e.getMessage());
            d3.setStroke(4, Color.parseColor("#ffffff"));
        }

        try {
            d4.setStroke(4, Color.parseColor(disabledColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d4 buttonStroke to color: " + disabledColor + "\n\tException: " + e.getMessage());
            d4.setStroke(4, Color.parseColor("#ffffff"));
        }

        try {
            d.setColor(Color.parseColor(normalColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d color: " + normalColor + "\n\tException: " + e.getMessage());
            d.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d2.setColor(Color.parseColor(normalColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d2 color: " + normalColor + "\n\tException: " + e.getMessage());
            d2.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d3.setColor(Color.parseColor(pressedColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d3 color: " + pressedColor + "\n\tException: " + e.getMessage());
            d3.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d4.setColor(Color.parseColor(disabledColor));
        }
        catch (Exception e){
            Log.d(TAG, "Exception setting d4 color: " + disabledColor + "\n\tException: " + e.getMessage());
            d4.setColor(Color.parseColor("#ffffff"));
        }

        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the pressed and focused entries come
        // before the enabled one; a disabled button falls through to d4.
        sld.addState(new int[]{android.R.attr.state_pressed}, d2);
        sld.addState(new int[]{android.R.attr.state_focused}, d3);
        sld.addState(new int[]{android.R.attr.state_enabled}, d);
        sld.addState(new int[]{-android.R.attr.state_enabled}, d4);
        button.setBackground(sld);
    }

    public static void themeNegativeButton(Context context, AppColors colors, Button button) {
        String normal = colors.negativeButtonColor;
        // The outline uses the negative text color, and the disabled state reuses the normal
        // negative fill.
        String stroke = colors.negativeButtonTextColor;
        String highlight = colors.negativeButtonHighlightColor;
        String disabled = colors.negativeButtonColor;

        themeButton(context, button, normal, stroke, highlight, disabled);
    }

    public static void themeNormalButton(Context context, AppColors colors, Button button) {
        String normal = colors.buttonColor;
        String stroke = colors.buttonColor;
        String highlight = colors.buttonHighlightColor;
        String disabled = colors.buttonDisabledColor;

        themeButton(context, button, normal, stroke, highlight, disabled);
    }

    public static void themePrimaryButton(Context context, AppColors colors, Button button) {
        String normal = colors.primaryButtonColor;
        String stroke = colors.primaryButtonColor;
        String highlight = colors.primaryButtonHighlightColor;
        // Disabled reuses the normal primary fill rather than a faded variant.
        String disabled = colors.primaryButtonColor;

        themeButton(context, button, normal, stroke, highlight, disabled);
    }

    public static void themeSubmitButton(Context context, AppColors colors, Button button) {
        String normal = colors.submitButtonColor;
        String stroke = colors.submitButtonColor;
        String highlight = colors.submitButtonHighlightColor;
        // When the colors come from a download, submitButtonDisabledColor is the submit color with
        // alpha "22" prefixed, so disabled submit buttons look faded.
        String disabled = colors.submitButtonDisabledColor;

        themeButton(context, button, normal, stroke, highlight, disabled);
    }

    /**
     * The wrapper callback updates currentThemeName before forwarding success. On failure the name
     * is unchanged and the caller receives the colors already in local storage. Both callbacks
     * fire on the main thread.
     */
    public static void updateThemeColors(String themeName, String themeURL, Context context, ThemeRepository.ThemeUpdatedCallback themeUpdatedCallback) {
        ThemeRepositoryImpl repository = new ThemeRepositoryImpl(context);
        repository.updateTheme(context, themeURL, new ThemeRepository.ThemeUpdatedCallback() {
            @Override
            public void onSuccess(AppColors colors) {
                currentThemeName = themeName;
                themeUpdatedCallback.onSuccess(colors);
            }

            @Override
            public void onFailure(AppColors colors, String message) {
                themeUpdatedCallback.onFailure(colors, message);
            }
        });
    }
}
