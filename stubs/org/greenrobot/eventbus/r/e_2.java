// Stands in for EventBus's SubscriberMethodInfo under the short name r.e_2 that EventBusIndex uses.
package org.greenrobot.eventbus.r;

import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class e_2 extends SubscriberMethodInfo {
    public e_2(String methodName, Class<?> eventType) {
        super(methodName, eventType);
    }
}
