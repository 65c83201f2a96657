// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the application context APIGuard.initialize hands the SDK.
package com.talradex.state;

import android.content.Context;

public final class ApplicationContext {
    private static volatile Context context;

    private ApplicationContext() {
    }

    public static Context get() {
        return context;
    }

    public static void set(Context value) {
        context = value;
    }
}
