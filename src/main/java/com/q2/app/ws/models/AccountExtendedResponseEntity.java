/*
 * Serializable flat holder of one account's extended details: descriptions, two numbered balance
 * slots, display balances, customer identifiers in plain and masked form, product and product-type
 * data, ordering values and running-balance flags. It has no constructor and no logic, so every
 * field starts at Java's default: null for strings, zero for ints and false for booleans. Values
 * are set directly on the public fields.
 */
package com.q2.app.ws.models;

import java.io.Serializable;

public class AccountExtendedResponseEntity implements Serializable {

    public String accountDesc;

    public String accountNumberInternal;

    public String aprOrApy;

    public int access;

    /**
     * balance1, balanceName1, balanceType1 and the two description fields ending in 1 form the
     * first slot, and the fields ending in 2 form the second; AccountItem uses the same names for
     * its slots.
     */
    public String balance1;

    public String balance2;

    public String balanceAdditionalDescription1;

    public String balanceAdditionalDescription2;

    public String balanceDescription1;

    public String balanceDescription2;

    public String balanceName1;

    public String balanceName2;

    public String balanceType1;

    public String balanceType2;

    public String balanceToDisplay;

    public String balanceToDisplayDescription;

    public String balanceToDisplayTransferTo;

    public String balanceToDisplayTransferToDescription;

    public String cif;

    public String cifExternal;

    public String cifInternal;

    /**
     * The date and its format are both kept as plain strings; nothing here parses or checks them.
     */
    public String dataAsOfDate;

    public String dataAsOfDateFormat;

    public String defaultPaymentAmountTransferFrom;

    public String defaultPaymentAmountTransferFromDescription;

    /**
     * displayOrder and userDisplayOrder are separate ints, both zero until set.
     */
    public int displayOrder;

    public String hydraProductCode;

    public String hydraProductTypeCode;

    public int hostAccountId;

    public String linkType;

    public String maskedCifExternal;

    public String maskedCifInternal;

    public String nickName;

    public String productName;

    public int productId;

    public int productTypeId;

    public String productTypeDynNavId;

    public String productTypeName;

    public String productTypeVoiceFile;

    public String productVoiceFile;

    public int userId;

    public boolean allowInterest;

    public boolean allowPrincipal;

    public String sortValue;

    public boolean displayRunningBalance;

    public int userDisplayOrder;

    public int historyCount;

    public String historyCountType;

    public String mobilityDashboardBalance;

    public String mobilityDashboardBalanceDescription;

    public boolean hasPendingMemos;

    public String runningBalanceHadeNameToUse;

    public boolean calculateRunningBalanceForMemos;

    public boolean calculateRunningBalanceForyHistory;

    public boolean isExternalAccount;
}
