/*
 * Static bridges to the kotlinx coroutine builders async, launch, runBlocking and withContext,
 * each forwarding to BuildersKt. Methods b, d and f take a bit mask for omitted arguments. Bit 1
 * replaces the context with EmptyCoroutineContext, and bit 2, in b and d, replaces the start mode
 * with CoroutineStart.DEFAULT. The last Object parameter is ignored.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class k {
    public static final <T> Deferred<T> async(CoroutineScope async, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return BuildersKt.async(async, context, start, block);
    }

    /**
     * With i = 3 both context and start are ignored, so the call is async in EmptyCoroutineContext
     * with DEFAULT start; with i = 0 the given values pass through unchanged.
     */
    public static Deferred b(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return BuildersKt.async(scope, (i & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (i & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static final Job launch(CoroutineScope launch, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(launch, context, start, block);
    }

    public static Job d(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return BuildersKt.launch(scope, (i & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (i & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    /**
     * Only bit 1 applies here, since runBlocking takes no start mode.
     */
    public static Object f(CoroutineContext context, Function2 block, int i, Object obj) throws InterruptedException {
        return BuildersKt.runBlocking((i & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }

    /**
     * Because withContext suspends, the result is either the block's value or the suspension
     * marker, with the value later delivered through cont.
     */
    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> cont) {
        return BuildersKt.withContext(context, block, cont);
    }
}
