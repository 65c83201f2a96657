/*
 * Provider that asks a FingerprintModule for a KeyGenerator and refuses a null result.
 */
package com.q2.app.core.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import javax.crypto.KeyGenerator;

public final class FingerprintModule_ProvidesKeyGeneratorFactory implements Provider<KeyGenerator> {
  private final FingerprintModule module;

  public FingerprintModule_ProvidesKeyGeneratorFactory(FingerprintModule module) {
    this.module = module;
  }

  @Override
  public KeyGenerator get() {
    return providesKeyGenerator(module);
  }

  /**
   * Used by get() and by DaggerMainComponent when injecting MainActivity. Each call reaches the
   * module again, and a null result throws a NullPointerException.
   */
  public static KeyGenerator providesKeyGenerator(FingerprintModule instance) {
    KeyGenerator instance_ = instance.providesKeyGenerator();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  /**
   * Wraps the module without calling it.
   */
  public static FingerprintModule_ProvidesKeyGeneratorFactory create(FingerprintModule module) {
    return new FingerprintModule_ProvidesKeyGeneratorFactory(module);
  }
}
