/*
 * Small lookups of the app's version code and package name and of the device's Android ID.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;
import android.provider.Settings;

public class CommonDeviceUtil {

    /**
     * Returns 0 whenever the package lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return CommonUtils.getPackageName(context);
    }
}
