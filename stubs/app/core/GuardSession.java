// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the session that starts once initialization is done; it contacts no server.
package app.core;

import com.talradex.APIGuard;
import com.talradex.network.NetworkProvider;

public class GuardSession extends ResumeListener {
    public final Settings settings;
    public final PauseListener requester;
    public final NetworkProvider network;
    public final APIGuard.Callback callback;
    public final Clock clock;
    public volatile long startedAt;

    public GuardSession(Settings settings, PauseListener requester, NetworkProvider network, APIGuard.Callback callback, Clock clock) {
        this.settings = settings;
        this.requester = requester;
        this.network = network;
        this.callback = callback;
        this.clock = clock;
    }

    @Override
    public void start() {
        startedAt = clock.now();
    }
}
