/*
 * Holds three on/off alert channel flags, which PushLocalStorage stores as Gson JSON keyed by the
 * field names. equals compares only these three flags.
 */
package com.q2.push.data.model;

public class PushChannels {

    private boolean accountAlertsEnabled;
    private boolean secAlertsEnabled;
    private boolean sacEnabled;

    /**
     * All flags start false. This instance is the storage default when no channels were saved, and
     * the constructor Gson uses when deserializing.
     */
    public PushChannels() {
        this(false, false, false);
    }

    public PushChannels(boolean accountAlertsEnabled, boolean secAlertsEnabled, boolean sacEnabled) {
        this.accountAlertsEnabled = accountAlertsEnabled;
        this.secAlertsEnabled = secAlertsEnabled;
        this.sacEnabled = sacEnabled;
    }

    public boolean isAccountAlertsEnabled() {
        return accountAlertsEnabled;
    }

    public boolean isSacEnabled() {
        return sacEnabled;
    }

    public boolean isSecAlertsEnabled() {
        return secAlertsEnabled;
    }

    public void setAccountAlertsEnabled(boolean accountAlertsEnabled) {
        this.accountAlertsEnabled = accountAlertsEnabled;
    }

    public void setSacEnabled(boolean sacEnabled) {
        this.sacEnabled = sacEnabled;
    }

    public void setSecAlertsEnabled(boolean secAlertsEnabled) {
        this.secAlertsEnabled = secAlertsEnabled;
    }

    /**
     * Any non-PushChannels argument, including null, fails the instanceof test and yields false.
     * Otherwise the result is true only when all three flags match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PushChannels)) {
            return false;
        }

        PushChannels pushChannels = (PushChannels)obj;

        if (pushChannels.isSacEnabled() != this.isSacEnabled() ||
                pushChannels.isSecAlertsEnabled() != this.isSecAlertsEnabled() ||
                pushChannels.isAccountAlertsEnabled() != this.isAccountAlertsEnabled()) {
            return false;
        }

        return true;
    }
}
