/*
 * Provider that obtains an InputMethodManager from a FingerprintModule, given a context from
 * another provider, and rejects null.
 */
package com.q2.app.core.dagger;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FingerprintModule_ProvidesInputMethodManagerFactory implements Provider<InputMethodManager> {
  private final FingerprintModule module;

  private final Provider<Context> contextProvider;

  public FingerprintModule_ProvidesInputMethodManagerFactory(FingerprintModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    // Each get() fetches a context from contextProvider and asks the module again; nothing is
    // cached here.
    return providesInputMethodManager(module, contextProvider.get());
  }

  /**
   * Throws a NullPointerException with the given message when the module returns null, so callers
   * never receive a null manager.
   */
  public static InputMethodManager providesInputMethodManager(FingerprintModule instance,
      Context context) {
    InputMethodManager instance_ = instance.providesInputMethodManager(context);
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  /**
   * Only stores the two arguments; neither is used until get().
   */
  public static FingerprintModule_ProvidesInputMethodManagerFactory create(
      FingerprintModule module, Provider<Context> contextProvider) {
    return new FingerprintModule_ProvidesInputMethodManagerFactory(module, contextProvider);
  }
}
