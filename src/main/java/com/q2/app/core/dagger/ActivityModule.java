/*
 * Holds the Activity given at construction and returns it from an activity-scoped provider method.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @PerActivity
    Activity activity() {
        return this.activity;
    }
}
