package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ByteDance AppLog (not served here): sends nothing; logs under the tag "AppLog" its
 * init, the header it holds, and each event and profile it is given, with their parameters.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static String sSsid;

    public static void setEncryptAndCompress(boolean encryptAndCompress) {
        Log.i(TAG, "setEncryptAndCompress " + encryptAndCompress);
    }

    public static void addDataObserver(IDataObserver observer) {
        Log.i(TAG, "addDataObserver");
    }

    public static void init(Context context, InitConfig config) {
        sSsid = UUID.randomUUID().toString();
        Log.i(TAG, "init " + config);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        Log.i(TAG, "header " + header);
    }

    /**
     * The session id made at init; null before it.
     */
    public static String getSsid() {
        return sSsid;
    }

    public static void onEventV3(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void onEventV3(String event, Bundle params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void profileSet(JSONObject profile) {
        Log.i(TAG, "profileSet " + profile);
    }
}
