// Stands in for EventBus's SubscriberInfo under the short name r.c_2 that EventBusIndex uses.
package org.greenrobot.eventbus.r;

import org.greenrobot.eventbus.meta.SubscriberInfo;

public interface c_2 extends SubscriberInfo {
    default Class<?> b() {
        return getSubscriberClass();
    }
}
