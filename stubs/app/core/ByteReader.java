// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// reads a 4-byte number of a file at an offset (FileRecord).
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteReader {
    long readLong(ByteBuffer buffer, long offset) throws IOException;
}
