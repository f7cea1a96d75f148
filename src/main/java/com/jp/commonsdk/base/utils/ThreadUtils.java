/*
 * Runs work on the activity's UI thread, at once when the caller is already on it and otherwise by
 * posting it there.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;

public class ThreadUtils {

    public static void runUIThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
