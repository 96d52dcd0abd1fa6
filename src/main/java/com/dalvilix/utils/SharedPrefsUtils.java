/*
 * Stores and reads single values in a private preferences file named on each call. The typed
 * accessor is chosen from the runtime type of the value or the default, so a read must pass a
 * default of the same type that was written; otherwise SharedPreferences throws
 * ClassCastException.
 */
package com.dalvilix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，值的类型由默认值或写入值决定
 */
public class SharedPrefsUtils {

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, Double and null included, is stored as text: null becomes "null"
            // and 2.5d becomes "2.5".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but a following get already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default stays null, so a missing key returns null rather than the text "null".
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
