// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// hidden strings stay hidden: every decode hands its input back unchanged.
package core;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decodeWithTwoKeys(String encoded, char key, char step) {
        return encoded;
    }

    public static String decodeWithThreeKeys(String encoded, char key, char step, char mode) {
        return encoded;
    }
}
