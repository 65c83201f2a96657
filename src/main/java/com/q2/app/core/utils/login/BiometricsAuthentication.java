package com.q2.app.core.utils.login;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.BiometricsLoginResponseBehavior;
import com.q2.app.core.utils.SecureStorage;

import java.util.ArrayList;

/**
 * Biometric login: the credentials of the enrolled user are kept in secure storage (encrypted
 * with the Android Keystore key) and handed to the server login once the biometric prompt passed.
 */
public class BiometricsAuthentication {
    /**
     * The value is the JSON array [username, password]; the reader relies on that order.
     */
    private static final String STORAGE_KEY = "TOUCH_ID";

    private final Context mContext;

    public BiometricsAuthentication(Context context) {
        mContext = context;
    }

    /**
     * True when the device has biometric hardware, whether or not a biometric is enrolled in it.
     */
    public boolean deviceSupportsBiometrics() {
        int status = BiometricManager.from(mContext).canAuthenticate();
        // Also true when nothing is enrolled; every other status, such as no hardware, gives
        // false.
        return status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    /**
     * @return the enrolled user name and password, or an empty list when no user is enrolled
     */
    public ArrayList<String> getTouchUserInfo() {
        ArrayList<String> userInfo = new ArrayList<>();
        String stored = new SecureStorage(mContext).get(STORAGE_KEY);
        // Null both when no user is enrolled and when the Keystore decryption fails; either gives
        // an empty list.
        if (stored != null) {
            JsonArray values = JsonParser.parseString(stored).getAsJsonArray();
            for (int i = 0; i < values.size(); i++) {
                // Index 0 is the user name, index 1 the password.
                userInfo.add(values.get(i).getAsString());
            }
        }
        return userInfo;
    }

    public void storeAuthenticatedTouchUser(String username, String password) {
        JsonArray values = new JsonArray();
        values.add(username);
        values.add(password);
        new SecureStorage(mContext).save(STORAGE_KEY, values.toString());
    }

    public void removeAuthenticatedTouchUser() {
        new SecureStorage(mContext).delete(STORAGE_KEY);
    }

    public void verifyAccountAndLogin(String username, String password) {
        // False marks an ordinary biometric login; the enrolment path below passes true.
        new LoginManager(mContext, new BiometricsLoginResponseBehavior(mContext, false), username, password).loginUser();
    }

    /**
     * Logs in to enrol: on success the credentials are stored and the biometric prompt follows.
     */
    public void verifyAccountAndLoginOnEnrollment(String username, String password) {
        new LoginManager(mContext, new BiometricsLoginResponseBehavior(mContext, true), username, password).loginUser();
    }
}
