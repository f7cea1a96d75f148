package com.jp.gdtaction.constans;

import android.util.Log;

/**
 * Stand-in for the GDT action-report plug-in (an outside report service): logs the report.
 */
public class GDTUtils {

    public static void reportGDTStart() {
        Log.i("GDTUtils", "reportGDTStart");
    }
}
