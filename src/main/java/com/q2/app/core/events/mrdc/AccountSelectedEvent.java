/*
 * Event holding one RdcAccountEntity, stored by reference in the constructor and only read back
 * through its getter.
 */
package com.q2.app.core.events.mrdc;

import com.q2.app.ws.models.RdcAccountEntity;

public class AccountSelectedEvent {

    private RdcAccountEntity mAccountEntity;

    public AccountSelectedEvent(RdcAccountEntity accountEntity){
        mAccountEntity = accountEntity;
    }

    public RdcAccountEntity getAccountEntity() {
        return mAccountEntity;
    }
}
