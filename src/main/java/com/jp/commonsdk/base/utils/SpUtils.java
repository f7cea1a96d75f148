/*
 * Wraps the one private SharedPreferences file named talnenix_sdk_sp. setParam picks the typed put
 * by the value's runtime class, and each getter reads back with a fixed default.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one SharedPreferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "talnenix_sdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its type: Integer, Long, Boolean, Float or String.
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Any other type, Double included, is stored as its toString text and must be read with
        // getStrValueFromSP; 1.5d becomes "1.5". A null value removes the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it already sees the new value.
        editor.apply();
    }

    /**
     * Returns 0 for an absent key; reading a key stored under another type throws
     * ClassCastException.
     */
    public static int getIntValueFromSP(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static long getLongValueFromSP(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    /**
     * Returns "" rather than null for an absent key, so callers test the result with
     * StringUtils.isEmpty.
     */
    public static String getStrValueFromSP(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static boolean getBooleanValueFromSP(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
