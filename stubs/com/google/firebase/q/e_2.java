// Stands in for Firebase's GlobalLibraryVersionRegistrar (platforminfo) under the short name q.e_2 that d_2 reads:
// the process-wide set of library versions registered outside the component system.
package com.google.firebase.q;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Set<g_2> infos = new HashSet<>();

    public static e_2 a() {
        return INSTANCE;
    }

    /**
     * Nothing adds to infos here, so this set is always empty; the real registrar takes versions
     * through registerVersion.
     */
    Set<g_2> b() {
        return Collections.unmodifiableSet(infos);
    }
}
