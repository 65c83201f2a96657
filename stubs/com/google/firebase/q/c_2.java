// Stands in for Firebase's AutoValue_LibraryVersion (platforminfo) under the short name q.c_2 that g_2 creates:
// one library name/version pair.
package com.google.firebase.q;

final class c_2 extends g_2 {
    private final String libraryName;
    private final String version;

    c_2(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    @Override
    public String b() {
        return libraryName;
    }

    @Override
    public String c() {
        return version;
    }
}
