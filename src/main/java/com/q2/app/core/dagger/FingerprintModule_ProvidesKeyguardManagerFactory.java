/*
 * Provider that obtains a KeyguardManager from a FingerprintModule, using a context taken from
 * another provider, and rejects null.
 */
package com.q2.app.core.dagger;

import android.app.KeyguardManager;
import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesKeyguardManagerFactory implements Provider<KeyguardManager> {
  private final FingerprintModule module;

  private final Provider<Context> contextProvider;

  public FingerprintModule_ProvidesKeyguardManagerFactory(FingerprintModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyguardManager get() {
    // Calls contextProvider before the module, so a failure there stops the lookup before the
    // module is asked.
    return providesKeyguardManager(module, contextProvider.get());
  }

  /**
   * Throws a NullPointerException with the given message when the module returns null;
   * DaggerMainComponent calls this directly for each injection.
   */
  public static KeyguardManager providesKeyguardManager(FingerprintModule instance, Context context) {
    KeyguardManager instance_ = instance.providesKeyguardManager(context);
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesKeyguardManagerFactory create(FingerprintModule module,
      Provider<Context> contextProvider) {
    return new FingerprintModule_ProvidesKeyguardManagerFactory(module, contextProvider);
  }
}
