package com.jp.oppoadplugin;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the OPPO ad plug-in (its SDK and game center are not rebuilt): logs the call.
 */
public class OppoAdAdapter {

    public static void openGameCenter(Activity activity) {
        Log.i("OppoAdAdapter", "openGameCenter from " + activity.getClass().getName());
    }
}
