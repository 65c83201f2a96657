/*
 * Holder whose five public final fields are set once by the constructor, grouping a
 * JsonResultParser with IV and key byte arrays and two strings.
 */
package app.core;

public class KeyBundle {
    public final JsonResultParser engine;
    public final byte[] iv;
    public final byte[] key;
    public final String label;
    public final String info;

    public KeyBundle(JsonResultParser engine, byte[] iv, byte[] key, String label, String info) {
        this.engine = engine;
        this.iv = iv;
        this.key = key;
        this.label = label;
        this.info = info;
    }
}
