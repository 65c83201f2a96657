package com.q2.q2_ui_components.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

/**
 * Converts hex color strings to ints and drawables, and falls back to white when parsing fails.
 */
public class ColorParser {
    private static final String TAG = "ColorParser";

    /**
     * Parses a full hex represented color, 6 or 8 digit: #FFFFFFFF.
     * Falls back to white if the string cannot be parsed.
     *
     * @param colorString String: In, a full hex color, 6 or 8 digit: #FFFFFFFF
     * @return The parsed color as an int.
     */
    public static int getColorFromColorString(String colorString) {
        // White is set before the parse so it is returned when the string is null or malformed.
        int colorIdent = Color.parseColor("#FFFFFF");
        try {
            colorIdent = Color.parseColor(colorString);
        } catch (Exception e) {
            Log.d(TAG, "Exception trying to getColorFromColorString with String: " + colorString + "\n\t:Exception: " + e.getMessage());
        }
        return colorIdent;
    }

    /**
     * Returns a ColorDrawable object taking a full hex represented color and returning
     * an object with a minimum of a 6 digit hex to a full argb 8 digit hex color:
     * #FFFFFFFF
     *
     * @param colorString String: In, a full hex color, 6 or 8 digit: #FFFFFFFF
     * @return A ColorDrawable object of the parsed color.
     */
    public static ColorDrawable getDrawableFromColorString(String colorString) {
        ColorDrawable colorIdent;
        try {
            colorIdent = new ColorDrawable(Color.parseColor(colorString));
        } catch (Exception e) {
            Log.d(TAG, "Exception trying to getDrawableFromColorString with String: " + colorString + "\n\t:Exception: " + e.getMessage());
            colorIdent = new ColorDrawable((Color.parseColor("#FFFFFF")));
        }
        return colorIdent;
    }

    /**
     * Returns a GradientDrawable object with the given color, stroke and stroke thickness based on
     * the String hex colors and an int for the border width. Passing in 0 for the border
     * will turn the border off.
     *
     * @param colorString       String: In, a full hex argb color, 6 or 8 digit: #FFAABBCC//#FFFFFFFF
     * @param borderColorString String: A color in the format "#FFFFFFFF" -- the color hex string for border
     * @param borderWidth       int 0+. 0 to turn off the border -- 1+ for border'ing'
     * @return A GradientDrawable object of the parsed color.
     */
    public static GradientDrawable getDrawableWithBorderFromColorString(String colorString, String borderColorString, int borderWidth) {
        GradientDrawable gradientDrawable;
        try {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(colorString));
            // An unparsable border color becomes white through getColorFromColorString and does
            // not reach the catch block. A width of 0 draws no border.
            gradientDrawable.setStroke(borderWidth, getColorFromColorString(borderColorString));
        } catch (Exception e) {
            // Only a bad fill color lands here. The fallback is a plain white fill with no stroke.
            Log.d(TAG, "Exception trying to getDrawableWithBorderFromColorString with Color: " + colorString + " and border: " + borderColorString + " and width: " + Integer.toString(borderWidth) + "\n\t:Exception: " + e.getMessage());
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        }
        return gradientDrawable;
    }


}
