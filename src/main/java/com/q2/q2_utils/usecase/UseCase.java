package com.q2.q2_utils.usecase;

/**
 * One unit of work run with its request values; it reports its response or failure to the callback.
 *
 * @param <Q> the request values
 * @param <P> the response value
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /** The input of a use case. */
    public interface RequestValues {
    }

    /** The result of a use case. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError();
    }

    private Q requestValues;
    private UseCaseCallback<P> useCaseCallback;

    /**
     * Package-private: only UseCaseHandler sets the values and the callback before run.
     */
    void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    /**
     * Null until UseCaseHandler.execute sets it; executeUseCase reports through it, from its
     * worker thread.
     */
    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    /**
     * Runs on an executor thread, not the main thread.
     */
    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);
}
