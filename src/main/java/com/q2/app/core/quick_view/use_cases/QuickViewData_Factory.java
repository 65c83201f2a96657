/*
 * Provider for QuickViewData that resolves the repository provider on each get() and wraps the
 * result in a new QuickViewData, so callers never share an instance or its refreshing flag.
 */
package com.q2.app.core.quick_view.use_cases;

import javax.inject.Provider;

public final class QuickViewData_Factory implements Provider {
    private final Provider<QuickViewContract.Repository> repositoryProvider;

    public QuickViewData_Factory(Provider<QuickViewContract.Repository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static QuickViewData_Factory create(Provider<QuickViewContract.Repository> repositoryProvider) {
        return new QuickViewData_Factory(repositoryProvider);
    }

    /**
     * Builds the use case from an already resolved repository; get() delegates here.
     */
    public static QuickViewData newInstance(QuickViewContract.Repository repository) {
        return new QuickViewData(repository);
    }

    @Override
    public QuickViewData get() {
        return newInstance(this.repositoryProvider.get());
    }
}
