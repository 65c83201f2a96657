/*
 * Holds the Application passed at construction and returns it unchanged to the component's
 * application provider.
 */
package com.q2.app.core.dagger;

import android.app.Application;

public class CoreApplicationModule {

    private final Application application;

    public CoreApplicationModule(Application application) {
        this.application = application;
    }

    Application application() {
        return application;
    }
}
