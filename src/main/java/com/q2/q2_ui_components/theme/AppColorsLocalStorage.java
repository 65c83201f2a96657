/*
 * Persists the app's theme colors as one JSON string in a private SharedPreferences file, and
 * falls back to the app's color resources when nothing is stored. The constructor opens the
 * preferences file. getAppColors reads the stored string and decodes it with Gson; if that yields
 * null, it builds a fresh AppColors by converting each color resource to a hex string.
 * saveAppColors encodes an AppColors with Gson and writes it under the same key. The fallback is
 * not written back, so resources are read again on each call until something is saved.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.q2.q2_ui_components.R;

/**
 * Package-private, so only code in the theme package can create it. Each instance keeps its own
 * handle, but Android hands back the same underlying preferences object for the same file name
 * within a process.
 */
class AppColorsLocalStorage {

    /**
     * Name of the preferences file. Changing it points at a new empty file, so colors saved
     * earlier would no longer be found and resource defaults would be used.
     */
    private static final String TABLE_NAME = "com.q2.q2_ui_components.theme.datasource.AppColorStorage";
    /**
     * Key of the single entry holding the JSON; saveAppColors and getAppColors must use the
     * identical key.
     */
    private static final String FIELD_COLORS = "com.q2.q2_ui_components.them.datasource.FieldColors";
    private static final String TAG = "AppColorsLocalStorage";

    private SharedPreferences preferences;

    public AppColorsLocalStorage(Context context){
        // MODE_PRIVATE limits the file to this app. The file is opened once here, and every later
        // read and write goes through this handle.
        preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Turns an ARGB color int into a hex string with a leading '#'. Integer.toHexString prints
     * lowercase digits without leading zeros, so a fully opaque color gives eight digits starting
     * with 'ff', and these two are dropped: 0xFF336699 prints as 'ff336699', becomes '336699' and
     * returns '#336699'. A translucent 0x80336699 keeps its alpha and returns '#80336699'. Zero
     * prints as '0' and is widened to '00000000', returning '#00000000'.
     */
    private static String convertColor(int color){
        String convColor = null;
        try{
            convColor = Integer.toHexString(color);
            if(convColor.length() == 8 && (convColor.substring(0,2).equals("0x") || convColor.substring(0,2).equals("ff"))){
                convColor = Integer.toHexString(color).substring(2);
            }
            else if(color == 0){
                convColor = "00000000";
            }
        }
        catch (Exception e){
            convColor = null;
            Log.d(TAG, "Exception initializing app color: " + e.getMessage());
        }
        return "#" + convColor;
    }

    /**
     * Builds a full default set by resolving each color resource to an int for this context's
     * current configuration and passing it through convertColor. Each assignment reads exactly one
     * resource, so adding a color means adding both a field in AppColors and a line here.
     */
    private AppColors getColorsFromResources(Context context){
        AppColors colors = new AppColors();

        colors.menuBackground = convertColor(context.getResources().getColor(R.color.menu));
        colors.menuDivider = convertColor(context.getResources().getColor(R.color.menu_divider));
        colors.menuChildDivider = convertColor(context.getResources().getColor(R.color.menu_child_divider));
        colors.menuItemIndicator = convertColor(context.getResources().getColor(R.color.menu_item_indicator));
        colors.menuBadgeBackground = convertColor(context.getResources().getColor(R.color.menu_cell_badge_color));
        colors.menuBadgeText = convertColor(context.getResources().getColor(R.color.menu_cell_badge_text_color));
        colors.menuCellTextColor = convertColor(context.getResources().getColor(R.color.menu_cell_text_color));
        colors.menuCellTextSelectedColor = convertColor(context.getResources().getColor(R.color.menu_cell_selected_text_color));
        colors.menuCellHighlightColor = convertColor(context.getResources().getColor(R.color.menu_cell_highlight_color));
        colors.menuCellSelectedColor = convertColor(context.getResources().getColor(R.color.menu_cell_selected_color));
        colors.menuCellColor = convertColor(context.getResources().getColor(R.color.menu_cell_color));
        colors.menuChildColor = convertColor(context.getResources().getColor(R.color.menu_child_color));
        colors.menuChildHighlightColor = convertColor(context.getResources().getColor(R.color.menu_child_highlight_color));
        colors.menuChildTextColor = convertColor(context.getResources().getColor(R.color.menu_child_text_color));
        colors.menuCellPressColor = convertColor(context.getResources().getColor(R.color.menu_cell_press_color));
        colors.menuChildPressColor = convertColor(context.getResources().getColor(R.color.menu_child_press_color));
        colors.menuCellPressTextColor = convertColor(context.getResources().getColor(R.color.menu_cell_press_text_color));
        colors.menuChildPressTextColor = convertColor(context.getResources().getColor(R.color.menu_child_press_text_color));
        colors.menuChildTextSelectedColor = convertColor(context.getResources().getColor(R.color.menu_child_selected_text_color));
        colors.menuIconColor = convertColor(context.getResources().getColor(R.color.menu_icon_color));
        colors.buttonColor = convertColor(context.getResources().getColor(R.color.button_color));
        colors.buttonHighlightColor = convertColor(context.getResources().getColor(R.color.button_highlight_color));
        colors.buttonFooterColor = convertColor(context.getResources().getColor(R.color.button_footer_color));
        colors.buttonFooterHighlightColor = convertColor(context.getResources().getColor(R.color.button_footer_highlight_color));
        colors.buttonDisabledColor = convertColor(context.getResources().getColor(R.color.button_disabled_color));
        colors.submitButtonColor = convertColor(context.getResources().getColor(R.color.submit_button_color));
        colors.submitButtonHighlightColor = convertColor(context.getResources().getColor(R.color.submit_button_highlight_color));
        colors.submitButtonTextColor = convertColor(context.getResources().getColor(R.color.submit_button_text_color));
        colors.submitButtonDisabledColor = convertColor(context.getResources().getColor(R.color.submit_button_disabled_color));
        colors.submitButtonTextHighlightColor = convertColor(context.getResources().getColor(R.color.submit_button_text_highlight_color));
        colors.negativeButtonColor = convertColor(context.getResources().getColor(R.color.negative_button_color));
        colors.negativeButtonHighlightColor = convertColor(context.getResources().getColor(R.color.negative_button_highlight_color));
        colors.negativeButtonTextColor = convertColor(context.getResources().getColor(R.color.negative_button_text_color));
        colors.negativeButtonTextHighlightColor = convertColor(context.getResources().getColor(R.color.negative_button_text_highlight_color));
        // The names here differ from the field names: the On thumb reads switch_button_color, and
        // the two track fields read the switch highlight resources.
        colors.switchButtonColorOn = convertColor(context.getResources().getColor(R.color.switch_button_color));
        colors.switchButtonColorOff = convertColor(context.getResources().getColor(R.color.switch_button_color_off));
        colors.switchButtonTrackColorOff = convertColor(context.getResources().getColor(R.color.switch_button_highlight_color_off));
        colors.switchButtonTrackColorOn = convertColor(context.getResources().getColor(R.color.switch_button_highlight_color));
        colors.checkboxOff = convertColor(context.getResources().getColor(R.color.checkbox_off));
        colors.buttonBrandingBarColor = convertColor(context.getResources().getColor(R.color.button_brandingbar_color));
        colors.buttonBrandingBarHighlightColor = convertColor(context.getResources().getColor(R.color.button_brandingBar_highlightcolor));
        colors.buttonBrandingBarTextColor = convertColor(context.getResources().getColor(R.color.button_brandingBar_textcolor));
        colors.buttonBrandingBarTextHighlightColor = convertColor(context.getResources().getColor(R.color.button_brandingBar_texthighlightcolor));
        colors.errorTextColor = convertColor(context.getResources().getColor(R.color.error_text_color));
        colors.errorBorderColor = convertColor(context.getResources().getColor(R.color.error_border_color));
        colors.errorBackgroundColor = convertColor(context.getResources().getColor(R.color.error_background_color));
        colors.inputFieldColor = convertColor(context.getResources().getColor(R.color.input_field_color));
        colors.inputFieldBorderColor = convertColor(context.getResources().getColor(R.color.input_field_border_color));
        colors.inputFieldPlaceholderTextColor = convertColor(context.getResources().getColor(R.color.input_field_placeholder_text_color));
        colors.inputFieldTextColor = convertColor(context.getResources().getColor(R.color.input_field_text_color));
        colors.loginInputFieldColor = convertColor(context.getResources().getColor(R.color.login_input_field_color));
        colors.loginInputFieldBorderColor = convertColor(context.getResources().getColor(R.color.login_input_field_border_color));
        colors.loginInputFieldPlaceholderTextColor = convertColor(context.getResources().getColor(R.color.login_input_field_placeholder_text_color));
        colors.loginInputFieldTextColor = convertColor(context.getResources().getColor(R.color.login_input_field_text_color));
        colors.loginHeaderColor = convertColor(context.getResources().getColor(R.color.login_header_color));
        colors.loginFooterColor = convertColor(context.getResources().getColor(R.color.login_footer_color));
        colors.loginBodyColor = convertColor(context.getResources().getColor(R.color.login_body_color));
        // The field is named loginBackgroundColor, but the resource it reads is login_bg_color.
        colors.loginBackgroundColor = convertColor(context.getResources().getColor(R.color.login_bg_color));
        colors.loginLinkColor = convertColor(context.getResources().getColor(R.color.login_link_color));
        colors.quicktipBackgroundColor = convertColor(context.getResources().getColor(R.color.quicktip_background_color));
        colors.quicktipTextColor = convertColor(context.getResources().getColor(R.color.quicktip_text_color));
        colors.rightrailTextColor = convertColor(context.getResources().getColor(R.color.rightrail_text_color));
        colors.rightrailDividerColor = convertColor(context.getResources().getColor(R.color.rightrail_divider_color));
        colors.rightrailActiveTabBorderColor = convertColor(context.getResources().getColor(R.color.rightrail_active_tab_border_color));
        colors.rightrailLinkColor = convertColor(context.getResources().getColor(R.color.rightrail_link_color));
        colors.rightrailBackgroundColor = convertColor(context.getResources().getColor(R.color.rightrail_background_color));
        colors.rightrailTitleColor = convertColor(context.getResources().getColor(R.color.rightrail_title_color));
        colors.rightrailTitleBackgroundColor = convertColor(context.getResources().getColor(R.color.rightrail_title_background_color));
        colors.headerBackgroundColor = convertColor(context.getResources().getColor(R.color.header_background_color));
        colors.headerBorderColor = convertColor(context.getResources().getColor(R.color.header_border_color));
        colors.headerTextColor = convertColor(context.getResources().getColor(R.color.header_text_color));
        colors.contentBackgroundColor = convertColor(context.getResources().getColor(R.color.content_background_color));
        colors.contentTextColor = convertColor(context.getResources().getColor(R.color.content_text_color));

        return colors;
    }

    /**
     * Returns the saved colors, or resource defaults when nothing is saved; context is used only
     * for that fallback.
     */
    AppColors getAppColors(Context context){
        // Decode from json
        String jsonColors = preferences.getString(FIELD_COLORS, "");
        Gson gson = new Gson();
        AppColors appColors = gson.fromJson(jsonColors, AppColors.class);

        // If there aren't saved app colors, load initial colors from resources
        if(appColors == null){
            // Nothing is saved here, so callers that want the defaults stored must pass them to
            // saveAppColors.
            return getColorsFromResources(context);
        }

        return appColors;
    }

    /**
     * Replaces the whole stored set with the given object. With Gson's default settings, null
     * fields are left out of the JSON and decode back as null. A null argument is written as the
     * JSON literal null, which later decodes to null and brings back the resource defaults.
     */
    void saveAppColors(AppColors appColors){
        // Convert the appColors object to a json string
        Gson gson = new Gson();
        String jsonColors = gson.toJson(appColors);

        // Save the json string of the app colors to shared preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FIELD_COLORS, jsonColors);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAppColors in this process sees the new JSON. It reports no write failure
        // to the caller.
        editor.apply();
    }
}
