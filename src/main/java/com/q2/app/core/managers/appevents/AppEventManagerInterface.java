package com.q2.app.core.managers.appevents;

import com.q2.app.core.events.core.AppEvent;

/**
 * Interface to describe behavior for sending AppEvents to third party consumers.
 */
public interface AppEventManagerInterface
{

    /**
     * Handles an event for third party tracking (if applicable)
     *
     * @param event     Event to track
     * @param eventData Supporting data (applicable to only certain events)
     */
    void handleEvent(AppEvent event, String eventData);
}
