/*
 * Static bridges to JobKt for creating a job, cancelling a context's job and checking that a job
 * is still active; b and d pass null in place of the omitted argument when bit 1 of their mask is
 * set.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class u1 {
    public static final CompletableJob a(Job job) {
        return JobKt.Job(job);
    }

    public static CompletableJob b(Job job, int i, Object obj) {
        return JobKt.Job((i & 1) != 0 ? null : job);
    }

    public static final void cancel(CoroutineContext coroutineContext, CancellationException cause) {
        JobKt.cancel(coroutineContext, cause);
    }

    public static void d(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        JobKt.cancel(coroutineContext, (i & 1) != 0 ? null : cancellationException);
    }

    /**
     * ensureActive throws CancellationException when the job is no longer active.
     */
    public static final void e(CoroutineContext coroutineContext) {
        JobKt.ensureActive(coroutineContext);
    }

    public static final void f(Job job) {
        JobKt.ensureActive(job);
    }
}
