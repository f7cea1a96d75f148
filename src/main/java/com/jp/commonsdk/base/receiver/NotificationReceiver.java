/*
 * When its alarm's broadcast arrives, posts a notification titled with the app's name and carrying
 * the intent's message as its text. A tap on it opens the app's launch activity, when the app has
 * one.
 */
package com.jp.commonsdk.base.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.utils.CommonUtils;

/**
 * Posts a local notification, scheduled by NotificationUtils, when its alarm fires; a tap opens
 * the app.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key for the message text; the scheduled intent must put it, or the notification is
     * posted with no text.
     */
    public static final String INTENT_NOTIFICATION_MSG = "intent_notification_msg";
    private static final String CHANNEL_ID = "talnenix_local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(INTENT_NOTIFICATION_MSG);
        String appName = CommonUtils.getAppName(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating the channel again under the
            // same id on each broadcast keeps the existing one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Null when the package has no launcher activity, and then the notification is posted with
        // no tap action. With request code 0 and FLAG_UPDATE_CURRENT, all these notifications
        // share one PendingIntent, refreshed with the latest launch intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(R.drawable.talnenix_ic_notification)
                .setContentTitle(appName)
                .setContentText(msg)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The id is the current time cut to an int, so each alarm adds a separate notification
        // instead of replacing the previous one; two posted in the same millisecond share an id.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
