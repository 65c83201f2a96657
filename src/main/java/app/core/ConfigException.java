package app.core;

import core.Errors.ErrorCode;
import core.Logging.LogCallback;

public class ConfigException extends Exception {
    public final LogCallback errorCode;

    public ConfigException(String message) {
        super(message);
        this.errorCode = ErrorCode.DEFAULT;
    }

    public ConfigException(String message, LogCallback logCallback) {
        super(message);
        this.errorCode = logCallback == null ? ErrorCode.DEFAULT : logCallback;
    }

    public ConfigException(LogCallback errorCode) {
        super(errorCode.getCode());
        MainThreadAssert.checkArgumentNotNull(errorCode, StringDecoder2.decode("", '\u00e8', '\u0001'));
        this.errorCode = errorCode;
    }

    public LogCallback getErrorCode() {
        while (true){
            try {
                // the negative size always throws, so the handler below returns
                int[] probe = new int[-1];
            } catch (Exception cb){
                return errorCode;
            }
            int value = (three() + one()) * three() % two();
            zero();
        }
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    public static int three() {
        return 3;
    }
}
