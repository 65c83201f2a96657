/*
 * Pass-through ByteTransform that returns the given array itself from both encodeBytes and
 * decodeBytes.
 */
package app.core;

public class NoOpCodec implements ByteTransform
{
    private static NoOpCodec instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * cached one.
     */
    public synchronized static NoOpCodec getInstance(){
        if(instance == null){
            instance = new NoOpCodec();
        }
        return instance;
    }

    private NoOpCodec(){
        // cannot instantiated
    }

    @Override
    public byte[] encodeBytes(final byte[] data) {
        return data;
    }

    @Override
    public byte[] decodeBytes(final byte[] data) {
        return data;
    }
}
