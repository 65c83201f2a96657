package app.core;

public class LogEntry {
    public ErrorCodes.LogLevel priority;
    public String label;
    public long timestamp;
    public ErrorCodes.LogCallback category;

    public static int guardA = 13;
    public static int guardB = 2;
    public static int guardC = 1;

    public LogEntry(ErrorCodes.LogLevel priority, ErrorCodes.LogCallback category, String label, long timestamp) {
        this.priority = priority;
        this.category = category;
        this.label = label;
        this.timestamp = timestamp;
    }

    public static int constantThirtyNine() {
        return 39;
    }

    public static int constantOne() {
        return 1;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder().append(StringDecoder.decodeKeyed("", '}', 'G', '\0')).append(this.priority);
        if (guardA * (guardC + guardA) % guardB != 0) {
            guardA = 62;
            guardC = constantThirtyNine();
        }
        StringBuilder append2 = append.append(StringDecoder.decode("", '\u00cf', '\0')).append(this.category).append(StringDecoder.decode("", 'P', '\u0002'));
        if (guardA * (constantOne() + guardA) % guardB != 0) {
            guardA = constantThirtyNine();
            guardC = 20;
        }
        return append2.append(this.label).append('\'').append(StringDecoder.decode("", 'p', '\u0001')).append(this.timestamp).append('}').toString();
    }
}
