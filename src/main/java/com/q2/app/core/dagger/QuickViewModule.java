/*
 * Supplies the quick-view storage and repository bindings through static methods, so callers need
 * no module instance.
 */
package com.q2.app.core.dagger;

import android.content.Context;

import com.q2.app.core.quick_view.domain.QuickViewRepositoryImpl;
import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.quick_view.use_cases.QuickViewRegistration;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.use_cases.LocalStorage;

public class QuickViewModule {

	/**
	 * Returns a new SecureStorage for the given context on every call.
	 */
	static LocalStorage provideLocalStorage(Context context) {
		return new SecureStorage(context);
	}

	/**
	 * Constructs a fresh repository from the three given dependencies on each call.
	 */
	static QuickViewContract.Repository provideRepository(LocalStorage localStorage, QuickViewRegistration quickViewRegistration, Context context) {
		return new QuickViewRepositoryImpl(localStorage, quickViewRegistration, context);
	}


}
