/*
 * Builds SecureString values from strings, char arrays or raw bytes; text inputs are encoded to
 * bytes by CharsetCodec and then go through fromBytes.
 */
package app.core;

public class ByteStrings
{
    private ByteStrings(){
        // util class
    }

    public static SecureString fromString(final String string){
        return fromBytes(CharsetCodec.encodeString(string) );
    }

    public static SecureString fromChars(final char[] chars){
        return fromBytes(CharsetCodec.encodeChars(chars) );
    }

    public static SecureString fromBytes(final byte... bytes){
        // Null or zero-length input gets the shared NoOpCodec instead of a new MaskingCodec per
        // call.
        return new SecureString(bytes, (bytes == null || bytes.length == 0) ? NoOpCodec.getInstance() : new MaskingCodec() );
    }
}
