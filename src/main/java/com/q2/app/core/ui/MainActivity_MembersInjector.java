/*
 * Dagger members injector that fills MainActivity's fingerprint and keystore dependencies from six
 * providers. The providers are stored once, at construction or through create(). Each
 * injectMembers call asks every provider for a value and assigns it to the matching field of the
 * given activity, always in the same fixed order. The static inject methods each set a single
 * field and can also be used on their own.
 */
package com.q2.app.core.ui;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import dagger.MembersInjector;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<KeyguardManager> mKeyguardManagerProvider;

  private final Provider<FingerprintManager> mFingerprintManagerProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<KeyStore> mKeyStoreProvider;

  private final Provider<KeyGenerator> mKeyGeneratorProvider;

  private final Provider<Cipher> mCipherProvider;

  /**
   * Stores the providers without calling them; no value is obtained until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<KeyguardManager> mKeyguardManagerProvider,
      Provider<FingerprintManager> mFingerprintManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<KeyStore> mKeyStoreProvider,
      Provider<KeyGenerator> mKeyGeneratorProvider,
      Provider<Cipher> mCipherProvider) {
    this.mKeyguardManagerProvider = mKeyguardManagerProvider;
    this.mFingerprintManagerProvider = mFingerprintManagerProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mKeyStoreProvider = mKeyStoreProvider;
    this.mKeyGeneratorProvider = mKeyGeneratorProvider;
    this.mCipherProvider = mCipherProvider;
  }

  /**
   * Factory entry point, equivalent to the constructor, that returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<KeyguardManager> mKeyguardManagerProvider,
      Provider<FingerprintManager> mFingerprintManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<KeyStore> mKeyStoreProvider,
      Provider<KeyGenerator> mKeyGeneratorProvider,
      Provider<Cipher> mCipherProvider) {
    return new MainActivity_MembersInjector(
        mKeyguardManagerProvider,
        mFingerprintManagerProvider,
        mSharedPreferencesProvider,
        mKeyStoreProvider,
        mKeyGeneratorProvider,
        mCipherProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() is called again on every injection, so whether two activities share an instance
    // depends on how each provider is bound.
    injectMKeyguardManager(instance, mKeyguardManagerProvider.get());
    injectMFingerprintManager(instance, mFingerprintManagerProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMKeyStore(instance, mKeyStoreProvider.get());
    injectMKeyGenerator(instance, mKeyGeneratorProvider.get());
    injectMCipher(instance, mCipherProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity's field must be visible to this package.
   */
  public static void injectMKeyguardManager(
      MainActivity instance, KeyguardManager mKeyguardManager) {
    instance.mKeyguardManager = mKeyguardManager;
  }

  public static void injectMFingerprintManager(
      MainActivity instance, FingerprintManager mFingerprintManager) {
    instance.mFingerprintManager = mFingerprintManager;
  }

  public static void injectMSharedPreferences(
      MainActivity instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMKeyStore(MainActivity instance, KeyStore mKeyStore) {
    instance.mKeyStore = mKeyStore;
  }

  public static void injectMKeyGenerator(
      MainActivity instance, KeyGenerator mKeyGenerator) {
    instance.mKeyGenerator = mKeyGenerator;
  }

  public static void injectMCipher(MainActivity instance, Cipher mCipher) {
    instance.mCipher = mCipher;
  }
}
