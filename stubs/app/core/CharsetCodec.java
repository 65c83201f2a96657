// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// UTF-8 conversion of texts and chars for SecureString.
package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class CharsetCodec {
    private CharsetCodec() {
    }

    public static byte[] encodeString(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeChars(char[] chars) {
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }

    public static String decodeToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static char[] decodeChars(byte[] bytes) {
        CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes));
        return Arrays.copyOf(chars.array(), chars.limit());
    }
}
