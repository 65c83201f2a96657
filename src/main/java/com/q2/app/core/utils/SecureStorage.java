package com.q2.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.q2.app.core.utils.security.Encryptor;
import com.q2.app.core.utils.use_cases.LocalStorage;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values encrypted with the Android Keystore key of {@link Encryptor}, kept in the private
 * "secureStorage" preferences (where Encryptor also keeps its IV). Keys are stored as given.
 * A value saved with a secret (the PIN) is encrypted with a key derived from that secret as well,
 * so only the same secret reads it back.
 */
public class SecureStorage implements LocalStorage {
    private static final String PREFERENCES = "secureStorage";
    /**
     * A secret-locked value is stored as 16 salt bytes, 12 IV bytes, then the ciphertext with its
     * 16-byte GCM tag.
     */
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    /**
     * Changing the iteration count or key length makes earlier secret-locked values fail to
     * decrypt, so get returns "" for them.
     */
    private static final int KEY_ITERATIONS = 10000;

    private final SharedPreferences mPreferences;
    private final Encryptor mEncryptor;

    public SecureStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mEncryptor = new Encryptor(context);
    }

    public boolean exists(String key) {
        return mPreferences.contains(key);
    }

    /**
     * @return the decrypted value; null when the key is missing or the value can't be decrypted
     */
    @Override
    public String get(String key) {
        return mEncryptor.decyptString(mPreferences.getString(key, null));
    }

    /**
     * A null value removes the key.
     */
    @Override
    public void save(String key, String value) {
        if (value == null) {
            delete(key);
            return;
        }
        mPreferences.edit().putString(key, mEncryptor.encryptString(value)).apply();
    }

    @Override
    public void delete(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Saves the value encrypted with a key derived from the secret.
     */
    public void save(String key, String value, String secret) {
        try {
            // A fresh salt and IV on every save, so the same secret and value never reuse a key
            // and nonce pair.
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(secret, salt), new GCMParameterSpec(128, iv));
            // The value must not be null here, unlike the two-argument save.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // E.g. a 4-byte value gives 16 + 12 + 4 + 16 (tag) = 48 bytes, 64 Base64 characters.
            byte[] output = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
            System.arraycopy(salt, 0, output, 0, SALT_LENGTH);
            System.arraycopy(iv, 0, output, SALT_LENGTH, IV_LENGTH);
            System.arraycopy(encrypted, 0, output, SALT_LENGTH + IV_LENGTH, encrypted.length);
            // The packed bytes are encrypted once more with the Keystore key by the plain save.
            save(key, Base64.encodeToString(output, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the value saved with this secret; "" when the key is missing or the secret is wrong
     */
    public String get(String key, String secret) {
        String stored = get(key);
        // A missing key gives "", not null as get(key) does.
        if (stored == null) {
            return "";
        }
        try {
            // A wrong secret fails the GCM tag check, and text that is not Base64 throws
            // IllegalArgumentException; both give "".
            byte[] input = Base64.decode(stored, Base64.NO_WRAP);
            byte[] salt = Arrays.copyOfRange(input, 0, SALT_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(secret, salt),
                    new GCMParameterSpec(128, input, SALT_LENGTH, IV_LENGTH));
            byte[] plain = cipher.doFinal(input, SALT_LENGTH + IV_LENGTH, input.length - SALT_LENGTH - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static SecretKeySpec secretKey(String secret, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt, KEY_ITERATIONS, 256);
        // PBKDF2 with HMAC-SHA1, 10000 rounds, 256 bits of output: an AES-256 key.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
