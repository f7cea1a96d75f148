/*
 * Gives one-shot vibrations of three fixed lengths, 20, 50 and 100 ms, all through one helper.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {
    private static final long LIGHT_MILLIS = 20;
    private static final long MEDIUM_MILLIS = 50;
    private static final long HEAVY_MILLIS = 100;

    public static void lightVibrate(Activity activity) {
        vibrate(activity, LIGHT_MILLIS);
    }

    public static void mediumVibrate(Activity activity) {
        vibrate(activity, MEDIUM_MILLIS);
    }

    public static void heavyVibrate(Activity activity) {
        vibrate(activity, HEAVY_MILLIS);
    }

    /**
     * Does nothing when there is no vibrator service or no vibrator. From Android 8 it plays a
     * one-shot effect at the default strength; earlier versions take the plain duration.
     */
    private static void vibrate(Activity activity, long millis) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
