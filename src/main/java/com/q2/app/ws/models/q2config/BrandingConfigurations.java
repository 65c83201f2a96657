/*
 * Four branding switches read by Gson from snake_case JSON keys through SerializedName, with one
 * getter and one setter per flag. The class is package-private, so only code in this package can
 * name the type, and outside code can reach it only through a field such as the one in
 * Q2ConfigResponseEntity.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class BrandingConfigurations implements Serializable {


    /**
     * The SerializedName keys, not the field names, must match the JSON, so a field can be renamed
     * safely but changing a key stops that flag from being read.
     */
    @SerializedName("disable_branding_bar")
    private boolean disableBrandingBar;
    @SerializedName("disable_mobile_left_menu")
    private boolean disableMobileLeftMenu;
    @SerializedName("disable_mobile_menu_button")
    private boolean disableMobileMenuButton;
    @SerializedName("left_align_logo")
    private boolean leftAlignLogo;

    /**
     * Takes the flags in the order branding bar, left menu, menu button, logo alignment; all four
     * are plain booleans, so swapping two at a call site still compiles. Without a no-argument
     * constructor, Gson builds instances without running this constructor.
     */
    public BrandingConfigurations(boolean q2ConfigDisableBrandingBar, boolean q2ConfigDisableMobileLeftMenu, boolean q2ConfigDisableMobileMenuButton, boolean q2ConfigLeftAlignLogo) {
        this.disableBrandingBar = q2ConfigDisableBrandingBar;
        this.disableMobileLeftMenu = q2ConfigDisableMobileLeftMenu;
        this.disableMobileMenuButton = q2ConfigDisableMobileMenuButton;
        this.leftAlignLogo = q2ConfigLeftAlignLogo;
    }

    public boolean isDisableBrandingBar() {
        return disableBrandingBar;
    }

    public void setDisableBrandingBar(boolean disableBrandingBar) {
        this.disableBrandingBar = disableBrandingBar;
    }

    public boolean isDisableMobileLeftMenu() {
        return disableMobileLeftMenu;
    }

    public void setDisableMobileLeftMenu(boolean disableMobileLeftMenu) {
        this.disableMobileLeftMenu = disableMobileLeftMenu;
    }

    public boolean isDisableMobileMenuButton() {
        return disableMobileMenuButton;
    }

    public void setDisableMobileMenuButton(boolean disableMobileMenuButton) {
        this.disableMobileMenuButton = disableMobileMenuButton;
    }

    public boolean isLeftAlignLogo() {
        return leftAlignLogo;
    }

    public void setLeftAlignLogo(boolean leftAlignLogo) {
        this.leftAlignLogo = leftAlignLogo;
    }
}
