package kotlinx.coroutines;

public final class k {
    public static final <T> u0<T> async(n0 async, f.x.g_2 context, p0 start, f.a0.c.p<? super n0, ? super f.x.d_2<? super T>, ? extends Object> block) {
        return m.a(async, context, start, block);
    }

    public static u0 b(n0 scope, f.x.g_2 context, p0 start, f.a0.c.p block, int i, Object obj) {
        return m.b(scope, context, start, block, i, obj);
    }

    public static final q1 launch(n0 launch, f.x.g_2 context, p0 start, f.a0.c.p<? super n0, ? super f.x.d_2<? super f.u>, ? extends Object> block) {
        return m.c(launch, context, start, block);
    }

    public static q1 d(n0 scope, f.x.g_2 context, p0 start, f.a0.c.p block, int i, Object obj) {
        return m.d(scope, context, start, block, i, obj);
    }

    public static final <T> T runBlocking(f.x.g_2 context, f.a0.c.p<? super n0, ? super f.x.d_2<? super T>, ? extends Object> block) throws InterruptedException {
        return l.a(context, block);
    }

    public static Object f(f.x.g_2 context, f.a0.c.p block, int i, Object obj) throws InterruptedException {
        return l.b(context, block, i, obj);
    }

    public static final <T> Object withContext(f.x.g_2 context, f.a0.c.p<? super n0, ? super f.x.d_2<? super T>, ? extends Object> block, f.x.d_2<? super T> cont) {
        return m.e(context, block, cont);
    }
}
