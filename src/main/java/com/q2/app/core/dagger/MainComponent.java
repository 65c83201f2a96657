/*
 * Activity-scoped component that adds MainActivity injection to the activity accessor.
 */
package com.q2.app.core.dagger;

import com.q2.app.core.ui.MainActivity;

@PerActivity
public interface MainComponent extends AbstractActivityComponent {

	void inject(MainActivity mActivity);
}
