/*
 * Provider that fetches the Application from a CoreApplicationModule and refuses a null result.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreApplicationModule_ApplicationFactory implements Provider<Application> {
  private final CoreApplicationModule module;

  public CoreApplicationModule_ApplicationFactory(CoreApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  /**
   * Used by get(); DaggerApplicationComponent wraps create(...) in DoubleCheck, so its result is
   * cached after the first successful call. Throws a NullPointerException if the module holds
   * null.
   */
  public static Application application(CoreApplicationModule instance) {
    Application instance_ = instance.application();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static CoreApplicationModule_ApplicationFactory create(CoreApplicationModule module) {
    return new CoreApplicationModule_ApplicationFactory(module);
  }
}
