// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the level LogDispatcher starts with.
package app.core;

public final class LogConfig {
    private static final LogConfig INSTANCE = new LogConfig();

    public static LogConfig instance() {
        return INSTANCE;
    }

    public ErrorCodes.LogLevel defaultLevel() {
        return ErrorCodes.LogLevel.DEBUG;
    }
}
