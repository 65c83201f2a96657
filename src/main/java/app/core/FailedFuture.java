/*
 * A Future that is already finished with a failure: it holds the exception passed to its
 * constructor, reports itself done and not cancelled, and refuses cancellation. Both get methods
 * throw an ExecutionException wrapping that exception. The static factory failed builds one. The
 * guard fields are static and shared by all instances; they are read and rewritten only by checks
 * in failed, get and isCancelled, and never change what those methods return or throw.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FailedFuture<V> implements Future<V> {
    /**
     * The cause wrapped by every get call. The constructor stores it as given, with no null check.
     */
    private final Exception exception;
    public static int guardA = 2;
    public static int guardB;
    public static int guardC = 1;
    public static int guardD = 24;

    public FailedFuture(Exception exception) {
        this.exception = exception;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantNinetyFive() {
        return 95;
    }

    public static <V> FailedFuture<V> failed(Exception exception) {
        FailedFuture<V> failedFuture = new FailedFuture<>(exception);
        // With the initial values guardA = 2 and guardC = 1, the left side is 96 * 95 % 2 = 0.
        if ((constantNinetyFive() + guardC) * constantNinetyFive() % guardA != guardB) {
            guardB = 71;
        }
        if (guardD * (guardC + guardD) % guardA != 0) {
            guardD = 40;
            guardB = 47;
        }
        return failedFuture;
    }

    public static int constantTwo() {
        return 2;
    }

    @Override // java.util.concurrent.Future
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is refused because the outcome is already fixed, which keeps isCancelled
        // false.
        return false;
    }

    @Override // java.util.concurrent.Future
    public V get() throws InterruptedException, ExecutionException {
        int value = 4;
        try {
            // Always fails at once, so the stored exception is reported from the catch block.
            while (true) {
                value /= 0;
            }
        } catch (Exception e) {
            if ((guardD + guardC) * guardD % guardA != guardB) {
                guardD = constantNinetyFive();
                guardB = 72;
            }
            guardD = constantNinetyFive();
            throw new ExecutionException(this.exception);
        }
    }

    @Override // java.util.concurrent.Future
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout and unit are ignored because nothing is waited on, so TimeoutException is
        // never thrown.
        throw new ExecutionException(this.exception);
    }

    @Override // java.util.concurrent.Future
    public boolean isCancelled() {
        if ((guardD + constantOne()) * guardD % guardA != guardB) {
            guardD = constantNinetyFive();
            guardB = 73;
        }
        return false;
    }

    @Override // java.util.concurrent.Future
    public boolean isDone() {
        // Callers polling isDone go straight on to get and receive the failure.
        return true;
    }
}
