/*
 * Holds per-user feature and permission flags decoded by Gson from a capabilities JSON reply, one
 * boolean per key, read through public fields with no accessor methods. Gson maps each key through
 * its @SerializedName annotation after the no-argument constructor has set every flag to false. A
 * key missing from the reply therefore leaves that capability switched off. The object has no
 * behaviour of its own, so callers test the flags directly.
 */
package com.q2.app.ws.models;

import com.google.gson.annotations.SerializedName;

/**
 * Silences IDE inspections for members that look unused or wider than needed, since Gson reaches
 * them by reflection rather than through direct calls.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CapabilitiesResponseEntity {
    // Each annotation value repeats its field name exactly, and keys are case-sensitive, so
    // renaming a Java field keeps the JSON mapping only while its annotation string stays
    // unchanged.
    @SerializedName("allowMobileAuthorizations")
    public boolean allowMobileAuthorizations;

    @SerializedName("allowMobileEnrollment")
    public boolean allowMobileEnrollment;

    @SerializedName("canAcceptPDFDisclaimers")
    public boolean canAcceptPDFDisclaimers;

    @SerializedName("canChangeLoginName")
    public boolean canChangeLoginName;

    @SerializedName("canManageCompanyPolicy")
    public boolean canManageCompanyPolicy;

    @SerializedName("canManageUserRoles")
    public boolean canManageUserRoles;

    @SerializedName("canManageUsers")
    public boolean canManageUsers;

    @SerializedName("hasAchBatchRights")
    public boolean hasAchBatchRights;

    @SerializedName("hasAchCollectionRights")
    public boolean hasAchCollectionRights;

    @SerializedName("hasAchPassThruRights")
    public boolean hasAchPassThruRights;

    @SerializedName("hasAchPaymentRights")
    public boolean hasAchPaymentRights;

    @SerializedName("hasAchReceiptRights")
    public boolean hasAchReceiptRights;

    // Stored as its own flag from the reply; nothing in this class derives it from the individual
    // ACH or wire rights.
    @SerializedName("hasAnyDualAuthRights")
    public boolean hasAnyDualAuthRights;

    @SerializedName("hasChallengeCodeRights")
    public boolean hasChallengeCodeRights;

    @SerializedName("hasChangeOfAddressRights")
    public boolean hasChangeOfAddressRights;

    @SerializedName("hasCheckReorderRights")
    public boolean hasCheckReorderRights;

    @SerializedName("hasExternalTransferRights")
    public boolean hasExternalTransferRights;

    @SerializedName("hasFundsTransferRights")
    public boolean hasFundsTransferRights;

    @SerializedName("hasInternationalWireRights")
    public boolean hasInternationalWireRights;

    @SerializedName("hasMobileBillpayRights")
    public boolean hasMobileBillpayRights;

    @SerializedName("hasPayrollRights")
    public boolean hasPayrollRights;

    @SerializedName("hasRemoteDepositCaptureRights")
    public boolean hasRemoteDepositCaptureRights;

    @SerializedName("hasSendCheckRights")
    public boolean hasSendCheckRights;

    @SerializedName("hasStopPaymentRights")
    public boolean hasStopPaymentRights;

    @SerializedName("hasTaxPaymentRights")
    public boolean hasTaxPaymentRights;

    @SerializedName("hasTextBankingRights")
    public boolean hasTextBankingRights;

    @SerializedName("hasWireTransferRights")
    public boolean hasWireTransferRights;

    // Gson binds to fields rather than bean getters, so the is prefix stays part of the JSON key
    // and is not stripped the way a JavaBeans property name would be.
    @SerializedName("isAntiPhishingVisible")
    public boolean isAntiPhishingVisible;

    @SerializedName("isBillPayEnrolled")
    public boolean isBillPayEnrolled;

    // This and the following isCreateRestricted flags are separate keys from the matching
    // has...Rights flags, and the class enforces no relation between a right and its restriction.
    @SerializedName("isCreateRestrictedAchBatch")
    public boolean isCreateRestrictedAchBatch;

    @SerializedName("isCreateRestrictedAchCollection")
    public boolean isCreateRestrictedAchCollection;

    @SerializedName("isCreateRestrictedAchPayment")
    public boolean isCreateRestrictedAchPayment;

    @SerializedName("isCreateRestrictedAchReceipt")
    public boolean isCreateRestrictedAchReceipt;

    @SerializedName("isCreateRestrictedAchWireDomestic")
    public boolean isCreateRestrictedAchWireDomestic;

    @SerializedName("isCreateRestrictedInternationalWire")
    public boolean isCreateRestrictedInternationalWire;

    @SerializedName("isCreateRestrictedPayroll")
    public boolean isCreateRestrictedPayroll;

    @SerializedName("mobileSettingsVisible")
    public boolean mobileSettingsVisible;

    @SerializedName("requireMFAToEditChallengeCode")
    public boolean requireMFAToEditChallengeCode;

    // Gson calls this no-argument constructor before filling fields, so these assignments act as
    // the defaults for keys the server omits.
    public CapabilitiesResponseEntity() {
        // Java would leave a boolean field false anyway; listing every flag here keeps the
        // defaults next to the field list, and a new flag needs a matching line to follow the
        // pattern.
        this.allowMobileAuthorizations = false;
        this.allowMobileEnrollment = false;
        this.canAcceptPDFDisclaimers = false;
        this.canChangeLoginName = false;
        this.canManageCompanyPolicy = false;
        this.canManageUserRoles = false;
        this.canManageUsers = false;
        this.hasAchBatchRights = false;
        this.hasAchCollectionRights = false;
        this.hasAchPassThruRights = false;
        this.hasAchPaymentRights = false;
        this.hasAchReceiptRights = false;
        this.hasAnyDualAuthRights = false;
        this.hasChallengeCodeRights = false;
        this.hasChangeOfAddressRights = false;
        this.hasCheckReorderRights = false;
        this.hasExternalTransferRights = false;
        this.hasFundsTransferRights = false;
        this.hasInternationalWireRights = false;
        this.hasMobileBillpayRights = false;
        this.hasPayrollRights = false;
        this.hasRemoteDepositCaptureRights = false;
        this.hasSendCheckRights = false;
        this.hasStopPaymentRights = false;
        this.hasTaxPaymentRights = false;
        this.hasTextBankingRights = false;
        this.hasWireTransferRights = false;
        this.isAntiPhishingVisible = false;
        this.isBillPayEnrolled = false;
        this.isCreateRestrictedAchBatch = false;
        this.isCreateRestrictedAchCollection = false;
        this.isCreateRestrictedAchPayment = false;
        this.isCreateRestrictedAchReceipt = false;
        this.isCreateRestrictedAchWireDomestic = false;
        this.isCreateRestrictedInternationalWire = false;
        this.isCreateRestrictedPayroll = false;
        this.mobileSettingsVisible = false;
        // Last of the 38 assignments, one per declared field, in declaration order.
        this.requireMFAToEditChallengeCode = false;
    }
}
