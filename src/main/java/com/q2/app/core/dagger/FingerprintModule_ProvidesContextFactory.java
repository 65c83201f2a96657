/*
 * Provider that reads the context a FingerprintModule supplies and rejects null.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesContextFactory implements Provider<Context> {
  private final FingerprintModule module;

  public FingerprintModule_ProvidesContextFactory(FingerprintModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  /**
   * Shared by get() and DaggerMainComponent's getters, which call it afresh for each keyguard
   * manager, fingerprint manager and shared preferences lookup; a null context throws.
   */
  public static Context providesContext(FingerprintModule instance) {
    Context instance_ = instance.providesContext();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesContextFactory create(FingerprintModule module) {
    return new FingerprintModule_ProvidesContextFactory(module);
  }
}
