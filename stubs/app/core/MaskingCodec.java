// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// keeps the bytes of a SecureString in memory XOR-ed with a random mask of its own.
package app.core;

import java.security.SecureRandom;

public class MaskingCodec implements ByteTransform {
    private final byte[] mask = new byte[32];

    public MaskingCodec() {
        new SecureRandom().nextBytes(mask);
    }

    @Override
    public byte[] encodeBytes(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ mask[i % mask.length]);
        }
        return out;
    }

    @Override
    public byte[] decodeBytes(byte[] data) {
        return encodeBytes(data);
    }
}
