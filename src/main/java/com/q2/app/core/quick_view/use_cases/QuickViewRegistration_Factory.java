/*
 * Supplies QuickViewRegistration through javax.inject.Provider; each get call builds a new
 * instance, so separately obtained instances do not share the synchronized lock.
 */
package com.q2.app.core.quick_view.use_cases;

import com.q2.app.core.utils.use_cases.LocalStorage;

import javax.inject.Provider;

public final class QuickViewRegistration_Factory implements Provider<QuickViewRegistration> {
  private final Provider<LocalStorage> localStorageProvider;

  public QuickViewRegistration_Factory(Provider<LocalStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public QuickViewRegistration get() {
    // Asks the LocalStorage provider again on every call instead of holding one LocalStorage.
    return newInstance(localStorageProvider.get());
  }

  public static QuickViewRegistration_Factory create(Provider<LocalStorage> localStorageProvider) {
    return new QuickViewRegistration_Factory(localStorageProvider);
  }

  public static QuickViewRegistration newInstance(LocalStorage localStorage) {
    return new QuickViewRegistration(localStorage);
  }
}
