package com.jp.commonsdk.base.utils;

import android.util.Log;

/**
 * The SDK's log: error and info lines to android.util.Log.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
