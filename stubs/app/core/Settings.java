// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the SDK's settings: the configuration APIGuard.initialize loaded and the log level.
package app.core;

import com.talradex.domain.Config;

public class Settings {
    private static Settings instance = new Settings(new Config(0L), ErrorCodes.LogLevel.ERROR);
    private final Config config;
    private final ErrorCodes.LogLevel level;

    public Settings(Config config, ErrorCodes.LogLevel level) {
        this.config = config;
        this.level = level;
    }

    public static synchronized Settings getInstance() {
        return instance;
    }

    public static synchronized void setInstance(Settings settings) {
        instance = settings;
    }

    public Config getConfig() {
        return config;
    }

    public ErrorCodes.LogLevel getLevel() {
        return level;
    }

    // The kernel bundled with the app is the only one here: none is downloaded.
    public boolean isBaseKernel() {
        return true;
    }
}
