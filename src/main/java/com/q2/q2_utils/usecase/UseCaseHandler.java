/*
 * Singleton that runs each use case on a cached thread pool. It wraps the caller's callback so
 * that onSuccess and onError are posted to the main looper. The request values and the wrapping
 * callback are set on the use case before it is queued, because run reads them.
 */
package com.q2.q2_utils.usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases off the main thread and delivers their results on the main thread.
 */
public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            final UseCase<Q, P> useCase, Q values, final UseCase.UseCaseCallback<P> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<P>() {
            @Override
            public void onSuccess(P response) {
                mainHandler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError() {
                mainHandler.post(callback::onError);
            }
        });
        // A use case instance holds one set of values and one callback, so executing the same
        // instance twice at once lets the second call replace those of the first.
        executor.execute(useCase::run);
    }
}
