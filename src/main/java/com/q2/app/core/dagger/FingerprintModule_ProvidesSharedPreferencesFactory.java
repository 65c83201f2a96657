/*
 * Provider that obtains SharedPreferences from a FingerprintModule using a context from another
 * provider, and rejects null.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesSharedPreferencesFactory implements Provider<SharedPreferences> {
  private final FingerprintModule module;

  private final Provider<Context> contextProvider;

  public FingerprintModule_ProvidesSharedPreferencesFactory(FingerprintModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call pulls a context from contextProvider and asks the module again; results are not
    // cached.
    return providesSharedPreferences(module, contextProvider.get());
  }

  /**
   * Throws a NullPointerException with the given message when the module returns null;
   * DaggerMainComponent calls it directly with the module's own context.
   */
  public static SharedPreferences providesSharedPreferences(FingerprintModule instance,
      Context context) {
    SharedPreferences instance_ = instance.providesSharedPreferences(context);
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesSharedPreferencesFactory create(FingerprintModule module,
      Provider<Context> contextProvider) {
    return new FingerprintModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }
}
