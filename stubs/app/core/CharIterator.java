// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the code point iterator of StringDecoder.
package app.core;

public class CharIterator {
    private final String text;
    private int offset;

    public CharIterator(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return offset < text.length();
    }

    public int nextChar() {
        int code = text.codePointAt(offset);
        offset += Character.charCount(code);
        return code;
    }
}
