/*
 * Provider that reads the stored context from a ContextModule and rejects a null value.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ContextFactory implements Provider<Context> {
  private final ContextModule module;

  public ContextModule_ContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  /**
   * Called by get() and directly by DaggerQuickViewComponent; throws a NullPointerException with
   * the given message when the module yields null.
   */
  public static Context context(ContextModule instance) {
    Context instance_ = instance.context();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static ContextModule_ContextFactory create(ContextModule module) {
    return new ContextModule_ContextFactory(module);
  }
}
