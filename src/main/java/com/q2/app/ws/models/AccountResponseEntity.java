/*
 * Serializable account response holding an element list, extended details, an id, account number
 * and short name, transfer-validity flags and display values.
 */
package com.q2.app.ws.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountResponseEntity implements Serializable {

    public ArrayList<AccountElementResponseEntity> elements;

    public AccountExtendedResponseEntity extended;

    public int id;

    public String accountNumber;

    public String shortName;

    public boolean validFundsTransferDestination;

    public boolean validFundsTransferSource;

    public String balanceToDisplay;

    public String labelToDisplay;

    public int colorCode;

    public String hydraProductTypeCode;

    public String hydraProductCode;

    /**
     * Only elements and extended are created here; every other field keeps Java's default of null,
     * zero or false.
     */
    public AccountResponseEntity()
    {
        elements = new ArrayList<AccountElementResponseEntity>();
        extended = new AccountExtendedResponseEntity();
    }
}
