// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the two directions of a byte codec.
package app.core;

public interface ByteTransform {
    byte[] encodeBytes(byte[] data);

    byte[] decodeBytes(byte[] data);
}
