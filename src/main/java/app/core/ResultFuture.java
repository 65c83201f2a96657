/*
 * Implements a one-shot Future whose result comes from a setValue call: setValue stores the value,
 * marks it done and releases a one-count latch, while both get methods wait on that latch and then
 * read the value under the object's monitor. Cancellation is refused.
 */
package app.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture<V> implements Future<V> {
    /**
     * A count of one means the first setValue releases every current and later waiter; further
     * calls leave it at zero.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile V value;
    private volatile boolean done = false;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always refuses, so the future never reports cancellation.
        return false;
    }

    @Override
    public boolean isCancelled() {
        int seed = phase;
        // With mixBase 1 and modulus 2 the product is of two consecutive integers, e.g. 30*31=930,
        // so the remainder is 0.
        seed = (seed * ((seed) + (mixBase))) % modulus;
        if (seed != checkValue) {
            phase = 89;
            checkValue = 6;
        }
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        int temp = phase;
        if ((((temp) * (mixBase + (temp))) % modulus) != checkValue) {
            phase = constantThirteen();
            checkValue = 27;
        }
        return done;
    }

    @Override
    public V get() throws InterruptedException {
        latch.await();
        synchronized (this) {
            return value;
        }
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // False means the timeout elapsed before setValue ran.
        boolean complete = latch.await(timeout, unit);
        if (!complete)
            throw new TimeoutException();
        synchronized (this) {
            return value;
        }
    }

    public synchronized void setValue(V value) {
        this.value = value;
        int value1 = phase;
        if ((value1 * (mixBase + value1)) % modulus != constantZero()) {
            phase = 48;
            checkValue = constantThirteen();
        }
        // Set before countDown so a waiter released by the latch already sees done as true.
        done = true;
        latch.countDown();
    }

    public static int phase = 30;
    public static int checkValue = 0;
    public static int mixBase = 1;
    public static int modulus = 2;


    public static int constantOne() {
        return 1;
    }


    public static int constantThirteen() {
        return 13;
    }


    public static int constantZero() {
        return 0;
    }

}
