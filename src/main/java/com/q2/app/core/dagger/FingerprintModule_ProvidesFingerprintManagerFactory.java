/*
 * Provider that asks a FingerprintModule for a FingerprintManager built from a context that
 * another provider supplies.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesFingerprintManagerFactory implements Provider<FingerprintManager> {
  private final FingerprintModule module;

  private final Provider<Context> contextProvider;

  public FingerprintModule_ProvidesFingerprintManagerFactory(FingerprintModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FingerprintManager get() {
    // Fetches a context from contextProvider on each call before asking the module.
    return providesFingerprintManager(module, contextProvider.get());
  }

  /**
   * Returns the module's result directly. Unlike the neighbouring factories it has no null check,
   * so null passes through to the caller.
   */
  public static FingerprintManager providesFingerprintManager(FingerprintModule instance,
      Context context) {
    return instance.providesFingerprintManager(context);
  }

  public static FingerprintModule_ProvidesFingerprintManagerFactory create(
      FingerprintModule module, Provider<Context> contextProvider) {
    return new FingerprintModule_ProvidesFingerprintManagerFactory(module, contextProvider);
  }
}
