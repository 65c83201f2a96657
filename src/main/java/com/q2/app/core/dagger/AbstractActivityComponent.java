/*
 * Declares a per-activity component contract that exposes the bound Activity.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

@PerActivity
public interface AbstractActivityComponent {

	Activity activity();
}
