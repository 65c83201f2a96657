/*
 * Application-level component contract that injects the core application and exposes the
 * Application.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import com.q2.app.core.CoreApplication;

public interface ApplicationComponent {

    void inject(CoreApplication application);

    Application application();
}
