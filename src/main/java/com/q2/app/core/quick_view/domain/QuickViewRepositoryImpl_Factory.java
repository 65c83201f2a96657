/*
 * Supplies QuickViewRepositoryImpl through javax.inject Provider. On each call, get() asks the
 * three dependency providers for values and passes them to a new repository, so every get()
 * returns a distinct instance with its own callback field.
 */
package com.q2.app.core.quick_view.domain;

import android.content.Context;

import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.utils.use_cases.LocalStorage;

import javax.inject.Provider;

public final class QuickViewRepositoryImpl_Factory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<LocalStorage> localStorageProvider;
    private final Provider<QuickViewRegistration> quickViewRegistrationProvider;

    /**
     * Parameter order (storage, registration, context) matches QuickViewRepositoryImpl's
     * constructor, not the order in which the fields are declared.
     */
    public QuickViewRepositoryImpl_Factory(Provider<LocalStorage> localStorageProvider, Provider<QuickViewRegistration> quickViewRegistrationProvider, Provider<Context> contextProvider) {
        this.localStorageProvider = localStorageProvider;
        this.quickViewRegistrationProvider = quickViewRegistrationProvider;
        this.contextProvider = contextProvider;
    }

    public static QuickViewRepositoryImpl_Factory create(Provider<LocalStorage> localStorageProvider, Provider<QuickViewRegistration> quickViewRegistrationProvider, Provider<Context> contextProvider) {
        return new QuickViewRepositoryImpl_Factory(localStorageProvider, quickViewRegistrationProvider, contextProvider);
    }

    /**
     * Builds a repository directly from already resolved dependencies; get() delegates here.
     */
    public static QuickViewRepositoryImpl newInstance(LocalStorage localStorage, QuickViewRegistration quickViewRegistration, Context context) {
        return new QuickViewRepositoryImpl(localStorage, quickViewRegistration, context);
    }

    @Override
    public QuickViewRepositoryImpl get() {
        return newInstance(this.localStorageProvider.get(), this.quickViewRegistrationProvider.get(), this.contextProvider.get());
    }
}
