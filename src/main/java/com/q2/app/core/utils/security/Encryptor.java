/*
 * Encrypts and decrypts strings with AES-GCM, using an AES key held in the Android Keystore under
 * one fixed alias. The constructor loads the keystore and creates the key only when the alias is
 * absent, so the same key is reused across instances and launches. Both public methods fetch the
 * key through getAESKey. encryptString emits Base64 of a fresh 12-byte IV followed by ciphertext
 * and tag. decyptString splits that layout apart again, and falls back to an IV kept in shared
 * preferences when the split form does not verify. Checked failures are logged and reported as a
 * null result rather than thrown.
 */
package com.q2.app.core.utils.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public class Encryptor {

    private static final Long SERIAL_NUMBER = 7227339732937680941L;
    private static final String RSA_CIPHER_TRANSFORM = "RSA/ECB/PKCS1Padding";
    private static final String ALIAS = "com.q2.app.core.utils.SecureStorage.KeystoreSecureStorage";
    private static final String AES_PREFERENCE_KEY = "com.q2.app.core.utils.SecureStorage.AES_KEY";
    private static final String AES_CIPHER_TRANSFORM = "AES/GCM/NoPadding";
    /**
     * IV size in bytes, and also the offset where the ciphertext starts in the encoded form
     * produced by encryptString.
     */
    private static final int GCM_IV_LENGTH = 12;
    /**
     * Authentication tag size in bits, so each ciphertext carries 16 extra bytes; with the IV, the
     * smallest payload the split path accepts is 12 + 16 = 28 bytes.
     */
    private static final int GCM_TAG_LENGTH = 128;
    /**
     * Shared-preferences key under which the fallback IV is stored as Base64 text.
     */
    private static final String INITIALIZATION_VECTOR_STRING = "com.q2.app.core.utils.SecureStorage.IV_STRING";
    public static final String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";

    private static final String TAG = "Encryptor";
    /**
     * Loaded once in the constructor and shared by every key lookup; it stays null or unloaded if
     * initialization failed.
     */
    private KeyStore keyStore;

    private Context context;

    /**
     * Keystore setup runs here so the key exists before either public method is called; the
     * context is kept because the fallback IV is later read from its shared preferences.
     */
    public Encryptor(Context context) {
        this.context = context;
        initializeKeystore();
    }

    /**
     * Creates the AES key inside the Android Keystore under ALIAS, restricted to GCM with no
     * padding. Randomized encryption is switched off because encryptString supplies its own IV,
     * which the Keystore would otherwise refuse for encryption.
     */
    private void generateKeyPair() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false).build();

            try {
                keyGen.init(keyGenParameterSpec);
            } catch (InvalidAlgorithmParameterException e) {
                Log.d(TAG, "InvalidAlgorithmParameterException: " + e.getMessage());
            }

            // The generated key is stored in the keystore under the spec's alias; the returned
            // object is not kept because getAESKey fetches the key by alias.
            keyGen.generateKey();
            Log.d(TAG, "Key pair generated");

        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (NoSuchProviderException e) {
            Log.d(TAG, "NoSuchProviderException: " + e.getMessage());
        }
    }

    /**
     * Looks up the key by ALIAS with no password; returns null when the lookup throws or no entry
     * exists for the alias.
     */
    private Key getAESKey() {
        Key rv = null;
        try {
            rv = keyStore.getKey(ALIAS, null);
        } catch (KeyStoreException e) {
            Log.d(TAG, "KeyStoreException: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            Log.d(TAG, "UnrecoverableEntryException: " + e.getMessage());
        }
        return rv;
    }

    /**
     * Returns the Base64 IV kept in the private "secureStorage" preferences, creating and saving
     * 12 random bytes on first use so that every later call returns the same value. Only the
     * decryption fallback uses it.
     */
    private String getRandomInitilizationVector() {
        String randomIVString;
        SharedPreferences sharedPreferences = context.getSharedPreferences("secureStorage",
                Context.MODE_PRIVATE);

        randomIVString = sharedPreferences.getString(INITIALIZATION_VECTOR_STRING, null);

        if (randomIVString == null) {

            randomIVString = Base64.encodeToString(new SecureRandom().generateSeed(12), Base64
                    .DEFAULT);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(INITIALIZATION_VECTOR_STRING, randomIVString);
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so later reads in this process see it at once.
            editor.apply();
        }

        return randomIVString;
    }

    private void initializeKeystore() {

        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            try {
                // The Android Keystore must be loaded with a null parameter before any alias
                // lookup.
                keyStore.load(null);

                // Generating a key only when the alias is missing keeps the existing key, so
                // strings encrypted earlier still decrypt.
                if (!keyStore.containsAlias(ALIAS)) {
                    //generate the key pair
                    generateKeyPair();

                }
            } catch (CertificateException e) {
                Log.d(TAG, "CertificateException: " + e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, "IOException: " + e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
            }
        } catch (KeyStoreException e) {
            Log.d(TAG, "KeyStoreException: " + e.getMessage());
        }
    }

    /**
     * Decrypts with the private key of the entry at ALIAS, reading the cipher stream one byte at a
     * time into a list and then copying the list into an array; any exception is logged and yields
     * null.
     */
    private byte[] rsaDecryptData(byte[] dataToDecrypt) {
        try {
            KeyStore.Entry entry = keyStore.getEntry(ALIAS, null);

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                Log.d(TAG, "Entry is instance of " + entry.getClass().getCanonicalName());
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;

            Cipher decryptionCipher = Cipher.getInstance(RSA_CIPHER_TRANSFORM);
            decryptionCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream
                    (dataToDecrypt), decryptionCipher);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }
            return bytes;

        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Encrypts with the public key from the certificate of the entry at ALIAS; each of the listed
     * checked exceptions is logged and gives a null result.
     */
    private byte[] rsaEncryptData(byte[] dataToEncrypt) {
        try {
            KeyStore.Entry entry = keyStore.getEntry(ALIAS, null);

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                Log.d(TAG, "Entry is instance of " + entry.getClass().getCanonicalName());
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;

            Cipher encryptionCipher = Cipher.getInstance(RSA_CIPHER_TRANSFORM);
            encryptionCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate()
                    .getPublicKey());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream,
                    encryptionCipher);
            cipherOutputStream.write(dataToEncrypt);
            // Closing the cipher stream runs the cipher's final step and flushes it, so the output
            // stream holds the complete result only after this call.
            cipherOutputStream.close();
            return outputStream.toByteArray();

        } catch (IOException e) {
            Log.d(TAG, "IOException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            Log.d(TAG, "InvalidKeyException: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.d(TAG, "NoSuchPaddingException: " + e.getMessage());
        } catch (KeyStoreException e) {
            Log.d(TAG, "KeyStoreException: " + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            Log.d(TAG, "UnrecoverableEntryException: " + e.getMessage());
        }

        return null;
    }

    /**
     * Decrypts length bytes of data starting at offset; doFinal also checks the 128-bit tag at the
     * end of that range and throws a BadPaddingException subclass when the tag does not match.
     */
    private byte[] aesGcmDecrypt(Key aesKey, byte[] iv, byte[] data, int offset, int length)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher c = Cipher.getInstance(AES_CIPHER_TRANSFORM);
        c.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        return c.doFinal(data, offset, length);
    }

    /**
     * Reverses encryptString; a null input returns null, and any checked failure is logged and
     * returns null.
     */
    public String decyptString(String stringToDecrypt) {

        if (stringToDecrypt == null) {
            return null;
        }

        try {

            // Base64.DEFAULT decoding accepts the line breaks that encryptString's Base64.DEFAULT
            // output contains.
            byte[] decoded = Base64.decode(stringToDecrypt.getBytes("UTF-8"), Base64.DEFAULT);
            Key aesKey = getAESKey();
            byte[] rslt = null;
            // Example: encrypting "abc" gives 12 IV bytes + 3 ciphertext bytes + 16 tag bytes = 31
            // bytes, which passes the 28-byte minimum, so bytes 0..11 become the IV and the 19
            // bytes from offset 12 are decrypted.
            if (decoded.length >= GCM_IV_LENGTH + GCM_TAG_LENGTH / 8) {
                try {
                    rslt = aesGcmDecrypt(aesKey, Arrays.copyOfRange(decoded, 0, GCM_IV_LENGTH),
                            decoded, GCM_IV_LENGTH, decoded.length - GCM_IV_LENGTH);
                } catch (BadPaddingException e) {
                    // A tag mismatch is not final here; it sends the input to the stored-IV path
                    // below.
                    rslt = null;
                }
            }
            // Fallback for input that is too short or did not verify: the whole decoded array is
            // treated as ciphertext plus tag under the IV from shared preferences. If that fails
            // too, the exception reaches the handlers below and null is returned.
            if (rslt == null) {
                String initVector = getRandomInitilizationVector();
                rslt = aesGcmDecrypt(aesKey, Base64.decode(initVector, Base64.DEFAULT), decoded,
                        0, decoded.length);
            }
            // Bytes become text with the platform default charset while encryption used UTF-8; on
            // Android the default charset is UTF-8.
            return new String(rslt);
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.d(TAG, "NoSuchPaddingException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.d(TAG, "InvalidAlgorithmParameterException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            Log.d(TAG, "InvalidKeyException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "UnsupportedEncodingException: " + e.getMessage());
        } catch (BadPaddingException e) {
            Log.d(TAG, "BadPaddingException: " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.d(TAG, "IllegalBlockSizeException: " + e.getMessage());
        }

        return null;
    }

    /**
     * Callers must pass a non-null string, since getBytes is called on it directly. Each call
     * draws a new 12-byte IV, so encrypting the same text twice gives different output.
     */
    public String encryptString(String stringToEncrypt) {

        byte[] iv = new byte[GCM_IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        try {
            Cipher c = null;

            c = Cipher.getInstance(AES_CIPHER_TRANSFORM);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, iv);
            Key aesKey = getAESKey();
            c.init(Cipher.ENCRYPT_MODE, aesKey, gcmParameterSpec);
            byte[] rslt = c.doFinal(stringToEncrypt.getBytes("UTF-8"));
            // The layout is the IV first, then the ciphertext with the tag that doFinal appends,
            // which is the order decyptString splits on.
            byte[] output = new byte[iv.length + rslt.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(rslt, 0, output, iv.length, rslt.length);
            return Base64.encodeToString(output, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.d(TAG, "NoSuchPaddingException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.d(TAG, "InvalidAlgorithmParameterException: " + e.getMessage());
        } catch (InvalidKeyException e) {
            Log.d(TAG, "InvalidKeyException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "UnsupportedEncodingException: " + e.getMessage());
        } catch (BadPaddingException e) {
            Log.d(TAG, "BadPaddingException: " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.d(TAG, "IllegalBlockSizeException: " + e.getMessage());
        }

        return null;
    }
}
