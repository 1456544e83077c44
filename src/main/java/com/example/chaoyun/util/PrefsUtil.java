/*
 * Stores typed values in one private SharedPreferences file named "prefs", opened anew on each
 * call. put picks the editor method from the value's runtime type, and get picks the getter from
 * the default's type. A value must therefore be read back with a default of the same type it was
 * written with. Writes use apply, so they are committed asynchronously.
 */
package com.example.chaoyun.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.chaoyun.WrapperApplication;


/**
 * App preferences: put a value, get it back typed like the default given.
 */
public class PrefsUtil {
    private static SharedPreferences prefs() {
        return WrapperApplication.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Doubles, Strings and every other type are stored as their toString text.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        // A missing key returns the default as given, including null.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type must be a String or null for this cast; getString throws
        // ClassCastException if the key holds another type.
        return prefs.getString(key, (String) defaultValue);
    }
}
