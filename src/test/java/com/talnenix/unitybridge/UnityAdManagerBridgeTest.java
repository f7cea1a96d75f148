package com.talnenix.unitybridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.stubserver.StubServer;
import com.talnenix.testsupport.TestSupport;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerBridgeTest {
    private Activity mGame;
    private UnityAdManager mSdk;

    @Before
    public void setUp() {
        mGame = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        mSdk = new UnityAdManager();
    }

    @Test
    public void eventLogReachesServerWithKeptIds() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.DEFAULT_DATA);
        try {
            String jpid = mSdk.GetDeviceID();
            assertFalse(jpid.isEmpty());
            // A second UnityAdManager returns the same id, so the id is kept and not made per
            // instance.
            assertEquals(jpid, new UnityAdManager().GetDeviceID());
            mSdk.ReceiveGameGroupId("group-7");
            mSdk.talnenixEventLog("level", "complete", "level_3", "{\"stars\":3}");
            // Sending is asynchronous, so the test polls the server for up to 10 s; if nothing
            // arrives, get(0) throws and the test fails.
            long end = System.currentTimeMillis() + 10000;
            while (server.getEvents().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            JSONObject event = new JSONObject(server.getEvents().get(0));
            assertEquals(jpid, event.getString("jpid"));
            // The group id set by ReceiveGameGroupId and the third talnenixEventLog argument ride
            // along in the sent event.
            assertEquals("group-7", event.getString("groupId"));
            assertEquals("level_3", event.getString("position"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void keptDataChannelVibrationAndAgreementPop() {
        mSdk.ReceiveAdJustData("{\"network\":\"Organic\"}");
        // The adjust JSON is kept in shared preferences under adjust_callback_json.
        assertEquals("{\"network\":\"Organic\"}", SpUtils.getStrValueFromSP(mGame, "adjust_callback_json"));
        assertEquals("googleplay", mSdk.getChannel());

        ShadowVibrator vibrator = shadowOf(mGame.getSystemService(android.os.Vibrator.class));
        long[] lengths = new long[3];
        mSdk.lightVibrate();
        // getMilliseconds reports the length of the last vibration, so it is read right after each
        // call. The assertion needs light < medium < heavy, all above 0.
        lengths[0] = vibrator.getMilliseconds();
        mSdk.mediumVibrate();
        lengths[1] = vibrator.getMilliseconds();
        mSdk.heavyVibrate();
        lengths[2] = vibrator.getMilliseconds();
        assertTrue(Arrays.toString(lengths), 0 < lengths[0] && lengths[0] < lengths[1] && lengths[1] < lengths[2]);

        mSdk.showAgreementPermissionPop();
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(pop).getMessage().toString().contains(mGame.getString(R.string.talnenix_permission_text)));
        pop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, so the dismissal has happened
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pop.isShowing());
    }

    @Test
    public void encryptDataRoundTripsAndRefusesABadKey() throws Exception {
        // 16 characters give 16 UTF-8 bytes, an AES-128 key.
        String key = "0123456789abcdef";
        String sealed = mSdk.encryptData("{\"uid\":\"42\"}", key);
        // Two encryptions of the same text differ, so each call uses a new IV.
        assertNotEquals(sealed, mSdk.encryptData("{\"uid\":\"42\"}", key));
        byte[] bytes = Base64.decode(sealed, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, bytes, 0, 12));
        assertEquals("{\"uid\":\"42\"}", new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8));
        try {
            // Five bytes is not an AES key length (16, 24 or 32), and encryptData must throw
            // IllegalArgumentException for it.
            mSdk.encryptData("data", "short");
            fail("a 5-byte key must throw");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pluginCallsReachTheirPlugins() throws Exception {
        mSdk.loginWX();
        assertEquals("login from " + UnityPlayerActivity.class.getName(), TestSupport.logs("WechatPlugin").get(0));
        mSdk.openOppoGameCenter();
        assertEquals(1, TestSupport.logs("OppoAdAdapter").size());
        mSdk.nofityPush(1);
        assertEquals("notifyPush isBackground:1", TestSupport.logs("NotificationHandler").get(0));
        String smid = mSdk.getSMID();
        assertFalse(smid.isEmpty());
        // A second call returns the same SMID, so the value is kept between calls.
        assertEquals(smid, mSdk.getSMID());
        assertEquals("com.talnenix.zombieKIngdomos", new JSONObject(mSdk.getFinderDeviceInfo()).getString("package"));

        mSdk.report_ad_show("game", "reward", "src1", "level", "12", "12.00", "USD");
        // The price text "12" arrives as the double 12.0, logged as "12.0". The "twelve" call
        // leaves no line, since the expected list holds only one report_ad_show.
        mSdk.report_ad_show("game", "reward", "src1", "level", "twelve", "12.00", "USD");
        mSdk.report_ad_click("game", "reward", "src1", "level");
        mSdk.reportRangersAppLogEventMap("{\"e\":1}");
        mSdk.finderAppLog("{\"e\":2}");
        mSdk.updateFinderHeadInfo("5", "{\"a\":1}");
        mSdk.reyunKeyEvent("k", "{}");
        mSdk.reyunSetRegisterWithAccountID("u1", "{}");
        mSdk.reyunSetLoginSuccessBusiness("u1", "{}");
        assertEquals(Arrays.asList(
                "report_ad_show come:game adType:reward adSourceId:src1 from:level price:12.0 priceStr:12.00 currency:USD",
                "report_ad_click come:game adType:reward adSourceId:src1 from:level",
                "reportRangersAppLogEventMap {\"e\":1}", "finderAppLog {\"e\":2}",
                "updateFinderHeadInfo level:5 adjustAttribution:{\"a\":1}", "reyunKeyEvent k {}",
                "reyunSetRegisterWithAccountID u1 {}", "reyunSetLoginSuccessBusiness u1 {}"), TestSupport.logs("ABCPlugin"));
    }
}
