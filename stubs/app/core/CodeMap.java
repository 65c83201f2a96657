// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the code map of StringDecoder. The SDK's code tables are not here: each code point is a map of its own, so a shift stays on it and StringDecoder hands its input back unchanged.
package app.core;

public class CodeMap {
    private final int code;

    private CodeMap(int code) {
        this.code = code;
    }

    public static CodeMap forCode(int code) {
        return new CodeMap(code);
    }

    public int indexOf(int code) {
        return 0;
    }

    public int codeAt(int index) {
        return code;
    }
}
