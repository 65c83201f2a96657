package com.q2.app.core.events.mrdc;

/**
 *  Event dispatched after the accounts are loaded.
 */
public class AccountsLoadedEvent {

    /**
     * No payload; receivers must load the accounts themselves.
     */
    public AccountsLoadedEvent() {
    }

}
