/*
 * Builds an index entry by reading four fields of the n-th fixed-size record, in the layout and
 * byte order given by a FileFormat.FormatSpec.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileRecord extends FileFormat.IndexEntry {
    public FileRecord(ByteReader reader, FileFormat.FormatSpec spec, long n) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(spec.enabled ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // spec.timestamp serves as the base offset and spec.flags as the stride: 64 + 2 * 32 =
        // 128.
        long l = spec.timestamp + n * spec.flags;
        this.end = reader.readLong(byteBuffer, l);
        this.count = reader.readLong(byteBuffer, 4L + l);
        this.start = reader.readLong(byteBuffer, 8L + l);
        this.next = reader.readLong(byteBuffer, l + 20L);
    }
}
