/*
 * Every call opens the private preferences file named pref and reads or writes one key; writes use
 * apply, so they reach disk in the background while a read right after already sees the new value.
 */
package com.raltazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings that outlive a logout (first start, agreement, unread counts).
 */
public class Pref {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, Context context, int defValue) {
        // A key stored with another type makes the getter throw ClassCastException.
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }
}
