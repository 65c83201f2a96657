package com.q2.app.core.dagger;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import d.b.b_2;

import e.a.a;

/**
 * Factory for InputMethodManager built from a provided context on each get().
 */
public final class FingerprintModule_ProvidesInputMethodManagerFactory implements a<InputMethodManager> {
  private final FingerprintModule module;

  private final a<Context> contextProvider;

  public FingerprintModule_ProvidesInputMethodManagerFactory(FingerprintModule module,
      a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    return providesInputMethodManager(module, contextProvider.get());
  }

  public static InputMethodManager providesInputMethodManager(FingerprintModule instance,
      Context context) {
    // The module resolves the manager from the given context; the result is checked below.
    InputMethodManager instance_ = instance.providesInputMethodManager(context);
    // A null manager fails here instead of being returned to the caller.
    b_2.c(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static FingerprintModule_ProvidesInputMethodManagerFactory create(
      FingerprintModule module, a<Context> contextProvider) {
    return new FingerprintModule_ProvidesInputMethodManagerFactory(module, contextProvider);
  }
}
