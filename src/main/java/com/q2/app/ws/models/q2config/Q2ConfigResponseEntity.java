/*
 * Top-level configuration document parsed by Gson, with each field bound to its JSON key through
 * SerializedName and nested objects mapped to the other types in this package. No field has an
 * initializer, and every one is a boxed or reference type. As a result, any key the server omits
 * leaves null, and readers must null-check before unboxing a Boolean or Integer or reaching into a
 * nested object. This class and each nested configuration type implement Serializable.
 */
package com.q2.app.ws.models.q2config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Q2ConfigResponseEntity implements Serializable {

    @SerializedName("allow_skip_speed_bump")
    public Boolean allowSkipSpeedBump;
    /**
     * BrandingConfigurations is package-private, so code outside this package cannot name the type
     * of this field.
     */
    @SerializedName("branding_bar_config")
    public BrandingConfigurations brandingConfigurations;
    @SerializedName("browserEosNotification")
    public Boolean browserEosNotification;
    @SerializedName("callUsNumber")
    public String callUsNumber;
    @SerializedName("cdnBaseUrl")
    public String cdnBaseUrl;
    @SerializedName("cdnCustomerNumber")
    public String cdnCustomerNumber;
    @SerializedName("clientIP")
    public String clientIP;
    @SerializedName("complianceLogoUrl")
    public String complianceLogoUrl;
    /**
     * Parsed as a single String despite the plural key, so the JSON must hold a string or a number
     * here; an array makes Gson fail.
     */
    @SerializedName("compliance_logo_urls")
    public String complianceLogoUrls;
    @SerializedName("disable_account_reordering")
    public Boolean disableAccountReordering;
    @SerializedName("dts_extra_radio_require")
    public Boolean dtsExtraRadioRequire;
    @SerializedName("dts_extra_radio_show")
    public Boolean dtsExtraRadioShow;
    @SerializedName("dts_extra_textfield_require")
    public Boolean dtsExtraTextfieldRequire;
    @SerializedName("dts_extra_textfield_show")
    public Boolean dtsExtraTextfieldShow;
    /**
     * Kept as raw text; compiling it with java.util.regex.Pattern throws PatternSyntaxException if
     * the expression is malformed.
     */
    @SerializedName("emailRegEx")
    public String emailRegEx;
    @SerializedName("enableAccountInquiryLink")
    public Boolean enableAccountInquiryLink;
    @SerializedName("enableTransactionInquiryLink")
    public Boolean enableTransactionInquiryLink;
    @SerializedName("enablecurrencyexchangeplan")
    public Boolean enablecurrencyexchangeplan;
    @SerializedName("features")
    public Features features;
    @SerializedName("fetch_menu_after_accounts")
    public Boolean fetchMenuAfterAccounts;
    @SerializedName("fiName")
    public String fiName;
    /**
     * The offset stays as text and is not converted to a number or time zone here.
     */
    @SerializedName("fiTimeZoneOffset")
    public String fiTimeZoneOffset;
    @SerializedName("firstTimeUserText")
    public String firstTimeUserText;
    @SerializedName("firstTimeUserVisible")
    public Boolean firstTimeUserVisible;
    @SerializedName("fx_batch_enabled")
    public Boolean fxBatchEnabled;
    @SerializedName("fx_real_time_enabled")
    public Boolean fxRealTimeEnabled;
    @SerializedName("generalReturnUrl")
    public String generalReturnUrl;
    @SerializedName("goals_calltoaction_numtodisplay")
    public Integer goalsCalltoactionNumtodisplay;
    /**
     * Held as a String rather than a Boolean, so a JSON true arrives as the text true and is never
     * unboxed.
     */
    @SerializedName("hide_ac_cntr_credit_debit_footer")
    public String hideAcCntrCreditDebitFooter;
    @SerializedName("historyPostDateFormat")
    public String historyPostDateFormat;
    @SerializedName("isLocatorSearch")
    public Boolean isLocatorSearch;
    @SerializedName("isUuxLoginViewEnabled")
    public Boolean isUuxLoginViewEnabled;
    @SerializedName("languageCode")
    public String languageCode;
    @SerializedName("locationsVisible")
    public Boolean locationsVisible;
    @SerializedName("logon_name_allowed_char")
    public String logonNameAllowedChar;
    @SerializedName("maintenance")
    public Maintenance maintenance;
    /**
     * Version numbers stay as text, so a plain string comparison puts 10.0 before 9.0; any
     * comparison must parse the parts first.
     */
    @SerializedName("minimumAndroidVersion")
    public String minimumAndroidVersion;
    @SerializedName("minimumIosVersion")
    public String minimumIosVersion;
    @SerializedName("newsVisible")
    public Boolean newsVisible;
    @SerializedName("pfm")
    public Pfm pfm;
    @SerializedName("ratesVisible")
    public Boolean ratesVisible;
    @SerializedName("rdcsettings")
    public Rdcsettings rdcsettings;
    @SerializedName("showHades")
    public Boolean showHades;
    @SerializedName("smart_config")
    public SmartConfig smartConfig;
    @SerializedName("sync_billpay_rights")
    public Boolean syncBillpayRights;
    @SerializedName("tax_payer_id_edit_disabled")
    public Boolean taxPayerIdEditDisabled;
    @SerializedName("themeName")
    public String themeName;
    @SerializedName("thumb_nav_config")
    public ThumbNavConfig thumbNavConfig;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a String, Double,
     * Boolean, list or map.
     */
    @SerializedName("unsupportedDate")
    public Object unsupportedDate;
    @SerializedName("upgradeAndroidText")
    public String upgradeAndroidText;
    @SerializedName("upgradeAndroidUrl")
    public String upgradeAndroidUrl;
    @SerializedName("upgradeIosText")
    public String upgradeIosText;
    @SerializedName("upgradeIosUrl")
    public String upgradeIosUrl;
    @SerializedName("upgradeRequiredMessage")
    public String upgradeRequiredMessage;
    @SerializedName("upgradeRequiredTitle")
    public String upgradeRequiredTitle;
    @SerializedName("usernameCacheable")
    public Boolean usernameCacheable;
    @SerializedName("usernameCacheableText")
    public String usernameCacheableText;
    @SerializedName("version")
    public String version;
    /**
     * A missing key leaves this Integer null, and unboxing it into an int would then throw
     * NullPointerException.
     */
    @SerializedName("waitMultiplier")
    public Integer waitMultiplier;
    @SerializedName("webServiceTimeoutInSeconds")
    public Integer webServiceTimeoutInSeconds;

}
