package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.q2.q2_ui_components.R;

/**
 * Static helpers that build a StateListDrawable from four GradientDrawables, one per button state,
 * and set it as the button background.
 */
public class ButtonTheme {
    // Stroke width applied to every button state
    private static final int BUTTON_STROKE = 4;
    private static final String TAG = "ButtonTheme";

    /**
     * Configure a button to a theme with color strokes and backgrounds for the
     * normal, pressed, focused and disabled states
     *
     * @param mContext   The context to use in setting up the button
     * @param b          The button object to use in setting up the theme
     * @param d1colorHex Full hex of a color: background of the normal and pressed states, stroke of the pressed state
     * @param d2HexColor Full hex of a color: stroke of the normal and focused states
     * @param d3colorHex Full hex of a color: background of the focused state
     * @param d4colorHex Full hex of a color: background and stroke of the disabled state
     */
    private static void _themeButton(Context mContext, Button b, String d1colorHex, String d2HexColor, String d3colorHex, String d4colorHex) {
        // Each state gets its own drawable instance so that the stroke and color set on one state
        // do not show up on another.
        GradientDrawable d1 = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.button_normal).mutate();
        GradientDrawable d2 = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.button_pressed).mutate();

        // d3 is loaded from the same pressed resource as d2 but is given its own stroke and color
        // below.
        GradientDrawable d3 = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.button_pressed).mutate();
        GradientDrawable d4 = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.button_disabled).mutate();

        //Set the stroke for each button state
        try {
            // Each parse is wrapped on its own so that one bad hex string falls back to white for
            // that value only and the other states keep their colors.
            d1.setStroke(BUTTON_STROKE, Color.parseColor(d2HexColor));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d BUTTON_STROKE to color: " + d2HexColor + "\n\tException: " + e.getMessage());
            d1.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        try {
            d2.setStroke(BUTTON_STROKE, Color.parseColor(d1colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d2 BUTTON_STROKE to color: " + d1colorHex + "\n\tException: " + e.getMessage());
            d2.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        try {
            d3.setStroke(BUTTON_STROKE, Color.parseColor(d2HexColor));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d3 BUTTON_STROKE to color: " + d2HexColor + "\n\tException: " + e.getMessage());
            d3.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }
        try {
            d4.setStroke(BUTTON_STROKE, Color.parseColor(d4colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d4 BUTTON_STROKE to color: " + d4colorHex + "\n\tException: " + e.getMessage());
            d4.setStroke(BUTTON_STROKE, Color.parseColor("#ffffff"));
        }

        //Set the background color for each button state
        try {
            d1.setColor(Color.parseColor(d1colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d color: " + d1colorHex + "\n\tException: " + e.getMessage());
            d1.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d2.setColor(Color.parseColor(d1colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d2 color: " + d1colorHex + "\n\tException: " + e.getMessage());
            d2.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d3.setColor(Color.parseColor(d3colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d3 color: " + d3colorHex + "\n\tException: " + e.getMessage());
            d3.setColor(Color.parseColor("#ffffff"));
        }

        try {
            d4.setColor(Color.parseColor(d4colorHex));
        } catch (Exception e) {
            Log.d(TAG, "Exception setting d4 color: " + d4colorHex + "\n\tException: " + e.getMessage());
            d4.setColor(Color.parseColor("#ffffff"));
        }

        // StateListDrawable uses the first state set that matches, so the order of addState calls
        // decides which drawable is shown.
        StateListDrawable d = new StateListDrawable();

        //Setup and add the states for the theme
        // The pressed and focused entries come before the enabled one so that an enabled button
        // shows them when pressed or focused.
        d.addState(new int[]{android.R.attr.state_pressed}, d2);
        d.addState(new int[]{android.R.attr.state_focused}, d3);
        d.addState(new int[]{android.R.attr.state_enabled}, d1);
        // The negated attribute matches a view whose state lacks state_enabled, so this entry
        // applies to disabled buttons.
        d.addState(new int[]{-android.R.attr.state_enabled}, d4);

        //Set the background for the passed in button with the theme
        b.setBackground(d);
    }

    /**
     * Themes the passed in Button with
     * colors and borders for each state
     *
     * @param mContext   The context for loading the theme data
     * @param b          The Button for applying the theme data
     * @param d1colorHex Full hex of a color: background of the normal and pressed states, stroke of the pressed state
     * @param d2HexColor Full hex of a color: stroke of the normal and focused states
     * @param d3colorHex Full hex of a color: background of the focused state
     * @param d4colorHex Full hex of a color: background and stroke of the disabled state
     */
    public static void themeButton(Context mContext, Button b, String d1colorHex, String d2HexColor, String d3colorHex, String d4colorHex) {
        _themeButton(mContext, b, d1colorHex, d2HexColor, d3colorHex, d4colorHex);
    }

    /**
     * Themes the passed in Button with
     * colors and borders for each state and
     * sets an elevation to give it a drop shadow
     *
     * @param mContext   The context for loading the theme data
     * @param b          The Button for applying the theme data
     * @param d1colorHex Full hex of a color: background of the normal and pressed states, stroke of the pressed state
     * @param d2HexColor Full hex of a color: stroke of the normal and focused states
     * @param d3colorHex Full hex of a color: background of the focused state
     * @param d4colorHex Full hex of a color: background and stroke of the disabled state
     */
    public static void themeButtonWithShadow(Context mContext, Button b, String d1colorHex, String d2HexColor, String d3colorHex, String d4colorHex) {
        _themeButton(mContext, b, d1colorHex, d2HexColor, d3colorHex, d4colorHex);
        // Elevation is set after the background so the shadow is cast by the themed drawable; 15f
        // is in pixels, not dp.
        b.setElevation(15f);
    }
}
