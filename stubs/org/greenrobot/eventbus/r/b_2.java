// Stands in for EventBus's SimpleSubscriberInfo under the short name r.b_2 that EventBusIndex uses;
// the real class does the work.
package org.greenrobot.eventbus.r;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public class b_2 extends SimpleSubscriberInfo implements c_2 {
    public b_2(Class<?> subscriberClass, boolean shouldCheckSuperclass, e_2[] methodInfos) {
        super(subscriberClass, shouldCheckSuperclass, methodInfos);
    }
}
