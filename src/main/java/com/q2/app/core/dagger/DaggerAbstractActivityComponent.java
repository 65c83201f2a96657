package com.q2.app.core.dagger;

import android.app.Activity;

import d.b.b_2;

import e.a.a;

/**
 * Generated implementation of AbstractActivityComponent built only through its Builder.
 */
public final class DaggerAbstractActivityComponent implements AbstractActivityComponent {
  private a<Activity> activityProvider;

  private DaggerAbstractActivityComponent(ActivityModule activityModuleParam,
      ApplicationComponent applicationComponentParam) {

    initialize(activityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The application component argument is accepted but not read here.
   */
  private void initialize(final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Wraps the factory with d.b.a.a so the Activity binding is created once per component.
    this.activityProvider =
        d.b.a.a(ActivityModule_ActivityFactory.create(activityModuleParam));
  }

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
     * Both the activity module and the application component must be set or build() fails here.
     */
    public AbstractActivityComponent build() {
      b_2.a(activityModule, ActivityModule.class);
      b_2.a(applicationComponent, ApplicationComponent.class);
      return new DaggerAbstractActivityComponent(activityModule, applicationComponent);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Setting a null module is rejected at the setter, not deferred to build().
      this.activityModule = b_2.b(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = b_2.b(applicationComponent);
      return this;
    }
  }
}
