// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the SDK's connection to its server; there is none here, so it only keeps its settings.
package com.talradex.network;

import android.content.Context;

import com.talradex.APIGuard;

import java.util.concurrent.TimeUnit;

public class NetworkProvider {
    public final Context context;
    public final APIGuard.Callback callback;
    public final long timeout;
    public final TimeUnit unit;

    public NetworkProvider(Context context, APIGuard.Callback callback, long timeout, TimeUnit unit) {
        this.context = context;
        this.callback = callback;
        this.timeout = timeout;
        this.unit = unit;
    }
}
