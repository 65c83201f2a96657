/*
 * Builds an ApplicationComponent that requires a CoreApplicationModule.
 * builder().coreApplicationModule(...).build() constructs it. initialize() wraps the module's
 * Application factory in DoubleCheck, so application() returns one cached instance for the
 * component's lifetime.
 */
package com.q2.app.core.dagger;

import android.app.Application;

import com.q2.app.core.CoreApplication;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Assigned once in initialize(); caches the Application after its first retrieval.
   */
  private Provider<Application> applicationProvider;

  private DaggerApplicationComponent(CoreApplicationModule coreApplicationModuleParam) {

    initialize(coreApplicationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final CoreApplicationModule coreApplicationModuleParam) {
    this.applicationProvider =
        DoubleCheck.provider(CoreApplicationModule_ApplicationFactory.create(coreApplicationModuleParam));
  }

  @Override
  public void inject(CoreApplication application) {
  }

  @Override
  public Application application() {
    return applicationProvider.get();
  }

  public static final class Builder {
    private CoreApplicationModule coreApplicationModule;

    private Builder() {
    }

    /**
     * Throws if coreApplicationModule(...) was not called before build; the setter itself rejects
     * null.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(coreApplicationModule, CoreApplicationModule.class);
      return new DaggerApplicationComponent(coreApplicationModule);
    }

    public Builder coreApplicationModule(CoreApplicationModule coreApplicationModule) {
      this.coreApplicationModule = Preconditions.checkNotNull(coreApplicationModule);
      return this;
    }
  }
}
