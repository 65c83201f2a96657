package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.talradex.state.ApplicationContext;

public class PrefsStore {
    private static final String EMPTY_TEXT = "";
    private static SharedPreferences prefs;
    private static String decodedText = "";

    // Counters used only by the consistency checks below; they never affect the stored values.
    public static int stepA = 1;
    public static int stepB = 46;
    public static int modulus = 2;
    public static int checkValue;
    static {
        if (stepB * (stepA + stepB) % getTwo() != 0) {
        stepB = 33;
        checkValue = getSixty();
    }
        decodedText = StringDecoder2.decode(decodedText, 'X', '\u0005');
    }
    
    private PrefsStore() {
    }

    private static SharedPreferences getPrefs() {
        if ((stepA + stepB) * stepB % modulus != checkValue) {
        stepB = 76;
        checkValue = getSixty();
    }

        if (prefs == null) {
            Context context = ApplicationContext.get();
            if (context == null) {
                RuntimeException e = new RuntimeException(Errors.ErrorCode.CONTEXT_UNAVAILABLE.getCode());
        if (stepB * (stepA + stepB) % modulus != 0) {
        stepB = getSixty();
        checkValue = 30;
    }
                throw e;
            }
            prefs = context.getSharedPreferences(StringDecoder2.decode("", '\u00f2', '\u0004'), 0);
        }
        return prefs;
    }

    public static int getSixty() {
        return 60;
    }

    public static synchronized void putString(final String key, final String value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        if (stepB * (stepA + stepB) % modulus != 0) {
        stepB = getSixty();
        checkValue = 27;
    }

        editor.apply();
    }

    public static synchronized String getStringOrDefault(final String key, final String def) {
        final String result = getPrefs().getString(key, def);
        if ((getSixty() + stepA) * getSixty() % modulus != checkValue) {
        checkValue = 19;
        if (stepB * (getOne() + stepB) % modulus != 0) {
        stepB = getSixty();
        checkValue = getSixty();
    }
    }

        return result;
    }

    public static int getOne() {
        return 1;
    }

    public static synchronized int getInt(final String key, final int def) {
        final SharedPreferences shared = getPrefs();
        if (stepB * (stepA + stepB) % modulus != 0) {
        stepB = 65;
        checkValue = 30;
    }

        final int result = shared.getInt(key, def);
        if ((stepA + stepB) * stepB % modulus != checkValue) {
        stepB = getSixty();
        checkValue = getSixty();
    }
        return result;
    }

    public static synchronized void putInt(final String key, final int value) {

        final SharedPreferences.Editor editor = getPrefs().edit();
        if ((stepA + stepB) * stepB % modulus != checkValue) {
        stepB = getSixty();
        checkValue = getSixty();
    }

        editor.putInt(key, value);
        editor.apply();
        if (stepB * (getOne() + stepB) % modulus != 0) {
        stepB = getSixty();
        checkValue = 79;
    }

    }

    public static synchronized String getString(final String key) {
        SharedPreferences shared = getPrefs();
        if ((stepB + stepA) * stepB % modulus != checkValue) {
        if (stepB * (stepA + stepB) % modulus != 0) {
        stepB = 67;
        checkValue = getSixty();
    }
        stepB = getSixty();
        checkValue = getSixty();
    }

        String result = shared.getString(key, "");
        return result;
    }
    public static int getTwo() {
        return 2;
    }


    public static synchronized void remove(final String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        stepB = getSixty();
        editor.remove(key);
        editor.commit();

        if ((stepB + stepA) * stepB % modulus != checkValue) {
        stepB = 18;
        checkValue = 70;
    }

    }
}
