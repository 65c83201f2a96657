/*
 * Holds a mutable unread message count; any int is accepted, with no range check.
 */
package com.q2.app.core.events.core;

public class UpdateUnreadCountEvent {
    private int unreadMessageCount;

    public UpdateUnreadCountEvent(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
