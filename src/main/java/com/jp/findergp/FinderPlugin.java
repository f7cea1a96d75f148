/*
 * Wires an analytics client into the app. The init method configures it from basic config values,
 * registers an observer that only logs remote ids, starts it, attaches header fields from a stored
 * attribution string, and then begins a background check loop. onEventV3 and profileSet forward
 * caller-supplied JSON to the same client. The check loop runs on its own HandlerThread and uses
 * MMKV to persist an install timestamp and one key per alive event, so reports survive restarts
 * and are sent at most once.
 */
package com.jp.findergp;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.jp.commonsdk.base.utils.CommonDeviceUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinderPlugin {
    private static final String TAG = "FinderPlugin";

    public static void init(Application application) {
        // MMKV must be initialized here, before startEventCheck, because eventCheck reads
        // MMKV.defaultMMKV on the check thread.
        MMKV.initialize(application);

        String finder_appid = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("huoshan_app_id");
        String channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
        String debug = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("debug");
        LogUtils.i(TAG, "FinderPlugin init start finder_appid:" + finder_appid + " umeng_channel:" + channel);

        InitConfig config = new InitConfig(finder_appid, channel);
        config.setUriConfig(1);

        config.setAbEnable(true);
        config.setPicker(new Picker(application, config));
        config.setAutoStart(true);
        Picker picker = new Picker(application, config);
        config.setPicker(picker);
        config.setAutoTrackEnabled(true);
        config.setH5CollectEnable(false);

        // Only the exact string "debug" turns on the logger and unencrypted, uncompressed upload;
        // any other value, including null, takes the release branch.
        if ("debug".equals(debug)) {
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    LogUtils.i(TAG, "s:" + s);
                }
            });
            AppLog.setEncryptAndCompress(false);
            config.setLogEnable(true);
        } else {
            AppLog.setEncryptAndCompress(true);
            config.setLogEnable(false);
        }
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String s, String s1, String s2) {
            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {
                LogUtils.i(TAG, "FinderPlugin init b:" + b + " s:" + s + "  s1:" + s1 + " s2:" + s2 + " s3:" + s3 + " s4:" + s4 + " s5:" + s5);
            }

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {
            }

            @Override
            public void onAbVidsChange(String s, String s1) {
            }
        });
        // The observer, logger and picker are all registered on the config before this call, so
        // they are in place when the client starts.
        AppLog.init(application, config);
        // Header fields are applied after init, using whatever attribution string an earlier
        // profileSet call left in shared preferences.
        String adjust_callback_json = SpUtils.getStrValueFromSP(application.getApplicationContext(), "adjust_callback_json");
        setFinderHeadInfo(application.getApplicationContext(), adjust_callback_json);
        LogUtils.i(TAG, "FinderPlugin init end");

        startEventCheck();
    }

    /**
     * Any failure while reading device values or setting the header is caught and printed, so
     * callers such as init and profileSet carry on.
     */
    public static void setFinderHeadInfo(Context context, String adjust_callback_json) {
        try {
            HashMap<String, Object> header = new HashMap<>();
            header.put("user_source", adjust_callback_json);
            header.put("version_code", CommonDeviceUtil.getAppVersionCode(context));
            header.put("pkgname", CommonDeviceUtil.getPackageName(context));
            header.put("android_id", CommonDeviceUtil.getAndroidID(context));
            AppLog.setHeaderInfo(header);
            LogUtils.i(TAG, "setFinderHeadInfo：" + header);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The same eventKey is sent once for each element of the array. An empty array sends nothing.
     * A non-object element throws, and the catch then skips it and all later elements, while the
     * earlier ones are already sent.
     */
    public static void onEventV3(Context context, String eventKey, String eventJsonArrayStr) {
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:" + eventKey + " eventJsonArrayStr" + eventJsonArrayStr + "  AppLog.getSsid：" + AppLog.getSsid());
            JSONArray jsonArray = new JSONArray(eventJsonArrayStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AppLog.onEventV3(eventKey, jsonObject);
                LogUtils.i(TAG, "AppLog.onEventV3 上报 eventKey：" + eventKey + " jsonObject:" + jsonObject);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The header is set before parsing, so invalid JSON still updates the header but throws before
     * AppLog.profileSet is called.
     */
    public static void profileSet(Context context, String adjust_callback_json) {
        try {
            setFinderHeadInfo(context, adjust_callback_json);
            AppLog.profileSet(new JSONObject(adjust_callback_json));
            LogUtils.i(TAG, "profileSet adjustCallBack:" + adjust_callback_json);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public static final long SECOND_IN_MILLIS = 1000;
    /**
     * Derived step by step from the second: a minute is 60000 ms, an hour 3600000, a day 86400000
     * and a week 604800000.
     */
    public static final long MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    public static final long HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS;
    public static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;
    public static final long WEEK_IN_MILLIS = 7 * DAY_IN_MILLIS;
    private static final int ACTION_DO = 101;
    /**
     * Created by startEventCheck and used by handleMessage and eventCheck to reschedule or stop
     * the loop.
     */
    private static Handler handler;
    /**
     * Starts at 30000 ms. eventCheck rewrites it on each run, and handleMessage reads it right
     * after to schedule the next run.
     */
    private static long DELAY_TIME = 30 * SECOND_IN_MILLIS;

    // Periodically checks how long ago the app was installed on a background thread
    private static void startEventCheck() {
        HandlerThread handlerThread = new HandlerThread("event-check");
        handlerThread.start();
        // handleMessage runs on the check thread, so eventCheck, and its MMKV and DELAY_TIME work,
        // never runs on the caller's thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ACTION_DO) {
                    eventCheck();
                    // The message is re-queued after every check, so the loop continues until
                    // eventCheck quits the looper.
                    handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
                }
            }
        };
        handler.removeCallbacksAndMessages(null);
        // The first check runs 30 s after start, because DELAY_TIME still holds its initial value
        // or the last value set in this process.
        handler.sendEmptyMessageDelayed(ACTION_DO, DELAY_TIME);
    }

    // Reports install and alive events once each; stops the check thread when all have been sent
    private static void eventCheck() {
        MMKV mmkv = MMKV.defaultMMKV();
        // On the first run after install, the current time becomes the install time and the method
        // returns early. The next check therefore keeps the current delay and measures from this
        // stored moment, not from the real install.
        if (!mmkv.containsKey("key_new_ins")) {
            long ins_time = System.currentTimeMillis();
            mmkv.encode("key_new_ins", ins_time);

            AppLog.onEventV3("NewInstall");
            return;
        }

        // The stored time persists across launches, so durations count from the first recorded
        // check and not from the current process start.
        long ins_time = mmkv.decodeLong("key_new_ins");
        long now_time = System.currentTimeMillis();
        long time_duration = now_time - ins_time;
        // Bit flags of the alive events already reported: 1 = 5m, 2 = 30m, 4 = 24h
        int reportedFlags = 0;
        if (!mmkv.containsKey("key_ins_5m")) {
            // Example: with a stored time of 0 and a check at 330000 ms, the duration is 330000,
            // which is more than 300000, so 5M is sent and marked.
            if (time_duration > 5 * MINUTE_IN_MILLIS) {
                mmkv.encode("key_ins_5m", System.currentTimeMillis());

                Bundle bundle = new Bundle();
                bundle.putString("time", "5M");
                AppLog.onEventV3("UserAlive2", bundle);

                reportedFlags += 1;
            }
        } else {
            reportedFlags += 1;
        }

        if (!mmkv.containsKey("key_ins_30m")) {
            if (time_duration > 30 * MINUTE_IN_MILLIS) {
                mmkv.encode("key_ins_30m", System.currentTimeMillis());

                Bundle bundle = new Bundle();
                bundle.putString("time", "30M");
                AppLog.onEventV3("UserAlive2", bundle);

                DELAY_TIME = MINUTE_IN_MILLIS;

                reportedFlags += 2;
            }
        } else {
            reportedFlags += 2;
        }

        if (!mmkv.containsKey("key_ins_24h")) {
            // The 24H event needs more than 86400000 ms since the stored time, so a process that
            // keeps running polls about once a minute for a day.
            if (time_duration > DAY_IN_MILLIS) {
                mmkv.encode("key_ins_24h", System.currentTimeMillis());

                Bundle bundle = new Bundle();
                bundle.putString("time", "24H");
                AppLog.onEventV3("UserAlive2", bundle);

                reportedFlags += 4;
            }
        } else {
            reportedFlags += 4;
        }

        // Polls every 30 s until the first alive event, then every minute until 24H is sent.
        // Example: 5M and 30M sent gives reportedFlags 3.
        if (reportedFlags == 0) {
            // With no alive event yet, the loop stays at 30 s. Once any flag is set it moves to
            // one minute, no matter which branch above also set the delay.
            DELAY_TIME = 30 * SECOND_IN_MILLIS;
        } else if (reportedFlags < 7) {
            DELAY_TIME = MINUTE_IN_MILLIS;
        } else {
            // Quitting the looper ends the check thread once all three flags are set
            // (reportedFlags 7); the reschedule in handleMessage that follows is then not
            // delivered.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
    }
}
