/*
 * Provider that builds a Cipher from a FingerprintModule, using a KeyStore from another provider.
 */
package com.q2.app.core.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.security.KeyStore;

import javax.crypto.Cipher;

public final class FingerprintModule_ProvidesCipherFactory implements Provider<Cipher> {
  private final FingerprintModule module;

  private final Provider<KeyStore> keyStoreProvider;

  public FingerprintModule_ProvidesCipherFactory(FingerprintModule module,
      Provider<KeyStore> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public Cipher get() {
    // Pulls a key store from keyStoreProvider on every call, so the cipher is made with whatever
    // that provider returns at that moment.
    return providesCipher(module, keyStoreProvider.get());
  }

  /**
   * Throws a NullPointerException with the given message if the module returns a null cipher.
   */
  public static Cipher providesCipher(FingerprintModule instance, KeyStore keyStore) {
    Cipher instance_ = instance.providesCipher(keyStore);
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesCipherFactory create(FingerprintModule module,
      Provider<KeyStore> keyStoreProvider) {
    return new FingerprintModule_ProvidesCipherFactory(module, keyStoreProvider);
  }
}
