/*
 * Supplies a QuickViewContract.Repository on demand by pulling a LocalStorage, a
 * QuickViewRegistration and a Context from its three providers and passing them to
 * QuickViewModule.provideRepository. create and the constructor only store the providers, and all
 * the work happens in get.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.utils.use_cases.LocalStorage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickViewModule_ProvideRepositoryFactory implements Provider<QuickViewContract.Repository> {
    private final Provider<Context> contextProvider;
    private final Provider<LocalStorage> localStorageProvider;
    private final Provider<QuickViewRegistration> quickViewRegistrationProvider;

    /**
     * Arguments arrive in the order local storage, registration, context, which differs from the
     * field declaration order; create passes them through in that same order.
     */
    public QuickViewModule_ProvideRepositoryFactory(Provider<LocalStorage> provider, Provider<QuickViewRegistration> provider2, Provider<Context> provider3) {
        this.localStorageProvider = provider;
        this.quickViewRegistrationProvider = provider2;
        this.contextProvider = provider3;
    }

    public static QuickViewModule_ProvideRepositoryFactory create(Provider<LocalStorage> provider, Provider<QuickViewRegistration> provider2, Provider<Context> provider3) {
        return new QuickViewModule_ProvideRepositoryFactory(provider, provider2, provider3);
    }

    public static QuickViewContract.Repository provideRepository(LocalStorage local, QuickViewRegistration quick, Context context) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers never receive a null repository.
        return (QuickViewContract.Repository) Preconditions.checkNotNull(QuickViewModule.provideRepository(local, quick, context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public QuickViewContract.Repository get() {
        return provideRepository(this.localStorageProvider.get(), this.quickViewRegistrationProvider.get(), this.contextProvider.get());
    }
}
