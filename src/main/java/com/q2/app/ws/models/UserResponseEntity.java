/*
 * Session, address-rule and user settings mapped from JSON by Gson, each field bound to its key
 * through SerializedName. The class has only the implicit no-argument constructor, so Gson runs
 * the field initializers, and any key the response omits keeps its default: 0, false, an empty
 * string, a boxed zero, or an empty capabilities object. Readers can therefore use most fields
 * without null checks for missing keys. However, a default cannot be told apart from a value the
 * server actually sent.
 */
package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

public class UserResponseEntity {
    /**
     * Each SerializedName key repeats its field name, so a Java field can be renamed without
     * breaking parsing as long as its annotation is left unchanged.
     */
    @SerializedName("accountExpectedWaitTime")
    public int accountExpectedWaitTime = 0;
    @SerializedName("accountMaximumWaitTime")
    public int accountMaximumWaitTime = 0;
    @SerializedName("allowDomesticWireBeneficiaryToHaveInternationalAddress")
    public boolean allowDomesticWireBeneficiaryToHaveInternationalAddress = false;
    @SerializedName("allowDomesticWireOriginatorToHaveInternationalAddress")
    public boolean allowDomesticWireOriginatorToHaveInternationalAddress = false;
    @SerializedName("allowInternationalAddressForSubsidiaries")
    public boolean allowInternationalAddressForSubsidiaries = false;
    @SerializedName("allowInternationalWireOriginatorToHaveInternationalAddress")
    public boolean allowInternationalWireOriginatorToHaveInternationalAddress = false;
    @SerializedName("deviceRegisterRequired")
    public boolean deviceRegisterRequired = false;
    @SerializedName("forceRecipientCategoryOfPpdOrCcd")
    public boolean forceRecipientCategoryOfPpdOrCcd = false;
    @SerializedName("initialUuxUrl")
    public String initialUuxUrl = "";
    @SerializedName("returnUrl")
    public String returnUrl = "";
    /**
     * The expiry time is kept as raw text and is not parsed into a date here.
     */
    @SerializedName("sessionExpiresAt")
    public String sessionExpiresAt = "";
    /**
     * The session timing values are plain ints that stay 0 when their keys are absent, so 0 cannot
     * signal whether the server set a value.
     */
    @SerializedName("sessionLifeTime")
    public int sessionLifeTime = 0;
    @SerializedName("sessionLifeWarningSeconds")
    public int sessionLifeWarningSeconds = 0;
    @SerializedName("sessionLockInMinutes")
    public int sessionLockInMinutes = 0;
    @SerializedName("sessionLockWarningSeconds")
    public int sessionLockWarningSeconds = 0;
    @SerializedName("sessionSlidingTimeOut")
    public int sessionSlidingTimeOut = 0;
    @SerializedName("snsUrl")
    public String snsUrl = "";
    @SerializedName("themeId")
    public String themeId = "";
    @SerializedName("themeIdInt")
    public int themeIdInt = 0;
    @SerializedName("token")
    public String token = "";
    @SerializedName("unreadMessages")
    public int unreadMessages = 0;
    /**
     * Because userId is a boxed Long rather than a long, it can hold null, and unboxing it needs a
     * null check.
     */
    @SerializedName("userId")
    public Long userId = new Long(0);
    @SerializedName("userName")
    public String userName = "";
    @SerializedName("workstation")
    public String workstation = "";
    /**
     * Nested object read from the capabilities key; the default instance means its members can be
     * reached without a null check when the key is absent.
     */
    @SerializedName("capabilities")
    public CapabilitiesResponseEntity capabilities = new CapabilitiesResponseEntity();
}
