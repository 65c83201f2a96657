package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

public final class u1 {
    public static final z a(q1 job) {
        return v1.a(job);
    }

    public static z b(q1 job, int i, Object obj) {
        return v1.b(job, i, obj);
    }

    public static final void cancel(f.x.g_2 coroutineContext, CancellationException cause) {
        v1.c(coroutineContext, cause);
    }

    public static void d(f.x.g_2 coroutineContext, CancellationException cancellationException, int i, Object obj) {
        v1.d(coroutineContext, cancellationException, i, obj);
    }

    public static final void e(f.x.g_2 coroutineContext) {
        v1.e(coroutineContext);
    }

    public static final void f(q1 job) {
        v1.f(job);
    }
}
