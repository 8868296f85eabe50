// Stand-in for the easyandroid SharedPreferencesUtil, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /** Stores value under key in the preferences file fileName; null removes the key. */
    public static void putData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The stored value (as a String when defValue is one), or defValue when the key is absent. */
    public static Object getData(Context context, String fileName, String key, Object defValue) {
        Object value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
        if (value == null) {
            return defValue;
        }
        return defValue instanceof String ? value.toString() : value;
    }

    /** Removes every key of the preferences file fileName. */
    public static void cleanData(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
