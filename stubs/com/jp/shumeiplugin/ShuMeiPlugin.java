package com.jp.shumeiplugin;

import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the ShuMei device-id plug-in (an outside service): an id made once a process.
 */
public class ShuMeiPlugin {
    private static final String SMID = UUID.randomUUID().toString().replace("-", "");

    public static String getSMID() {
        Log.i("ShuMeiPlugin", "getSMID " + SMID);
        return SMID;
    }
}
