// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// hidden strings stay hidden: every static decode hands its input back unchanged; decodeChars is the tree's StringDecoder.
package app.core;

public abstract class CharDecoder {
    public abstract String decodeChars(String encoded, char start);

    public static String decode(String encoded, char key, char step) {
        return encoded;
    }

    public static String decodeKeyed(String encoded, char key, char step, char mode) {
        return encoded;
    }

    public static String decodeSegment(String encoded, char key, char step, char mode) {
        return encoded;
    }

    public static String decodeExtended(String encoded, char key, char step, char mode) {
        return encoded;
    }
}
