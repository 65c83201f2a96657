/*
 * Provider that builds LocalStorage through QuickViewModule's static method; it needs only a
 * context provider, with no module instance.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import com.q2.app.core.utils.use_cases.LocalStorage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickViewModule_ProvideLocalStorageFactory implements Provider<LocalStorage> {
  private final Provider<Context> contextProvider;

  public QuickViewModule_ProvideLocalStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStorage get() {
    // Fetches a context on each call, so every get() yields a new storage object.
    return provideLocalStorage(contextProvider.get());
  }

  /**
   * DaggerQuickViewComponent also calls this directly; throws a NullPointerException with the
   * given message if the module returns null.
   */
  public static LocalStorage provideLocalStorage(Context context) {
    LocalStorage instance_ = QuickViewModule.provideLocalStorage(context);
    Preconditions.checkNotNull(instance_, "Cannot return null from a non-@Nullable @Provides method");
    return instance_;
  }

  public static QuickViewModule_ProvideLocalStorageFactory create(Provider<Context> contextProvider) {
    return new QuickViewModule_ProvideLocalStorageFactory(contextProvider);
  }
}
