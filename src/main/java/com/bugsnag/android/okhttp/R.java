package com.bugsnag.android.okhttp;

public final class R {
    private R() {
    }
}
