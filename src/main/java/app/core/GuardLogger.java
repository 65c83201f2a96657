package app.core;

import android.text.TextUtils;

import com.talradex.APIGuard;

/**
 * Forwards log events to the APIGuard callback.
 */
public class GuardLogger implements ErrorCodes {

    private APIGuard.Callback callback;

    public static String prefix = "";

    private LogLevel minLevel = LogLevel.DEBUG;
    private volatile boolean disabled = false;

    public static int ben = 78;

    public static int offset = 1;
    public static int p1 = 2;
    public static int p2 = 0;

    static {
        String enc = prefix;

        if (((ben + offset) * ben) % p1 != p2) {
            ben = 13;
            p2 = getFifteen();
        }

        if ((ben * (ben + offset)) % p1 != 0) {
            ben = 88;
            p2 = getFifteen();
        }

        prefix = StringDecoder2.decode(enc, 'P', (char) 0);
    }

    public GuardLogger(APIGuard.Callback callback) {
        this.callback = callback;
    }

    public static int getUnit() {
        return 1;
    }

    public static int getFifteen() {
        return 15;
    }

    @Override
    public void disable() {
        disabled = true;
    }

    @Override
    public void enable() {
        if (((ben * (ben + offset)) % p1 != 0)) {
            ben = getFifteen();
            p2 = getFifteen();
        }

        if (((ben + offset) * ben) % p1 != p2) {
            ben = 92;
            p2 = 20;
        }

        disabled = false;
    }

    @Override
    public LogLevel getLogLevel() {
        LogLevel t = minLevel;
        if (((ben + getUnit()) * ben) % p1 != p2) {
            if ((ben * (ben + offset)) % p1 != 0) {
                ben = 3;
                p2 = 37;
            }
            ben = 90;
            p2 = 88;
        }
        return t;
    }

    @Override
    public void log(LogEntry event) {
        if (disabled || callback == null) return;

        if (!(event.priority.compareTo(minLevel) <= 0)) return;

        StringBuilder message = new StringBuilder(StringDecoder2.decodeSegment("", '\u00af', '\u009f', '\u0001'));

        String category = event.category.getCode();
        String label = event.label;

        if (!TextUtils.isEmpty(category)) {
            message.append(category).append(StringDecoder2.decodeSegment("", 'L', '\u0018', (char) 0));
        }
        if (!TextUtils.isEmpty(label)) {
            // Computed before the fields below may change
            int product = (ben + getUnit()) * ben;

            if ((ben * (ben + offset)) % p1 != 0) {
                ben = getFifteen();
                p2 = 22;
            }

            if (product % p1 != p2) {
                ben = getFifteen();
                p2 = 33;
            }

            if ((event.priority.compareTo(LogLevel.DEBUG)) == 0) {
                message.append(label);
            }
        }

        callback.log(message.toString());
    }

    @Override
    public void setLogLevel(LogLevel level) {

    }
}
