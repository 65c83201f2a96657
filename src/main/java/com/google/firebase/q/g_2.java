/*
 * Abstract pair of two non-null strings, created by a() from a library name and version.
 */
package com.google.firebase.q;

import javax.annotation.Nonnull;

abstract class g_2 {

    static g_2 a(String libraryName, String version) {
        return new c_2(libraryName, version);
    }

    @Nonnull
    public abstract String b();

    @Nonnull
    public abstract String c();
}
