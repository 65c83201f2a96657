/*
 * Serializable result of a history request, holding the transactions, their count, the oldest
 * transaction date and the error and wait fields.
 */
package com.q2.app.ws.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountHistoryEntity implements Serializable {

    public String oldestTransactionDate;

    public int transactionCount;

    public ArrayList<AccountHistoryItemEntity> transactions;

    public String endUserMessage;

    public int errorReturnCode;

    public String exceptionMessage;

    public int expectedWaitTime;

    /**
     * Sets every string to empty, every number to zero and the list to empty, so a new instance
     * holds no nulls; transactionCount is a separate field and nothing here ties it to the list's
     * size.
     */
    public AccountHistoryEntity()
    {
        oldestTransactionDate = "";
        transactionCount = 0;
        transactions = new ArrayList<AccountHistoryItemEntity>();
        endUserMessage = "";
        errorReturnCode = 0;
        exceptionMessage = "";
        expectedWaitTime = 0;
    }
}
