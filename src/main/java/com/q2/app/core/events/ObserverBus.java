/*
 * Wraps greenrobot's EventBus behind a lazily created singleton. Unless test mode is on, the first
 * getInstance call installs a default bus built with the EventBusIndex subscriber index. Every
 * instance method then forwards to whichever bus BusInstanceHolder.getDefaultBus picks at call
 * time: the stored mock in test mode, otherwise EventBus.getDefault().
 */
package com.q2.app.core.events;

import com.q2.app.core.EventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;

public class ObserverBus {
    private static ObserverBus INSTANCE;

    private static class BusInstanceHolder {
        private static boolean IS_TEST_MODE = false;
        private static EventBus MOCK_INSTANCE = null;

        private static EventBus getDefaultBus() {
            return IS_TEST_MODE ? MOCK_INSTANCE : EventBus.getDefault();
        }
    }

    private ObserverBus() {
        // If test mode is already on at the first getInstance call, this class never installs the
        // indexed default, even if test mode is turned off later.
        if (!BusInstanceHolder.IS_TEST_MODE) {
            buildDefaultEventBusWithIndex();
        }
    }

    private void buildDefaultEventBusWithIndex() {
        try {

            EventBusBuilder builder =  EventBus.builder();
            builder.addIndex(new EventBusIndex());
            // installDefaultEventBus throws EventBusException when a default bus was already used
            // or set; the catch keeps that existing default, which then lacks the index.
            builder.installDefaultEventBus();

        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    public static ObserverBus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ObserverBus();
        }
        return INSTANCE;
    }

    /**
     * Both values are read on every call, so a switch takes effect at once; calling this before
     * the first getInstance also stops the index from being installed.
     */
    public static void setTestMode(boolean isTestMode, EventBus eventBus) {
        BusInstanceHolder.IS_TEST_MODE = isTestMode;
        BusInstanceHolder.MOCK_INSTANCE = eventBus;

    }

    public boolean defaultHasSubscriberForEvent(Class<?> eventClass) {
        return BusInstanceHolder.getDefaultBus().hasSubscriberForEvent(eventClass);
    }

    public <T> T getStickyEventFromDefault(Class<T> eventType) {
        return BusInstanceHolder.getDefaultBus().getStickyEvent(eventType);
    }

    public boolean isRegisteredToDefault(Object subscriber) {
        return BusInstanceHolder.getDefaultBus().isRegistered(subscriber);
    }

    public void postStickyToDefault(Object event) {
        BusInstanceHolder.getDefaultBus().postSticky(event);
    }

    public void postToDefault(Object event) {
        BusInstanceHolder.getDefaultBus().post(event);
    }

    public void registerToDefault(Object subscriber) {
        BusInstanceHolder.getDefaultBus().register(subscriber);
    }

    public boolean removeStickEventFromDefault(Object event) {
        return BusInstanceHolder.getDefaultBus().removeStickyEvent(event);
    }

    public <T> T removeStickyEventFromDefault(Class<T> eventType) {
        return BusInstanceHolder.getDefaultBus().removeStickyEvent(eventType);
    }

    public void unregisterFromDefault(Object subscriber) {
        BusInstanceHolder.getDefaultBus().unregister(subscriber);
    }
}
