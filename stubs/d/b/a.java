// Stands in for dagger.internal.DoubleCheck under the short name d.b.a the generated components use;
// hands on to the real class.
package d.b;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class a {
    public static <T> e.a.a<T> a(e.a.a<T> delegate) {
        Provider<T> provider = DoubleCheck.provider(delegate);
        return provider::get;
    }
}
