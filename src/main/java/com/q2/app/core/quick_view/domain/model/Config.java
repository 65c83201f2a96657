/*
 * Mutable holder for a Quick View configuration: header, footer and acceptance texts, chosen
 * account ids and a maximum account count. It carries no logic and is delivered through
 * QvConfigCallback.
 */
package com.q2.app.core.quick_view.domain.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class Config {
    private String acceptanceText;
    /**
     * The contract's error codes describe the rules for this list: it must not be empty
     * (QUICK_VIEW_ERROR_CONFIGURATION_NO_ACCOUNTS), must not exceed maxAccounts, and each id must
     * exist for the user.
     */
    private ArrayList<Integer> accountIds;
    private String footerText;
    private String headerText;
    private int maxAccounts;

    public String getAcceptanceText() {
        return acceptanceText;
    }

    public ArrayList<Integer> getAccountIds() {
        return accountIds;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getMaxAccounts() {
        return maxAccounts;
    }

    public void setAcceptanceText(String acceptanceText) {
        this.acceptanceText = acceptanceText;
    }

    public void setAccountIds(ArrayList<Integer> accountIds) {
        this.accountIds = accountIds;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMaxAccounts(int maxAccounts) {
        this.maxAccounts = maxAccounts;
    }
}
