/*
 * One account in a list response, with an id and name, its data elements, an extended record and
 * its export formats.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class AccountListItemResponseEntity{

    public int accountId;

    public String accountName;

    public ArrayList<AccountDataElementResponseEntity> dataElements;

    public AccountExtendedResponseEntity extended;

    public ArrayList<AccountExportFormatResponseEntity> exportFormats;

    /**
     * Creates empty lists and a fresh extended record so these three are never null at the start;
     * accountName stays null until it is set.
     */
    public AccountListItemResponseEntity()
    {
        accountId = 0;
        dataElements = new ArrayList<AccountDataElementResponseEntity>();
        extended = new AccountExtendedResponseEntity();
        exportFormats = new ArrayList<AccountExportFormatResponseEntity>();
    }
}
