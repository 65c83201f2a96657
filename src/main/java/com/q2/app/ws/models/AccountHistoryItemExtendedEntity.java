/*
 * Serializable extended detail for one history transaction, holding ids, check numbers, amounts,
 * dates and type codes.
 */
package com.q2.app.ws.models;

import java.io.Serializable;

public class AccountHistoryItemExtendedEntity implements Serializable {

    public int allTransactionTypes;

    public String baiCode;

    public String checkNumber;

    /**
     * The check number is held both as the string checkNumber and as this long; nothing in this
     * class keeps the two in step.
     */
    public long checkNumberNumeric;

    public String description;

    public String dorC;

    public long hostAccountId;

    public int hostTranCodeId;

    public long hostTranNumber;

    public long imageNumber;

    public int ofxCheckNumHandling;

    public String ofxTranType;

    public String postDate;

    public String runningBalance;

    public Boolean showImage;

    public Boolean showTransactionItemDetail;

    /**
     * signedTxnAmount and txnAmount are separate longs; this class does not derive one from the
     * other.
     */
    public long signedTxnAmount;

    public long transactionId;

    public String transactionType;

    public long txnAmount;

    /**
     * Defaults give empty strings, zero numbers and false Boolean flags, so a new instance holds
     * no nulls.
     */
    public AccountHistoryItemExtendedEntity()
    {
        allTransactionTypes = 0;
        baiCode = "";
        checkNumber = "";
        checkNumberNumeric = 0;
        description = "";
        dorC = "";
        hostAccountId = 0;
        hostTranCodeId = 0;
        hostTranNumber = 0;
        imageNumber = 0;
        ofxCheckNumHandling = 0;
        ofxTranType = "";
        postDate = "";
        runningBalance = "";
        showImage = false;
        showTransactionItemDetail = false;
        signedTxnAmount = 0;
        transactionId = 0;
        transactionType = "";
        txnAmount = 0;
    }
}
