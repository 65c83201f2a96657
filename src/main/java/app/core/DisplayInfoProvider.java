/*
 * Answers lookups of display properties by name: the constructor stores a DisplayMetricsProvider,
 * and parseToken fetches its DisplayMetrics and returns width, height or scaled density as a
 * StringResult, or an ErrorResult with the invalid-parameter code for any other name.
 * isInteractive always returns true. The static display counters are shared mutable state that the
 * static block and both overrides test and reset through parity checks before doing their work.
 */
package app.core;

import android.util.DisplayMetrics;

public class DisplayInfoProvider extends ArgumentParser {
    private final DisplayMetricsProvider context;
    /**
     * Evaluates to 1: 4 % 2 is 0, and 0 * 20 / 10 is 0.
     */
    public static int displayStep = 1 + 4 % 2 * 20 / 10;
    public static int displayModulus = 2;
    public static int displayRemainder = 0;
    public static String displayName = "";
    public static String displayValue = "";
    public static String displayLabel = "";
    public static int displayIndex = 0x7;

    static {
        displayName = StringDecoder2.decode(displayName, (char) 0x6e, (char) 0x05);
        displayValue = StringDecoder2.decode(displayValue, (char) 0xd1, (char) 0x04);
        // Starting values give 7 * (1 + 7) = 56, which is even, so neither branch in this block
        // fires and displayIndex stays 7 with remainder 0.
        if (displayIndex * (displayStep + displayIndex) % displayModulus != 0) {
            displayIndex = 0x26;
            displayRemainder = DisplayInfoProvider.baseDivisor();
        }
        if ((displayStep + displayIndex) * displayIndex % displayModulus != displayRemainder) {
            displayIndex = DisplayInfoProvider.baseDivisor();
            displayRemainder = 0x49;
        }
        displayLabel = StringDecoder2.decode(displayLabel, (char) 0x95, (char) 0x00);
    }

    public DisplayInfoProvider(DisplayMetricsProvider context) {
        // The ArgumentParser constructor receives a string decoded from fixed keys on every
        // construction.
        super(StringDecoder2.decode("", (char) 0xf4, (char) 0x02));
        this.context = context;
    }

    public static int mirrorDivisor() {
        return 0x2;
    }

    public static int baseDivisor() {
        return 0x27;
    }

    @Override
    public boolean isInteractive() {
        // 39 * (39 + 1) = 1560 is even, so this block runs only when displayRemainder is non-zero;
        // either way the method returns true.
        if ((DisplayInfoProvider.baseDivisor() + displayStep) * DisplayInfoProvider.baseDivisor() % displayModulus != displayRemainder) {
            displayIndex = 0x20;
            if (DisplayInfoProvider.displayIndex * (displayStep + DisplayInfoProvider.displayIndex) % displayModulus != 0) {
                displayIndex = DisplayInfoProvider.baseDivisor();
                displayRemainder = 0xd;
            }
            displayRemainder = 0x37;
        }
        return true;
    }

    @Override
    public ResultValue parseToken(String name) {
        // Can reset displayIndex and displayStep to 39; this has no effect on which property is
        // returned.
        if (displayIndex * (displayStep + displayIndex) % displayModulus != 0) {
            displayIndex = DisplayInfoProvider.baseDivisor();
            displayStep = DisplayInfoProvider.baseDivisor();
            if (displayIndex * (displayStep + displayIndex) % DisplayInfoProvider.mirrorDivisor() != 0) {
                displayIndex = DisplayInfoProvider.baseDivisor();
                displayStep = DisplayInfoProvider.baseDivisor();
            }
        }
        // Metrics are fetched anew on every call rather than cached.
        DisplayMetrics displayMetrics = this.context.getDisplayMetrics();
        int n = -1;
        // name must be non-null because hashCode is called on it; the hash selects a case and
        // equals against a decoded literal confirms it, leaving n at -1 for any other name,
        // including one that only shares a hash.
        switch (name.hashCode()) {
            case 48: {
                if (!name.equals(StringDecoder2.decodeSegment("'", (char) 0xf6, (char) 0x7e, (char) 0x03))) break;
                n = 0;
                break;
            }
            case 49: {
                if (!name.equals(StringDecoder2.decode("+", (char) 0x02, (char) 0x02))) break;
                n = 1;
                break;
            }
            case 50: {
                if (!name.equals(StringDecoder2.decode("", (char) 0x63, (char) 0x01))) break;
                n = 2;
                break;
            }
        }
        switch (n) {
            case 0: {
                // Width and height are int pixel counts; scaled density is a float, so
                // String.valueOf can include a fraction.
                return new StringResult(Integer.toString(displayMetrics.widthPixels));
            }
            case 1: {
                return new StringResult(Integer.toString(displayMetrics.heightPixels));
            }
            case 2: {
                return new StringResult(String.valueOf(displayMetrics.scaledDensity));
            }
        }
        // Unknown names return an error result carrying the INVALID_PARAMETER code rather than
        // throwing.
        return new ErrorResult(Errors.ErrorCode.INVALID_PARAMETER.getCode());
    }
}
