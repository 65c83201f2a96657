/*
 * Builds an AbstractActivityComponent from an ActivityModule and an ApplicationComponent, and the
 * builder requires both. Construction runs builder(), then the setters, then build(), the private
 * constructor and initialize(), which wraps the module's Activity factory in a caching DoubleCheck
 * provider. After that, activity() returns that one cached Activity on every call.
 */
package com.q2.app.core.dagger;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAbstractActivityComponent implements AbstractActivityComponent {
  private Provider<Activity> activityProvider;

  private DaggerAbstractActivityComponent(ActivityModule activityModuleParam,
      ApplicationComponent applicationComponentParam) {

    initialize(activityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Wraps the factory with DoubleCheck.provider so the Activity binding is created once per component.
    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
  }

  /**
   * Returns the same Activity each time, since the provider keeps the first result.
   */
  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws if either required input was never set; the setters already reject null arguments.
     */
    public AbstractActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAbstractActivityComponent(activityModule, applicationComponent);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
