/*
 * Provider that asks a FingerprintModule for a KeyStore and rejects a null one.
 */
package com.q2.app.core.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.security.KeyStore;

public final class FingerprintModule_ProvidesKeystoreFactory implements Provider<KeyStore> {
  private final FingerprintModule module;

  public FingerprintModule_ProvidesKeystoreFactory(FingerprintModule module) {
    this.module = module;
  }

  @Override
  public KeyStore get() {
    return providesKeystore(module);
  }

  /**
   * Called by get(), by DaggerMainComponent for the injected key store, and again when building
   * the cipher. Each call reaches the module anew and throws on null.
   */
  public static KeyStore providesKeystore(FingerprintModule instance) {
    KeyStore instance_ = instance.providesKeystore();
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesKeystoreFactory create(FingerprintModule module) {
    return new FingerprintModule_ProvidesKeystoreFactory(module);
  }
}
