/*
 * Component contract exposing quick-view registration and data objects; its implementation creates
 * new ones per call.
 */
package com.q2.app.core.dagger;

import com.q2.app.core.quick_view.use_cases.QuickViewData;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;

public interface QuickViewComponent {
	QuickViewRegistration getQvRegistration();
	QuickViewData getQvData();
}
