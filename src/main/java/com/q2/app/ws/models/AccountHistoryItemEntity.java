/*
 * Serializable record of one history transaction, with amount and dates as strings, ids as longs,
 * Boolean flags and a nested extended record.
 */
package com.q2.app.ws.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountHistoryItemEntity implements Serializable {

    public long accountId;

    public String amount;

    public String checkNumber;

    public String description;

    public AccountHistoryItemExtendedEntity extended;
    public ArrayList<String> extendedDescription;

    public Boolean hasTransactionDetails;

    public long hostTranNumber;

    public long imageNumber;

    public Boolean isDebit;

    public String postedDate;

    /**
     * This runningBalance is a long, while the nested extended record keeps its own runningBalance
     * as a String.
     */
    public long runningBalance;

    public Boolean showDetail;

    public Boolean showImage;

    public int tranCode;

    public long transactionId;

    public String transactionType;

    /**
     * Fills every field so none starts null: strings empty, numbers zero, Boolean flags false, an
     * empty extendedDescription list and a fresh extended record that sets its own defaults.
     */
    public AccountHistoryItemEntity()
    {
        accountId = 0;
        amount = "";
        checkNumber = "";
        description = "";
        extended = new AccountHistoryItemExtendedEntity();
        extendedDescription = new ArrayList<String>();
        hasTransactionDetails = false;
        hostTranNumber = 0;
        imageNumber = 0;
        isDebit = false;
        postedDate = "";
        runningBalance = 0;
        showDetail = false;
        showImage = false;
        tranCode = 0;
        transactionId = 0;
        transactionType = "";
    }
}
