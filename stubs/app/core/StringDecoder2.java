// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// hidden strings stay hidden: every decode hands its input back unchanged.
package app.core;

public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(String encoded, char key, char step) {
        return encoded;
    }

    public static String decode(String encoded, char key, char step, char mode) {
        return encoded;
    }

    public static String decodeSegment(String encoded, char key, char step, char mode) {
        return encoded;
    }
}
