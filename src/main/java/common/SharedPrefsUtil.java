/*
 * Wraps one private SharedPreferences file with typed getters and setters, a put that dispatches
 * on the value's type, and a clear of the whole file.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's plain preferences file (the token, the test host).
 */
public class SharedPrefsUtil {
    /**
     * Every method opens this one file, so the keys from all callers share one namespace and clear
     * wipes them all.
     */
    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString that
        // follows already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Reading a key through a getter of another type than the one it was stored with throws
     * ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /** Stores a String, Integer, Boolean, Long or Float under the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any type other than the four boxed ones is stored as its toString text, so a Double
            // 1.5 becomes "1.5"; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
