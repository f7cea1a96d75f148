/*
 * Drives the launch screen through different configs and checks which screen it opens next, and
 * when. With the shipped config, the first launch opens the game at once and forwards the link,
 * and later launches show a portrait splash for 1500 ms first. A store channel adds the privacy
 * pop and the permission request before the game, and a server setting can switch the pop off.
 * Another channel shows an age badge and a landscape splash, and the splash type picks which
 * splash activity opens. Config changes are undone after each test.
 */
package com.jp.coresdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.SpUtils;
import com.talnenix.testsupport.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The class the launch screen opens when it hands over to the game.
     */
    private static final String GAME = "com.unity3d.player.UnityPlayerActivity";
    /**
     * The same order the activity requests them in; result arrays follow that order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @After
    public void tearDown() throws Exception {
        // Undoes setConfig calls so that one test's config doesn't leak into the next.
        TestSupport.restoreConfig();
    }

    private static PermissionActivity launch(Uri link) {
        return Robolectric.buildActivity(PermissionActivity.class, new Intent(Intent.ACTION_MAIN, link)).setup().get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing has been started yet.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static int splashImage(Activity activity) {
        ImageView splash = activity.findViewById(R.id.iv_splash);
        // The resource id the splash drawable was created from, for comparison with R.mipmap
        // values.
        return shadowOf(splash.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shippedConfigOpensGameAtOnceThenAfterTheSplash() {
        PermissionActivity first = launch(Uri.parse("zk://open?from=ad"));
        // On the first launch the game opens straight away and the launch screen finishes.
        assertEquals(GAME, next(first));
        assertTrue(first.isFinishing());
        // The link from the launch intent is forwarded, as its log line shows.
        assertTrue(TestSupport.logs("Adjust").contains("appWillOpenUrl zk://open?from=ad"));

        PermissionActivity later = launch(null);
        assertEquals(R.mipmap.talnenix_splash_inter_port, splashImage(later));
        assertEquals(View.GONE, later.findViewById(R.id.iv_age).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, later.getRequestedOrientation());
        // At 1400 ms nothing has started; 100 ms more reaches 1500 ms and the game opens, which
        // pins the splash length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(next(later));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GAME, next(later));
    }

    @Test
    public void privacyPopThenPermissionsThenGameRefusedAndGranted() throws Exception {
        TestSupport.setConfig("umeng_channel", "cn_store");
        // Turns on an extra start-up SDK, which is initialised only once every permission is
        // granted.
        TestSupport.setConfig("useQYZ", "true");
        PermissionActivity first = launch(null);
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pop.isShowing());
        assertTrue(shadowOf(pop).getMessage().toString().contains(first.getString(R.string.talnenix_privacy_text)));
        // Permissions aren't requested while the pop is up.
        assertNull(shadowOf(first).getLastRequestedPermission());

        pop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PERMISSIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions);
        // 10000 is the activity's request code; a denial still lets the game open.
        first.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(GAME, next(first));
        // The denial does, however, skip the extra start-up SDK.
        assertTrue(TestSupport.logs("QyzdUtils").isEmpty());

        // The user agreed before: no pop; the permissions are asked again and granted.
        ShadowAlertDialog.reset();
        PermissionActivity later = launch(null);
        // The agreement is remembered, so there is no pop on this second launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        later.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("initQyz isDebug:true", TestSupport.logs("QyzdUtils").get(0));
        assertTrue(TestSupport.logs("GDTUtils").contains("reportGDTStart"));
        // The granted path still waits out the 1500 ms splash before the game opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(GAME, next(later));
    }

    @Test
    public void serverPrivacySwitchOffGoesStraightToPermissions() throws Exception {
        TestSupport.setConfig("umeng_channel", "cn_store");
        // Stores a server setting whose extra JSON sets privacySwitch to off, which init then
        // picks up.
        SpUtils.setParam(RuntimeEnvironment.getApplication(), "server_app_setting",
                "{\"extra\":\"{\\\"privacySwitch\\\":\\\"off\\\"}\",\"units\":[]}");
        SettingController.getInstance().init(RuntimeEnvironment.getApplication());
        PermissionActivity activity = launch(null);
        // No pop appears, and the permissions are asked for at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void ohayooShowsBadgeAndLandscapeSplashAndReportsAtOnce() throws Exception {
        TestSupport.setConfig("umeng_channel", "ohayoo");
        // The value "2" selects landscape, as the orientation assertion below shows.
        TestSupport.setConfig("splash_orientation_key", "2");
        TestSupport.setConfig("splash_img_key", "splash_img_china");
        TestSupport.setConfig("useQYZ", "true");
        PermissionActivity activity = launch(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_age).getVisibility());
        assertEquals(R.mipmap.talnenix_splash_cn_land, splashImage(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The game opens at once, and the start-up SDK is initialised immediately without waiting
        // for permissions.
        assertEquals(GAME, next(activity));
        assertEquals(1, TestSupport.logs("QyzdUtils").size());
    }

    @Test
    public void splashTypesOpenTheirScreens() throws Exception {
        // Splash ads are on; splash_type_key then picks the activity that opens.
        TestSupport.setConfig("showSplash", "true");
        String[][] cases = {
                {"splash_uparpu", "com.jp.upsdkplugin.SplashActivity"},
                {"splash_4399", "com.jp.ad4399.FourSplashActivity"},
                {"splash_vivo", "com.jp.vivoadplugin.VivoSplaysActivity"},
                {"splash_none", GAME},
        };
        for (String[] splash : cases) {
            TestSupport.setConfig("splash_type_key", splash[0]);
            // The case key serves as the failure message, so a failure names the splash type.
            assertEquals(splash[0], splash[1], next(launch(null)));
        }
        TestSupport.setConfig("splash_type_key", "splash_oppo");
        PermissionActivity oppo = launch(null);
        // This type alone opens its splash after a delay: nothing at first, then its activity
        // after 1500 ms.
        assertNull(next(oppo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("com.jp.oppoadplugin.OppoSplashActivity", next(oppo));

        // The plug-in's splash opens the game.
        Activity uparpu = Robolectric.buildActivity(com.jp.upsdkplugin.SplashActivity.class).setup().get();
        assertEquals(GAME, next(uparpu));
    }
}
