/*
 * Static helpers built on PackageManager and intents: installing an APK, checking whether a
 * package is installed, reading this app's package name and label, leaving the app, and testing a
 * package for the system flag. Most of them catch Throwable and return a fallback such as false or
 * "" instead of propagating errors.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * The install runs inside a Runnable handed to ThreadUtils.runUIThread with the activity, and
     * any failure, such as a missing file provider, is only printed.
     */
    public static void installApp(final Activity activity, final String filePath,final String fileProviderName) {
        ThreadUtils.runUIThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "开始执行安装: " + filePath);
                    File file = new File(filePath);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Log.e(TAG,"版本大于 N ，开始使用 fileProvider 进行安装");
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is this app's package name plus "." plus fileProviderName,
                        // for example "a.b" and "fileprovider" give "a.b.fileprovider". It must
                        // match a FileProvider declared for the app, and getUriForFile throws if
                        // the file lies outside that provider's configured paths.
                        Uri contentUri = FileProvider.getUriForFile(
                                activity
                                , CommonUtils.getPackageName(activity) + "."+fileProviderName
                                , file);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        Log.e(TAG,"正常进行安装");
                        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    activity.startActivity(installIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验包名是否已经安装
     *
     * @param packageName
     * @return 是否已经安装
     */
    public static boolean checkAppInstall(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            // Null or empty names return false before any lookup.
            if (packageName == null || TextUtils.isEmpty(packageName))
                return false;

            // getPackageInfo throws when the package is unknown, and the catch turns that into
            // false. GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but
            // still have data kept.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                if (packageName.equals(packageInfo.packageName)) {
                    isInstalled = true;
                } else {
                    isInstalled = false;
                }
            } else {
                isInstalled = false;
            }
        } catch (Throwable e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Resolves the name through PackageManager and returns "" if that lookup throws.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return packageName;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(context), 0);
            // The label is cast to String; a label of another CharSequence type throws
            // ClassCastException, which is caught, and "" is returned.
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void exitApp(Context context) {
        try {
            //如果大于7 则为模拟home键效果
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                System.exit(0);
            } else {// android2.1以下
                ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityMgr.restartPackage(context.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是系统应用
     *
     * @return boolean
     */
    public static boolean isSystemApp(Context context, String pname) {
        boolean isSysApp = false;
        try {
            PackageInfo packageInfo = null;
            try {
                // A failed lookup is only logged, leaving packageInfo null, so the result is
                // false.
                packageInfo = context.getPackageManager().getPackageInfo(pname, 0);
            } catch (Throwable e) {
                Log.w(TAG, e.getMessage(), e);
            }

            // 判断是否是系统应用
            isSysApp = packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSysApp;
    }
}
