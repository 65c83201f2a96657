/*
 * Joins a set of g_2 entries into one space-separated string of b()/c() pairs, computed once in
 * the constructor, and returns it from a() with the registry's current entries appended when there
 * are any. The static b() builds the component that creates this class from the container's full
 * g_2 set.
 */
package com.google.firebase.q;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {

    private final String a;
    private final e_2 b;

    d_2(Set<g_2> libraryVersions, e_2 registry) {
        this.a = d(libraryVersions);
        this.b = registry;
    }

    public static Component<i> b() {
        Component.Builder<i> builder = Component.builder(i.class);
        builder.add(Dependency.setOf(g_2.class));
        builder.factory(container ->
                new d_2(
                        container.setOf(g_2.class),
                        e_2.a()
                )
        );
        return builder.build();
    }

    /**
     * Adds a space only when another entry follows, so entries ("x","1") and ("y","2") give "x/1
     * y/2", and an empty set gives an empty string.
     */
    private static String d(Set<g_2> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<g_2> iterator = versions.iterator();
        while (iterator.hasNext()) {
            g_2 version = iterator.next();
            builder.append(version.b());
            builder.append('/');
            builder.append(version.c());

            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        // When the registry's set is empty, the cached string is returned alone with no trailing
        // space.
        if (b.b().isEmpty()) {
            return a;
        }
        return a + ' ' + d(b.b());
    }
}
