// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the SDK configuration (the bundled raw resource).
package com.talradex.domain;

public class Config {
    private final long updateTimeout;

    public Config(long updateTimeout) {
        this.updateTimeout = updateTimeout;
    }

    public long getUpdateTimeout() {
        return updateTimeout;
    }
}
