package c.a.b.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a<V> extends Future<V> {
    void a(Runnable listener, Executor executor);
}
