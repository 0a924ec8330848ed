package com.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed key/value store of the SDK in one preferences file. A value is read back in the type of
 * the default passed in (String, Integer, Long, Boolean, Float); a value stored under another type
 * is converted when it can be, otherwise the default is returned.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "common_lib_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // The application context is used, so the same file is used whatever context is passed.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value by its type; null removes the key, any other type is stored as its string.
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types come back only as their string. For example, a Double 1.5 is stored as
            // "1.5".
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but getPreference sees the new value at once.
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        // getAll avoids the ClassCastException that the typed getters throw on a type mismatch.
        Object stored = getPrefs(context).getAll().get(key);
        // With a null default, the stored value is returned as it is, whatever its type.
        if (stored == null || defaultValue == null) {
            return stored == null ? defaultValue : stored;
        }
        if (defaultValue.getClass().isInstance(stored)) {
            return stored;
        }
        // Stored under another type (e.g. token_expire is saved as String and as Long).
        String text = stored.toString();
        try {
            if (defaultValue instanceof String) {
                return text;
            } else if (defaultValue instanceof Integer) {
                return Integer.valueOf(text);
            } else if (defaultValue instanceof Long) {
                // For example, "1700000000" stored as a String is read with a Long default as
                // 1700000000L. "abc" falls back to the default and is logged.
                return Long.valueOf(text);
            } else if (defaultValue instanceof Boolean) {
                // Boolean.valueOf never throws. Any text other than "true" (in any case) gives
                // false.
                return Boolean.valueOf(text);
            } else if (defaultValue instanceof Float) {
                return Float.valueOf(text);
            }
        } catch (NumberFormatException e) {
            L.e("SharedPreferenceUtil", "cannot read " + key + " as " + defaultValue.getClass().getSimpleName());
        }
        return defaultValue;
    }
}
