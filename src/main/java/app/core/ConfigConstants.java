/*
 * Holds shared numeric settings and a set of string settings that start empty and are replaced
 * when the class initialises, each by a StringDecoder2.decode or decodeSegment call with its own
 * key characters. The static block decodes them in field order, runs two parity checks on the
 * session counters between them, and ends by assigning debugFlag. The string fields and session
 * counters are public, static and non-final, so other classes read the decoded values and can also
 * overwrite them.
 */
package app.core;

public final class ConfigConstants {
    public static final int pageSize = 1024;
    /**
     * Millisecond spans worked out: 5 * 60 * 1000 = 300000 here, 86400000 for a day, 60000 for a
     * minute and 28800000 for eight hours.
     */
    public static final long fiveMinuteMillis = 5L * 60L * 1000L;
    public static final long dayMillis = 24L * 60L * 60L * 1000L;
    public static final int maxAttempts = 3;
    public static final long minuteMillis = 60L * 1000L;
    public static final long eightHoursMillis = 8L * 60L * 60L * 1000L;
    public static final int bufferSize = 1024;
    /**
     * sessionDivisor, sessionSeed and sessionOffset feed the parity checks in the static block;
     * their starting values 2, 23 and 1 decide whether those branches run.
     */
    public static int sessionDivisor = 2;
    /**
     * Each string literal here is only the input to the decoding in the static block, so the value
     * seen at runtime is whatever that call returns.
     */
    public static String cacheHeaderName = "";
    public static String cacheKeyName = "";
    public static String retryLimit = "";
    public static String cacheFileName = "";
    public static String cacheVersionKey = "";
    public static String cacheMagicName = "";
    public static String cacheDirName = "";
    public static int sessionSeed = 0x17;
    public static int sessionOffset = 0x1;
    public static String cachePathPrefix = "";
    public static String tagPrefix = "";
    public static String userAgentSuffix = "";
    public static String userAgentName = "";
    public static String pathSeparator = "";
    public static String versionPrefix = "";
    public static String versionSuffix = "";
    public static String headerPrefix = "";
    public static String headerSuffix = "";
    public static String headerValuePrefix = "";
    public static String headerValueSuffix = "";
    public static String endpointPrefix = "";
    public static String endpointSuffix = "";
    public static String endpointPath = "";
    public static String endpointQuery = "";
    public static String endpointScheme = "";
    public static String endpointHost = "";
    public static String endpointPort = "";
    public static String endpointAuthority = "";
    public static String endpointFull = "";
    public static String localeTag = "";
    public static String sessionKey = "";
    public static String sessionToken = "";
    /**
     * A blank final, so Java requires the static block to assign it exactly once, which its last
     * statement does.
     */
    public static final Boolean debugFlag;

    private ConfigConstants() {
    }

    // Decodes the stored strings once when the class is loaded.
    static {
        cacheHeaderName = StringDecoder2.decode(cacheHeaderName, (char) 0x9e, (char) 0x02);
        cacheKeyName = StringDecoder2.decode(cacheKeyName, (char) 0xe2, (char) 0x05);
        retryLimit = StringDecoder2.decode(retryLimit, (char) 0x5f, (char) 0x05);
        // decodeSegment takes three key characters where decode takes two; each field has its own
        // fixed keys, so changing a key changes that field's decoded value.
        cacheFileName = StringDecoder2.decodeSegment(cacheFileName, (char) 0x74, (char) 0xe8, (char) 0x02);
        cacheVersionKey = StringDecoder2.decodeSegment(cacheVersionKey, (char) 0xa2, (char) 0x0b, (char) 0x00);
        cacheMagicName = StringDecoder2.decode(cacheMagicName, (char) 0x51, (char) 0x02);
        cacheDirName = StringDecoder2.decodeSegment(cacheDirName, (char) 0x53, (char) 0x61, (char) 0x03);
        int n;
        // With the starting values, 23 * (1 + 23) = 552 and 552 % 2 = 0, so this reset is skipped;
        // while the offset is 1 and the divisor 2 the product is seed * (seed + 1), which is
        // always even.
        if ((sessionSeed * (sessionOffset + sessionSeed)) % sessionDivisor != 0) {
            sessionSeed = 0;
            sessionOffset = ConfigConstants.modulusSeed();
        }
        cachePathPrefix = StringDecoder2.decodeSegment(cachePathPrefix, (char) 0xbb, (char) 0x38, (char) 0x00);
        tagPrefix = StringDecoder2.decode(tagPrefix, (char) 0x1b, (char) 0x05);
        userAgentSuffix = StringDecoder2.decode(userAgentSuffix, (char) 0x26, (char) 0x03);
        userAgentName = StringDecoder2.decodeSegment(userAgentName, (char) 0xc3, (char) 0x4f, (char) 0x00);
        pathSeparator = StringDecoder2.decodeSegment(pathSeparator, (char) 0x3f, (char) 0x97, (char) 0x03);
        versionPrefix = StringDecoder2.decode(versionPrefix, (char) 0x6f, (char) 0x04);
        versionSuffix = StringDecoder2.decode(versionSuffix, (char) 0x75, (char) 0x03);
        headerPrefix = StringDecoder2.decodeSegment(headerPrefix, (char) 0x3e, (char) 0xc1, (char) 0x02);
        headerSuffix = StringDecoder2.decode(headerSuffix, (char) 0x25, (char) 0x03);
        headerValuePrefix = StringDecoder2.decode(headerValuePrefix, (char) 0x01, (char) 0x03);
        headerValueSuffix = StringDecoder2.decodeSegment(headerValueSuffix, (char) 0xc5, (char) 0x5d, (char) 0x03);
        endpointPrefix = StringDecoder2.decode(endpointPrefix, (char) 0x54, (char) 0x03);
        endpointSuffix = StringDecoder2.decode(endpointSuffix, (char) 0xc2, (char) 0x03);
        endpointPath = StringDecoder2.decode(endpointPath, (char) 0x65, (char) 0x01);
        endpointQuery = StringDecoder2.decodeSegment(endpointQuery, (char) 0x1c, (char) 0xe7, (char) 0x02);
        endpointScheme = StringDecoder2.decode(endpointScheme, (char) 0x0b, (char) 0x05);
        endpointHost = StringDecoder2.decode(endpointHost, (char) 0x9a, (char) 0x02);
        endpointPort = StringDecoder2.decode(endpointPort, (char) 0x4c, (char) 0x02);
        endpointAuthority = StringDecoder2.decode(endpointAuthority, (char) 0xdb, (char) 0x01);
        endpointFull = StringDecoder2.decodeSegment(endpointFull, (char) 0x76, (char) 0xcf, (char) 0x03);
        localeTag = StringDecoder2.decodeSegment(localeTag, (char) 0x05, (char) 0xe3, (char) 0x01);
        // The key is decoded into a local and stored only after the next parity check, so the
        // field keeps its initial value until then.
        String string = StringDecoder2.decode(sessionKey, (char) 0x44, (char) 0x02);
        // modulusSeed() returns 81 and 81 * (1 + 81) = 6642 is even, so sessionOffset keeps 1
        // unless the earlier branch changed it.
        if ((n = ConfigConstants.modulusSeed()) * (sessionOffset + n) % sessionDivisor != 0) {
            sessionOffset = ConfigConstants.modulusSeed();
        }
        sessionKey = string;
        sessionToken = StringDecoder2.decode(sessionToken, (char) 0xc0, (char) 0x02);
        debugFlag = Boolean.valueOf(false);
    }

    /**
     * Fixed value 81, used both as a replacement offset and inside the second parity check.
     */
    public static int modulusSeed() {
        return 81;
    }
}
