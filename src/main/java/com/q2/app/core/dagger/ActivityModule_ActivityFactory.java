/*
 * Provider that obtains the Activity from an ActivityModule and rejects a null result.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ActivityFactory implements Provider<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return activity(module);
  }

  /**
   * Both get() and the components use this shared static path, and it throws a
   * NullPointerException with the given message if the module returns null.
   */
  public static Activity activity(ActivityModule instance) {
    Activity instance_ = instance.activity();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static ActivityModule_ActivityFactory create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }
}
