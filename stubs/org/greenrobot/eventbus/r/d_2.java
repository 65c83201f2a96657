// Stands in for EventBus's SubscriberInfoIndex under the short name r.d_2 that EventBusIndex implements.
package org.greenrobot.eventbus.r;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public interface d_2 extends SubscriberInfoIndex {
    @Override
    c_2 getSubscriberInfo(Class<?> subscriberClass);
}
