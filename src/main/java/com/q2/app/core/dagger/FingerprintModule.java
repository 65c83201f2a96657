/*
 * Supplies the objects fingerprint sign-in is built from: the context given at construction,
 * system services and default shared preferences looked up from a context, and the key store, AES
 * key generator and AES cipher. The key store and key generator share one provider name, so keys
 * the generator makes land in the store that the KeyStore reads. Each crypto lookup rethrows its
 * checked exception as a RuntimeException, so a missing algorithm or provider fails when the
 * object is provided, not at its first use.
 */
package com.q2.app.core.dagger;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.security.keystore.KeyProperties;
import android.view.inputmethod.InputMethodManager;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

/**
 * What fingerprint sign-in needs (DaggerMainComponent injects it into MainActivity): the system
 * services, the Android key store, an AES key generator in it and a cipher for its keys.
 */
public class FingerprintModule {

    /**
     * Provider name shared by providesKeystore and providesKeyGenerator; keys generated through it
     * can be read back from that key store.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Returned by providesContext; the service methods read the Context passed to them, not this
     * field.
     */
    private final Context context;

    public FingerprintModule(Context context) {
        this.context = context;
    }

    Context providesContext() {
        return context;
    }

    FingerprintManager providesFingerprintManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    KeyguardManager providesKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    InputMethodManager providesInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    SharedPreferences providesSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The KeyStore comes back unloaded; load(null) must be called on it before keys can be read,
     * or its methods throw KeyStoreException.
     */
    KeyStore providesKeystore() {
        try {
            return KeyStore.getInstance(ANDROID_KEY_STORE);
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
    }

    /**
     * The generator must be initialised with a key spec before generateKey; the key it makes is
     * stored in the Android key store, not returned as raw bytes.
     */
    KeyGenerator providesKeyGenerator() {
        try {
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
    }

    /**
     * Builds the transformation "AES/CBC/PKCS7Padding", so any key this cipher is initialised with
     * must allow CBC block mode and PKCS7 padding; the cipher still needs init before use.
     */
    Cipher providesCipher(KeyStore keyStore) {
        try {
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
    }
}
