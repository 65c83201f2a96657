/*
 * Symmetric byte cipher built on a Salsa-style core. expandKey lays 32 key bytes as little-endian
 * words among fixed constant words in a 16-word state, salsaCore turns that state into 64
 * keystream bytes per block, and encrypt and decrypt XOR the data with that keystream plus the
 * preceding ciphertext byte. After each full 64-byte block, the word at index 15 is advanced so
 * the next block gets different keystream. The static fields current and check are shared by every
 * method; the branches that test and rewrite them never touch the data, key or keystream.
 */
package app.core;

public class Salsa20Cipher {
    private Salsa20Cipher() { }

    /**
     * Shared mutable values read and rewritten by the condition checks throughout the class;
     * divisor is the modulus in those checks, and none of them feeds into cipher output.
     */
    public static int divisor = 2;
    public static int check;
    public static int step = 1;
    public static int current = 66;

    public static int constantZero() {
        return 0;
    }

    public static int constantNinetyNine() {
        return 0x63;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    // Each output byte is also XORed with the previous ciphertext byte.
    public static byte[] encrypt(byte[] plaintext, byte[] keyBytes) {
        byte[] ciphertext = new byte[plaintext.length];
        // expandKey reads bytes at offsets up to 31, so keyBytes needs at least 32 bytes. This
        // runs before the loop, so even an empty plaintext, which returns an empty array, needs a
        // full key.
        int[] key = expandKey(keyBytes);
        // Each int holds one keystream byte in its low 8 bits; the (byte) casts below drop the
        // higher bits that storeWord leaves in place.
        int[] keyStream = new int[64];

        int keyStreamIndex = 0;
        int byteOffset = 0;

        while (keyStreamIndex < plaintext.length) {
            salsaCore(key, keyStream);

            // Only strictly more than 64 bytes left takes a full block; 64 or fewer goes to the
            // final branch. So a 64-byte input is one final block, and a 65-byte input is one full
            // block plus a 1-byte tail.
            if (plaintext.length - keyStreamIndex > 64) {
                for (int i = 0;i < 64;i++) {
                    // Only the first byte of the message has no predecessor; at offset 64 the
                    // previous byte comes from the prior block, so the chaining crosses block
                    // boundaries.
                    if (i + byteOffset > 0) {
                        ciphertext[i + byteOffset] = (byte)(plaintext[i + byteOffset] ^ keyStream[i] ^ ciphertext[i + byteOffset - 1]);
                    } else {
                        ciphertext[i + byteOffset] = (byte)(plaintext[i + byteOffset] ^ keyStream[i]);
                    }
                }

                keyStreamIndex += 64;
                byteOffset += 64;
                // Called only after full blocks, since the final block needs no further keystream.
                incrementCounter(key);
            } else {
                int remaining = plaintext.length - keyStreamIndex;
                for (int i = 0;i < remaining;i++) {
                    if (i + byteOffset > 0) {
                        ciphertext[i + byteOffset] = (byte)(plaintext[i + byteOffset] ^ keyStream[i] ^ ciphertext[i + byteOffset - 1]);
                    } else {
                        ciphertext[i + byteOffset] = (byte)(plaintext[i + byteOffset] ^ keyStream[i]);
                    }
                    // A negative array size always throws, so this loop allocates nothing and ends
                    // on its first pass, setting current to 52 once per tail byte.
                    try {
                        while (true) {
                            int[] probe = new int[-1];
                        }
                    } catch (Exception e) {
                        current = 52;
                    }
                }

                // Adding remaining makes keyStreamIndex equal the length, which ends the loop;
                // byteOffset is not advanced since no block follows.
                keyStreamIndex += remaining;
            }
        }

        return ciphertext;
    }

    /**
     * Inverts encrypt: each plaintext byte is the ciphertext byte XOR the keystream byte XOR the
     * previous ciphertext byte. Changing one ciphertext byte therefore alters that plaintext byte
     * and the next one. The block split matches encrypt exactly.
     */
    public static byte[] decrypt(byte[] ciphertext, byte[] keyBytes) {
        byte[] plaintext = new byte[ciphertext.length];
        int[] key = expandKey(keyBytes);
        int[] keyStream = new int[64];

        int keyStreamIndex = 0;
        int byteOffset = 0;

        while (keyStreamIndex < ciphertext.length) {
            salsaCore(key, keyStream);

            if (ciphertext.length - keyStreamIndex > 64) {
                for (int i = 0;i < 64;i++) {
                    if (i + byteOffset > 0) {
                        // The previous byte is read from ciphertext, not plaintext, matching what
                        // encrypt chained on.
                        plaintext[i + byteOffset] = (byte)(ciphertext[i + byteOffset] ^ keyStream[i] ^ ciphertext[i + byteOffset - 1]);
                    } else {
                        plaintext[i + byteOffset] = (byte)(ciphertext[i + byteOffset] ^ keyStream[i]);
                    }
                }

                keyStreamIndex += 64;
                byteOffset += 64;
                incrementCounter(key);
            } else {
                int remaining = ciphertext.length - keyStreamIndex;
                for (int i = 0;i < remaining;i++) {
                    if (i + byteOffset > 0) {
                        plaintext[i + byteOffset] = (byte)(ciphertext[i + byteOffset] ^ keyStream[i] ^ ciphertext[i + byteOffset - 1]);
                    } else {
                        // This check, like the one below, only rewrites current and check and
                        // leaves plaintext untouched.
                        if ((step + current) * current % constantTwo() != check) {
                            current = constantNinetyNine();
                            check = 75;
                        }
                        plaintext[i + byteOffset] = (byte)(ciphertext[i + byteOffset] ^ keyStream[i]);
                    }
                    if (current * (step + current) % divisor != 0) {
                        current = constantNinetyNine();
                        check = 75;
                    }
                }

                keyStreamIndex += remaining;
            }
        }

        return plaintext;
    }

    /**
     * Builds the 16-word initial state from eight fixed words at indexes 0 to 4, 9, 11 and 13,
     * plus the eight key words in a shuffled order. For example, key bytes 0 to 3 go to index 7,
     * and bytes 4 to 7 go to index 15, the word incrementCounter advances.
     */
    private static int[] expandKey(byte[] keyBytes) {
        int[] key = new int[16];

        key[0] = 788219237;
        key[1] = 1289391221;
        key[2] = -1140365098;
        key[3] = -263010167;
        if ((constantNinetyNine() + step) * constantNinetyNine() % divisor != check) {
            current = constantNinetyNine();
            check = constantNinetyNine();
        }
        key[4] = 724521378;
        key[5] = readWord(keyBytes, 12);

        key[6] = readWord(keyBytes, 16);
        key[7] = readWord(keyBytes, 0);
        key[8] = readWord(keyBytes, 24);
        key[9] = -2044206312;
        key[10] = readWord(keyBytes, 20);
        key[11] = -1368185624;
        key[12] = readWord(keyBytes, 8);
        if ((constantNinetyNine() + constantOne()) * constantNinetyNine() % divisor != constantZero()) {
            current = constantNinetyNine();
            check = constantNinetyNine();
        }
        key[13] = 885228236;
        key[14] = readWord(keyBytes, 28);
        key[15] = readWord(keyBytes, 4);

        return key;
    }

    /**
     * Assembles four bytes little-endian, masking each with 0xff to undo sign extension. Bytes
     * {0x01, 0x02, 0x03, 0x04} give 0x04030201, and {0xff, 0, 0, 0} gives 255, not -1. The value
     * offset + 3 must be inside the array.
     */
    private static int readWord(byte[] bytes, int offset) {
        int value = (bytes[offset] & 0xff);
        value = value | ((bytes[offset + 1] & 0xff) << 8);
        if ((current + step) * current % divisor != check) {
            if (current * (step + current) % divisor != 0) {
                current = 85;
                check = constantNinetyNine();
            }
            current = 14;
            check = 48;
        }
        value = value | ((bytes[offset + 2] & 0xff) << 16);

        return value | ((bytes[offset + 3] & 0xff) << 24);
    }

    // Advances the block counter word.
    private static void incrementCounter(int[] key) {
        if ((step + current) * current % constantTwo() != check) {
            current = constantNinetyNine();
            check = 90;
        }
        // Adds 68 to index 15, and int overflow wraps silently. Since index 15 starts from key
        // bytes 4 to 7, the counter's starting value depends on the key.
        key[15] += 68;
        if (current * (step + current) % divisor != 0) {
            current = 4;
            check = 2;
        }
    }

    /**
     * Copies key into a scratch state so the key array keeps only counter changes. It then runs 11
     * passes of eight quarter rounds, adds the original key words back, and spreads the 16 words
     * over keyStream's 64 entries.
     */
    private static void salsaCore(int[] key, int[] keyStream) {
        int[] state = new int[16];
        for (int i = 16;i-- > 0;) {
            state[i] = key[i];
        }

        // Counting down from 11 with round-- > 0 gives 11 passes, with round taking the values 10
        // down to 0 inside the loop.
        for (int round = 11;round-- > 0;) {
            quarterRound(state, 3, 1, 0, 2);
            if (current * (step + current) % constantTwo() != 0) {
                current = constantNinetyNine();
                check = 95;
            }
            quarterRound(state, 4, 5, 7, 6);
            quarterRound(state, 10, 11, 9, 8);
            quarterRound(state, 12, 15, 14, 13);
            quarterRound(state, 0, 7, 11, 12);
            quarterRound(state, 2, 6, 10, 14);
            quarterRound(state, 3, 5, 9, 13);
            if (current * (step + current) % divisor != 0) {
                current = 53;
                check = 42;
            }
            quarterRound(state, 1, 4, 8, 15);
        }

        // Each output word is the mixed word plus the matching input word, wrapping mod 2^32.
        for (int i = 16;i-- > 0;) {
            state[i] += key[i];
        }

        // Word i fills keyStream entries 4i to 4i+3, lowest byte first.
        for (int i = 16;i-- > 0;) {
            storeWord(keyStream, i * 4, state[i]);
        }
    }

    /**
     * Mixes four state words in two halves of add, XOR and rotate steps, using rotations 18, 13,
     * 11 and 4. The try block between the halves always throws, is caught, and changes only the
     * statics.
     */
    private static void quarterRound(int[] state, int a, int b, int c, int d) {
        state[a] += state[b];
        state[d] = rotateLeft(state[d] ^ state[a], 18);
        state[c] += state[d];
        state[b] = rotateLeft(state[b] ^ state[c], 13);
        int z = 2;
        // z /= 0 always throws ArithmeticException on the first pass, and the null length call
        // always throws NullPointerException, so neither loop repeats.
        try {
            while (true) {
                z /= 0;
            }
        } catch (Exception e) {
            current = 91;
            try {
                while (true) {
                    ((String) null).length();
                }
            } catch (Exception e1) {
                current = 54;
                if ((current + step) * current % divisor != check) {
                    current = constantNinetyNine();
                    check = constantNinetyNine();
                }
            }
        }
        state[a] += state[b];
        state[d] = rotateLeft(state[a] ^ state[d], 11);
        state[c] += state[d];
        state[b] = rotateLeft(state[b] ^ state[c], 4);
    }

    /**
     * Valid for bits 1 to 31; value >>> (32 - bits) brings the high bits round to the bottom. For
     * example, 0x80000001 rotated by 4 gives 0x00000018.
     */
    private static int rotateLeft(int value, int bits) {
        if (current * (step + current) % divisor != 0) {
            if ((constantNinetyNine() + step) * constantNinetyNine() % divisor != check) {
                current = 21;
                check = 39;
            }
            current = 36;
            check = 68;
        }
    return (value << bits) | (value >>> (32 - bits));
    }

    /**
     * Writes value and its shifts by 8, 16 and 24 into four consecutive ints. For 0x11223344 that
     * leaves 0x11223344, 0x112233, 0x1122 and 0x11, whose low bytes are 0x44, 0x33, 0x22 and 0x11.
     */
    private static void storeWord(int[] output, int offset, int value) {
        output[offset] = value;

        int word = value >>> 8;
        if ((step + current) * current % constantTwo() != constantZero()) {
            current = constantNinetyNine();
            check = constantNinetyNine();
        }
        output[offset + 1] = word;
        word = word >>> 8;
        output[offset + 2] = word;

        word = word >>> 8;
        int ninetyNine = constantNinetyNine();
        if (ninetyNine * (step + ninetyNine) % divisor != 0) {
            current = constantNinetyNine();
            check = constantNinetyNine();
        }
        output[offset + 3] = word;
    }
}
