package com.jp.notification;

import android.util.Log;

/**
 * Stand-in for the push notification plug-in (an outside push service): logs the call.
 */
public class NotificationHandler {

    public static void notifyPush(int isBackground) {
        Log.i("NotificationHandler", "notifyPush isBackground:" + isBackground);
    }
}
