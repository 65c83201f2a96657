/*
 * Turns one RdcHistoryEntity into display-ready strings once, at construction, so the adapter
 * binds them with no further formatting. The amount gets a leading dollar sign, the date is
 * converted by DateFormatter, and the check and transaction numbers get fixed prefixes.
 */
package com.q2.app.core.mrdc.DepositHistory;

import com.q2.app.core.utils.DateFormatter;
import com.q2.app.ws.models.RdcHistoryEntity;

public class DepositHistoryItem {

    private String mStatus;
    private String mAccountText;
    private String mCheckNumber;
    private String mAmount;
    private String mUsername;
    private String mDepositDate;
    private String mTransactionId;

    public DepositHistoryItem(RdcHistoryEntity rdcHistoryEntity) {
        mAccountText = rdcHistoryEntity.accountText;
        mAmount = formatAmount(rdcHistoryEntity.amount);
        mUsername = rdcHistoryEntity.createdBy;
        mDepositDate = DateFormatter.convertISO8601toDD_MM_YY(rdcHistoryEntity.depositDate);
        // Check number 1042 becomes "Check #1042". Because of string concatenation, a null check
        // number becomes "Check #null".
        mCheckNumber = "Check #" + rdcHistoryEntity.checkNumber;
        mTransactionId = "Conf# " + rdcHistoryEntity.transactionId;
        mStatus = rdcHistoryEntity.status;
    }

    /**
     * Adds a dollar sign unless one is already the first character: "12.50" becomes "$12.50",
     * while "$12.50" is returned unchanged. An empty string throws StringIndexOutOfBoundsException
     * from charAt, and null throws NullPointerException.
     */
    private String formatAmount(String str) {
        if(str.charAt(0) == '$') {
            return str;
        }
        return "$".concat(str);

    }

    public String getAccountText() {
        return mAccountText;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCheckNumber() {
        return mCheckNumber;
    }

    public String getDepositDate() {
        return mDepositDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getUsername() {
        return mUsername;
    }

    @Override
    public String toString() {
        // Joins the display strings with no separators between them.
        return mAccountText + mAmount + mCheckNumber + mUsername + mDepositDate + mTransactionId;
    }
}
