/*
 * Process-wide singleton that schedules delayed messages as AlarmManager broadcasts to
 * NotificationReceiver. It keeps every PendingIntent it creates so that cancelAllNotification can
 * cancel the alarms that have not fired yet.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jp.commonsdk.base.receiver.NotificationReceiver;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {
    private static final String TAG = "NotificationUtils";

    /**
     * Set on each send; cancelAllNotification uses it only while mIntentList is non-empty, which
     * requires at least one earlier send.
     */
    private AlarmManager mAlarmManager;

    private List<PendingIntent> mIntentList = new ArrayList<>();

    private int mMsgCount = 0;
    private static NotificationUtils notificationUtils = new NotificationUtils();

    public static NotificationUtils getInstance(){
        return  notificationUtils;
    }

    /**
     * 发送通知到通知栏
     *
     * @param activity
     * @param msg
     * @param delaySecond
     */
    public void sendNotification(Activity activity, String msg, long delaySecond) {
        try {
            // The running count serves as the request code, so each message gets its own
            // PendingIntent instead of replacing the previous one.
            mMsgCount++;
            Intent intent = new Intent(activity, NotificationReceiver.class);
            intent.putExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG, msg);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, mMsgCount, intent, 0);
            mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The delay is given in seconds; for example, 5 fires at the current time plus 5000
            // ms, and RTC_WAKEUP wakes the device if it is asleep.
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySecond * 1000, pendingIntent);
            mIntentList.add(pendingIntent);
            LogUtils.e(TAG, "sendNotification 待发送:" + mMsgCount +
                    "  msg:" + msg + "  delaySecond:" + delaySecond);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void cancelAllNotification(){
        try{
            for (PendingIntent intent:mIntentList){
                mAlarmManager.cancel(intent);
                intent.cancel();
            }
            mIntentList.clear();
            // Request codes restart at 1 once every earlier alarm and its PendingIntent are cancelled.
            mMsgCount = 0;
            LogUtils.e(TAG, "cancelAllNotification 删除未发送的消息");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
