package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.u;

public class h_2 {

    public interface a<T> {
        String a(T input);
    }

    /**
     * Registers a fixed name/version pair as a g_2 value, with no dependencies.
     */
    public static m<?> a(String libraryName, String version) {
        return m.g(
                g_2.a(libraryName, version),
                g_2.class
        );
    }

    /**
     * Registers a g_2 whose version is computed from the Context when the component is built, so
     * Context is declared as a required dependency.
     */
    public static m<?> b(String libraryName, a<Context> versionExtractor) {
        m.b_2 builder = m.h(g_2.class);
        builder.b(u.i(Context.class));
        builder.f(container ->
                g_2.a(
                        libraryName,
                        versionExtractor.a(container.a(Context.class))
                )
        );
        return builder.d();
    }
}
