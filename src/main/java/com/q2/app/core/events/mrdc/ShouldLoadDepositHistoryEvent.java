package com.q2.app.core.events.mrdc;

/**
 * Signals that the remote deposit capture history should be loaded.
 */
public class ShouldLoadDepositHistoryEvent {
    /**
     * Pure signal with no data.
     */
    public ShouldLoadDepositHistoryEvent(){
    }
}
