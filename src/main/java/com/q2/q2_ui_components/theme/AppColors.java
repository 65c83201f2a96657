/*
 * Plain data holder for the app's theme colors, with one public String per named color slot,
 * grouped by UI area. AppColorsLocalStorage fills it from color resources as hex strings with a
 * leading '#'. It also stores and restores the whole object as JSON through Gson, which maps each
 * field to a key of the same name.
 */
package com.q2.q2_ui_components.theme;

/**
 * Holds no logic or validation; any string, including null, can be assigned to a field. Renaming a
 * field changes its JSON key, so a value saved under the old name is no longer read back into it.
 */
public class AppColors {
    //Menu
    public String menuBackground;
    /**
     * Values filled from resources look like '#rrggbb' for fully opaque colors and '#aarrggbb'
     * otherwise, so code reading these fields should accept both lengths.
     */
    public String menuDivider;
    public String menuChildDivider;
    public String menuItemIndicator;
    public String menuBadgeBackground;
    public String menuBadgeText;
    public String menuCellTextColor;
    public String menuCellTextSelectedColor;
    public String menuCellHighlightColor;
    public String menuCellSelectedColor;
    public String menuCellColor;
    public String menuCellPressColor;
    public String menuChildColor;
    public String menuChildHighlightColor;
    public String menuChildTextColor;
    public String menuChildPressColor;
    public String menuCellPressTextColor;
    public String menuChildPressTextColor;
    public String menuChildTextSelectedColor;
    public String menuChildSelectedColor;
    public String menuIconColor;

    //Buttons
    public String buttonColor;
    /**
     * Normal and highlight variants are separate fields, each with its own color and text color,
     * rather than values derived from one another.
     */
    public String buttonHighlightColor;
    public String buttonFooterColor;
    public String buttonFooterHighlightColor;
    public String buttonDisabledColor;
    public String buttonTextColor;
    public String buttonTextHighlightColor;

    //Submit buttons
    public String submitButtonColor;
    public String submitButtonHighlightColor;
    public String submitButtonTextColor;
    public String submitButtonDisabledColor;
    public String submitButtonTextHighlightColor;

    //Negative buttons
    public String negativeButtonColor;
    public String negativeButtonHighlightColor;
    public String negativeButtonTextColor;
    public String negativeButtonTextHighlightColor;

    //Switch buttons
    public String switchButtonColorOn;
    /**
     * The on and off states of the switch have separate thumb and track fields; when loaded from
     * resources, the track fields take the switch highlight colors.
     */
    public String switchButtonColorOff;
    public String switchButtonTrackColorOff;
    public String switchButtonTrackColorOn;

    //Checkboxes
    public String checkboxOff;

    //Branding bar
    public String buttonBrandingBarColor;
    public String buttonBrandingBarHighlightColor;
    public String buttonBrandingBarTextColor;
    public String buttonBrandingBarTextHighlightColor;

    //Error colors
    public String errorTextColor;
    public String errorBorderColor;
    public String errorBackgroundColor;

    //Input field colors
    public String inputFieldColor;
    public String inputFieldBorderColor;
    public String inputFieldPlaceholderTextColor;
    public String inputFieldTextColor;

    //Login input field colors
    public String loginInputFieldColor;
    public String loginInputFieldBorderColor;
    public String loginInputFieldPlaceholderTextColor;
    public String loginInputFieldTextColor;
    public String loginHeaderColor;
    public String loginFooterColor;
    public String loginBodyColor;
    public String loginBackgroundColor;
    public String loginLinkColor;

    //Quicktip colors
    public String quicktipBackgroundColor;
    public String quicktipTextColor;

    //Right rail colors
    public String rightrailTextColor;
    public String rightrailDividerColor;
    public String rightrailActiveTabBorderColor;
    public String rightrailLinkColor;
    public String rightrailBackgroundColor;
    public String rightrailTitleColor;
    public String rightrailTitleBackgroundColor;

    //Header colors
    public String headerBackgroundColor;
    public String headerBorderColor;
    public String headerTextColor;

    //Content colors
    public String contentBackgroundColor;
    public String contentTextColor;

    //Theme primary colors
    public String themePrimary;
    /**
     * Like every other field, these keep whatever string was last assigned or decoded from stored
     * JSON.
     */
    public String primaryButtonColor;
    public String primaryButtonHighlightColor;
    public String primaryButtonTextColor;
}
