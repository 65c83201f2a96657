/*
 * Builds a QuickViewComponent from a ContextModule, the only input build() requires. Nothing is
 * cached, so every getQvRegistration() or getQvData() call creates new objects. getQvData() builds
 * a repository from three things: a fresh LocalStorage, a fresh QuickViewRegistration that gets
 * another fresh LocalStorage, and the application context. It then wraps that repository in
 * QuickViewData.
 */
package com.q2.app.core.dagger;

import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.quick_view.use_cases.QuickViewData;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.utils.use_cases.LocalStorage;

import dagger.internal.Preconditions;

public final class DaggerQuickViewComponent implements QuickViewComponent {
  private final ContextModule contextModule;

  private DaggerQuickViewComponent(ContextModule contextModuleParam) {
    this.contextModule = contextModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call constructs a new storage object from the context held by contextModule.
   */
  private LocalStorage getLocalStorage() {
    return QuickViewModule_ProvideLocalStorageFactory.provideLocalStorage(ContextModule_ContextFactory.context(contextModule));
  }

  private QuickViewContract.Repository getRepository() {
    return QuickViewModule_ProvideRepositoryFactory.provideRepository(getLocalStorage(), getQvRegistration(), ContextModule_ContextFactory.context(contextModule));
  }

  @Override
  public QuickViewRegistration getQvRegistration() {
    return new QuickViewRegistration(getLocalStorage());
  }

  @Override
  public QuickViewData getQvData() {
    return new QuickViewData(getRepository());
  }

  public static final class Builder {
    private ContextModule contextModule;

    private Builder() {
    }

    /**
     * Throws if contextModule(...) was never called; the setter rejects null.
     */
    public QuickViewComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new DaggerQuickViewComponent(contextModule);
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder quickViewModule(QuickViewModule quickViewModule) {
      Preconditions.checkNotNull(quickViewModule);
      return this;
    }
  }
}
