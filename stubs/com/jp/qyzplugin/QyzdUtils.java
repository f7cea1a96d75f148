package com.jp.qyzplugin;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the QYZ plug-in (an outside service): logs the init.
 */
public class QyzdUtils {

    public static void initQyz(Context context, String isDebug) {
        Log.i("QyzdUtils", "initQyz isDebug:" + isDebug);
    }
}
