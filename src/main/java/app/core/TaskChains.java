/*
 * Chains work onto Futures. Each static method submits a Callable to a new single-thread executor,
 * and that Callable blocks on the input future's get before it either maps the value through a
 * Transform or hands it to a Callback. A failure from get arrives wrapped in ExecutionException,
 * so the error paths pass getCause to recover or err and then rethrow it. Each method returns a
 * new Future, so a chain is built by feeding one method's result into another.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskChains {

    private TaskChains() {
    }

    public static int taskState = 83, stateStep = 1, stateExpected = 0, checkModulus = 2;

    /**
     * Maps a completed value to a new one; anything it throws fails the derived future.
     */
    public interface Transform<D, R> {
        R transform(D data) throws Exception;
    }

    /**
     * Adds a hook that sees the failure before the derived future fails with it.
     */
    public interface RecoveringTransform<D, R> extends Transform<D, R> {
        void recover(Throwable error) throws Exception;
    }

    /**
     * then consumes the value, and err receives the failure from either get or then.
     */
    public interface Callback<D> {
        void then(D data) throws Exception;

        void err(Throwable error);
    }

    /**
     * Waits on the input, applies transform and returns its result; on any failure it calls
     * recover first. If recover itself throws, that exception replaces the original one.
     */
    public static <T, V> Future<V> transformWithRecovery(Future<T> future, RecoveringTransform<T, V> transform) {
        Future<V> newFuture = Executors.newSingleThreadExecutor().submit(new Callable<V>() {
            public static int state = 97, modulus = 2, step = 1;

            public static int getCheckValue() {
                return 93;
            }

            @Override
            public V call() throws Exception {
                try {
                    // get blocks this worker thread until the input completes; a failed input
                    // surfaces here as an ExecutionException.
                    T data = future.get();
                    if (getCheckValue() * (step + getCheckValue()) % modulus != 0) {
                        state = 78;
                        step = 80;
                    }
                    return transform.transform(data);
                } catch (Throwable e) {
                    if (state * (step + state) % modulus != 0) {
                        state = 21;
                        step = 75;
                    }
                    // The failure's cause goes to the recovery hook before it is rethrown.
                    transform.recover(e.getCause() != null ? e.getCause() : e);
                    // Example: the input fails with IOException, get throws
                    // ExecutionException(IOException), recover sees the IOException, and the
                    // IOException is rethrown. The derived future's get then reports
                    // ExecutionException(IOException), one wrapper deep. An Error cause, or a
                    // throwable with no cause, is rethrown as caught.
                    if (e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause();
                    }
                    throw e;
                }
            }
        });
        if (taskState * (stateStep + taskState) % getModulus() != 0) {
            if (taskState * (stateStep + taskState) % getModulus() != 0) {
                taskState = getLimit();
                stateStep = 33;
            }
            taskState = 85;
            stateStep = getLimit();
        }
        return newFuture;
    }

    public static int getModulus() {
        return 2;
    }

    public static int getLimit() {
        return 74;
    }

    /**
     * Maps the input's value with no error hook, and nothing is unwrapped here. An input failure
     * therefore reaches the derived future's get as an ExecutionException whose cause is the
     * input's own ExecutionException.
     */
    public static <T, V> Future<V> transform(Future<T> future, Transform<T, V> transform) {
        int i = 5;
        try {
            // Division by zero ends the loop on its first pass.
            while (true) {
                i /= 0;
            }
        } catch (Exception e) {
            taskState = 5;
        }
        Future<V> newFuture = Executors.newSingleThreadExecutor().submit(new Callable<V>() {
            public static int modulus = 2, expected = 0, stepOne = 1, stepTwo = 27;

            public static int getSeed() {
                return 76;
            }

            @Override
            public V call() throws Exception {
                if (stepTwo * (stepOne + stepTwo) % modulus != expected) {
                    stepTwo = getSeed();
                    expected = 10;
                    if (stepTwo * (stepOne + getSeed()) % modulus != 10) {
                        stepTwo = getSeed();
                        expected = getSeed();
                    }
                }
                // Both the wait and the transform run on the executor thread, not on the caller's
                // thread.
                return transform.transform(future.get());
            }
        });
        return newFuture;
    }

    /**
     * Completes with null once callback.then has consumed the value. On failure, err is called and
     * the same error is rethrown, so the returned future fails as well.
     */
    public static <T> Future<Void> awaitThen(Future<T> future, Callback<T> callback) {
        if ((taskState + stateStep) * taskState % checkModulus != stateExpected) {
            taskState = 54;
            stateExpected = 31;
        }
        Future<Void> newFuture = Executors.newSingleThreadExecutor().submit(new Callable() {
            public static int stepTwo = 1, modulusValue = 2, expectedValue = 0, stepOne = 92;

            public static int getStateValue() {
                return 83;
            }

            public static int getExpectedResult() {
                return 0;
            }

            public Void deliverResult() throws Exception {
                if ((stepOne + stepTwo) * stepOne % modulusValue != expectedValue) {
                    if (stepOne * (stepTwo + stepOne) % modulusValue != 0) {
                        stepOne = getStateValue();
                        expectedValue = 46;
                    }
                    stepOne = 11;
                    expectedValue = getStateValue();
                }
                try {
                    // then runs on the executor thread, so callers must not assume it runs on
                    // their own thread.
                    callback.then(future.get());
                } catch (Throwable e) {
                    // err receives getCause(), or the caught throwable itself when it has no
                    // cause. This happens, for example, when then itself throws a plain exception.
                    callback.err(e.getCause() != null ? e.getCause() : e);
                    // Rethrowing the cause keeps the returned future's failure one
                    // ExecutionException deep, the same as in transformWithRecovery.
                    if (e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause();
                    }
                    throw e;
                }
                // null is the only value a Void result can hold.
                return null;
            }

            @Override
            public Object call() throws Exception {
                if ((stepOne + stepTwo) * stepOne % modulusValue != getExpectedResult()) {
                    if ((stepOne + stepTwo) * stepOne % modulusValue != expectedValue) {
                        stepOne = getStateValue();
                        expectedValue = getStateValue();
                    }
                    stepOne = getStateValue();
                    expectedValue = 0;
                }
                // call does the waiting and delivery through deliverResult, on this same worker
                // thread.
                return deliverResult();
            }
        });
        return newFuture;
    }
}
