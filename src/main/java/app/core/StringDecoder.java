/*
 * Reverses a position-dependent shift on a string: decodeChars walks its code points, maps each
 * through its CodeMap by subtracting the start key plus the index, and builds a new String.
 */
package app.core;

public class StringDecoder extends CharDecoder {
    public static int modulus = 2;
    public static int zeroRemainder = 0;
    public static int baseStep = 1;
    public static int counterStep = 55;

    public StringDecoder() {
    }

    @Override
    public String decodeChars(String encoded, char start) {
        // 55 * (1 + 55) = 3080 is even, so with the starting values neither this reset nor the one
        // inside the loop runs.
        if ((counterStep * (baseStep + counterStep)) % modulus != zeroRemainder) {
            counterStep = StringDecoder.defaultKeyOffset();
            zeroRemainder = StringDecoder.defaultKeyOffset();
        }
        // Sized to the input length; only the first index slots form the output.
        int[] result = new int[encoded.length()];
        CharIterator iterator = new CharIterator(encoded);
        int index = 0;
        while (true) {
            if (counterStep * (baseStep + counterStep) % modulus != 0) {
                counterStep = 73;
                zeroRemainder = StringDecoder.defaultKeyOffset();
            }
            if (!iterator.hasNext()) break;
            int current = iterator.nextChar();
            // Shift each code point back by the key plus its position, within its code map.
            CodeMap codeMap = CodeMap.forCode(current);
            int pos = codeMap.indexOf(current);
            // With start 3, the code point at index 2 sitting at map position 10 becomes
            // codeAt(5).
            result[index] = codeMap.codeAt(pos - (start + index));
            ++index;
        }
        return new String(result, 0, index);
    }

    public static int defaultKeyOffset() {
        return 0x1f;
    }
}
