/*
 * Plays a Unity game's part under Robolectric so the SDK can be watched end to end. It starts a
 * local StubServer, launches PermissionActivity as Android would from the launcher, and follows
 * the activity that the launch screen starts into the game. It then calls UnityAdManager's ad,
 * event, notification and redeem-code methods in sequence. Messages meant for Unity are read back
 * from ShadowLog's "UnityPlayer" tag, and mPrinted records how far they have been printed so each
 * one shows once. waitFor holds the run until a named message appears, which init and
 * getRedeemWithCCode need because their answers arrive on other threads.
 */
package com.talnenix.example;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jp.coresdk.activity.PermissionActivity;
import com.jp.stubserver.StubServer;
import com.talnenix.unitybridge.UnityAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: Android launches the app at its launcher, the launch screen opens the game's
 * activity, then the game calls UnityAdManager as its C# does. Prints each Unity message.
 * Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Index of the next "UnityPlayer" log item that printMessages has not printed yet; it only
     * grows, so each message prints once across all calls.
     */
    private int mPrinted = 0;

    @Test
    public void play() throws Exception {
        // Started before any SDK call and stopped in the finally block, so it is up for every
        // request the run makes, even when a step throws.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.DEFAULT_DATA);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() drives the launch screen through create, start and resume; the activity it
            // starts during those steps is then taken from its shadow.
            PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("launch screen opened " + next.getComponent().getClassName());
            // The game class is loaded by the name in the started intent, so the run follows
            // whichever activity the launch screen chose, and the game receives that same intent.
            Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("game running: " + game.getClass().getName());

            UnityAdManager sdk = new UnityAdManager();
            sdk.init("zombie_kingdom", "new", "zk_interstitial");
            // init's answer reaches Unity later as a "ReceiveExtraData" message; this waits for
            // it, for at most 10 s, before any ad is loaded.
            waitFor("ReceiveExtraData");

            sdk.loadBanner(1, "zk_banner", "0");
            System.out.println("isReadyBanner: " + sdk.isReadyBanner("zk_banner"));
            sdk.showBanner("zk_banner");
            // tapAd clicks the content view's last child, so the banner must still be showing here
            // and is hidden only afterwards.
            tapAd(game);
            sdk.hideBanner();

            sdk.loadInterstitial("zk_interstitial");
            System.out.println("isReadyInterstitial: " + sdk.isReadyInterstitial("zk_interstitial"));
            sdk.showInterstitial("zk_interstitial");
            // A second load and show repeats the interstitial cycle after the first one has been
            // shown.
            sdk.loadInterstitial("zk_interstitial");
            sdk.showInterstitial("zk_interstitial");

            sdk.loadReward("zk_reward");
            System.out.println("isReady: " + sdk.isReady("zk_reward"));
            sdk.showReward("zk_reward", "level_end_double_gold");

            sdk.loadNative("zk_native");
            System.out.println("isReadyNative: " + sdk.isReadyNative("zk_native"));
            sdk.showNative("zk_native", 40, 300, 640, 360);
            tapAd(game);
            sdk.hideNative();
            // Prints, in order, every Unity message logged since the last print.
            printMessages();

            sdk.ReceiveGameGroupId("group-7");
            System.out.println("GetDeviceID: " + sdk.GetDeviceID());
            sdk.talnenixEventLog("level", "complete", "level_3", "{\"stars\":3}");
            sdk.ReceiveAdJustData("{\"network\":\"Organic\"}");
            System.out.println("getChannel: " + sdk.getChannel());
            sdk.lightVibrate();
            sdk.showAgreementPermissionPop();
            System.out.println("encryptData: " + sdk.encryptData("{\"uid\":\"42\"}", "0123456789abcdef"));
            System.out.println("getSMID: " + sdk.getSMID());
            System.out.println("getFinderDeviceInfo: " + sdk.getFinderDeviceInfo());
            sdk.finderGlobalonEventV3("level_up", "[{\"level\":4}]");
            sdk.openOppoGameCenter();

            sdk.addLocalNotification("Your energy is full!", "3600");
            // addLocalNotification schedules an alarm for 3600 s ahead. The run fires the first
            // scheduled alarm's PendingIntent itself, which needs at least one alarm, and then
            // idles the main looper so the broadcast is delivered and the notification posted.
            ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
            System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());
            alarms.getScheduledAlarms().get(0).operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            // Reads each posted notification's title and text back out of its extras.
            for (Notification notification : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("notification bar: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }

            sdk.getRedeemWithCCode("ZK-WELCOME", "zombie_kingdom");
            waitFor("ccode");
            // After the redeem answer reaches Unity, this polls for up to 5 s, in 50 ms steps, for
            // the stub server to record an event. It then idles the main looper so queued work
            // runs before the messages are printed.
            long end = System.currentTimeMillis() + 5000;
            while (server.getEvents().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            printMessages();

            // 30 s of play: Finder's first event check.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            // The sleep gives background work time to act on the advanced clock before the
            // "AppLog" lines are read.
            Thread.sleep(500);
            for (String line : logs("AppLog")) {
                System.out.println("AppLog: " + line);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The player taps the ad on screen: the view the ad network put over the game's content.
     */
    private static void tapAd(Activity game) {
        // The last child of android.R.id.content is the view added most recently, which is where
        // the ad network's view sits over the game.
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    /**
     * Polls the "UnityPlayer" log every 50 ms for up to 10 s for a message containing "." plus the
     * method name; for "ccode", any text containing ".ccode" matches. On a match it prints the
     * pending messages and returns; otherwise it prints a notice and returns without throwing.
     */
    private void waitFor(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
                if (item.msg.contains("." + method)) {
                    printMessages();
                    return;
                }
            }
            Thread.sleep(50);
        }
        System.out.println("no " + method + " within 10 s");
    }

    /**
     * Copies the text of every log item under the tag, in the order it was logged.
     */
    private static java.util.List<String> logs(String tag) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Prints the items from mPrinted onward and advances it, which relies on earlier items keeping
     * their place in ShadowLog's list.
     */
    private void printMessages() {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("UnityPlayer");
        for (; mPrinted < items.size(); mPrinted++) {
            System.out.println("Unity <- " + items.get(mPrinted).msg);
        }
    }
}
