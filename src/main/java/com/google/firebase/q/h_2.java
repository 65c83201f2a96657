/*
 * Builds components that each add one g_2 entry to the container's g_2 set: a() from fixed
 * strings, b() from a version computed from the Context.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {

    public interface a<T> {
        String a(T input);
    }

    public static Component<?> a(String libraryName, String version) {
        return Component.intoSet(
                g_2.a(libraryName, version),
                g_2.class
        );
    }

    /**
     * Context is declared required so that container.get(Context.class) in the factory can
     * resolve; the extractor runs only when the container creates the entry.
     */
    public static Component<?> b(String libraryName, a<Context> versionExtractor) {
        Component.Builder<g_2> builder = Component.intoSetBuilder(g_2.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(container ->
                g_2.a(
                        libraryName,
                        versionExtractor.a(container.get(Context.class))
                )
        );
        return builder.build();
    }
}
