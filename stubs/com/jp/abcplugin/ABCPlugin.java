package com.jp.abcplugin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ABC analytics plug-in (RangersAppLog, Finder, Reyun: outside report
 * services): logs, under the tag "ABCPlugin", each report it is given; getFinderDeviceInfo reads
 * the device's own values.
 */
public class ABCPlugin {
    private static final String TAG = "ABCPlugin";

    public static void reportRangersAppLogEventMap(String eventJson) {
        Log.i(TAG, "reportRangersAppLogEventMap " + eventJson);
    }

    public static void finderAppLog(String eventJson) {
        Log.i(TAG, "finderAppLog " + eventJson);
    }

    public static void updateFinderHeadInfo(Context context, String level, String adjustAttribution) {
        Log.i(TAG, "updateFinderHeadInfo level:" + level + " adjustAttribution:" + adjustAttribution);
    }

    public static String getFinderDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("package", context.getPackageName());
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        return info.toString();
    }

    public static void reyunKeyEvent(String eventKey, String jsonStr) {
        Log.i(TAG, "reyunKeyEvent " + eventKey + " " + jsonStr);
    }

    public static void report_ad_show(String come, String adType, String adSourceId, String from, double price, String priceStr, String currency) {
        Log.i(TAG, "report_ad_show come:" + come + " adType:" + adType + " adSourceId:" + adSourceId + " from:" + from
                + " price:" + price + " priceStr:" + priceStr + " currency:" + currency);
    }

    public static void report_ad_click(String come, String adType, String adSourceId, String from) {
        Log.i(TAG, "report_ad_click come:" + come + " adType:" + adType + " adSourceId:" + adSourceId + " from:" + from);
    }

    public static void reyunSetRegisterWithAccountID(String uid, String jsonStr) {
        Log.i(TAG, "reyunSetRegisterWithAccountID " + uid + " " + jsonStr);
    }

    public static void reyunSetLoginSuccessBusiness(String uid, String jsonStr) {
        Log.i(TAG, "reyunSetLoginSuccessBusiness " + uid + " " + jsonStr);
    }
}
