// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the logger interface (GuardLogger) with the log levels, most severe first, and the probes' error codes.
package app.core;

public interface ErrorCodes {
    void enable();

    void disable();

    LogLevel getLogLevel();

    void setLogLevel(LogLevel level);

    void log(LogEntry event);

    interface LogCallback {
        String getCode();
    }

    enum LogLevel {
        ERROR, WARN, EVENT, DEBUG, VERBOSE
    }

    enum Code implements LogCallback {
        SENSOR_UNAVAILABLE;

        @Override
        public String getCode() {
            return name();
        }
    }

    enum ErrorCode implements LogCallback {
        SIGNATURE_UNAVAILABLE;

        @Override
        public String getCode() {
            return name();
        }
    }

    enum SensorErrorCode implements LogCallback {
        NOT_AVAILABLE, UNSUPPORTED_KEY;

        @Override
        public String getCode() {
            return name();
        }
    }
}
