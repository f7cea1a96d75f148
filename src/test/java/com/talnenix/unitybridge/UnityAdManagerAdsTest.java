/*
 * Tests UnityAdManager's ad calls, under Robolectric, against a StubServer that serves
 * ads-server-data.json. They cover loading and showing banner, interstitial, reward and native
 * ads, fetching settings at init, and the per-unit show rules those settings set. Results are read
 * from the messages the game receives, which TestSupport.unity() gives as the prefix, listener,
 * callback, ": " and the text. The number after onShowSuccess or onShowFailed is what the rule
 * tests compare. Each test starts its own server on DEFAULT_PORT and a fresh activity; tearDown
 * stops the server so that the next test can bind the port again.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.stubserver.StubServer;
import com.talnenix.testsupport.TestSupport;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerAdsTest {
    /**
     * Every game message starts with this prefix; the tests either prepend it or strip it with
     * replace before comparing.
     */
    private static final String UNITY = "TalneNixAdverManager.";
    private StubServer mServer;
    private Activity mGame;
    private UnityAdManager mSdk;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT, "src/test/resources/ads-server-data.json");
        mGame = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        mSdk = new UnityAdManager();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Child 0 of the content view is the game's own view, and a shown ad is added after it. That
     * is why the tests read child 1 and expect the count back at 1 after a hide.
     */
    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The show outcome is the last message the game gets, so it is returned for the caller to
     * compare.
     */
    private String showInterstitial(String unit) {
        mSdk.loadInterstitial(unit);
        mSdk.showInterstitial(unit);
        return TestSupport.lastUnity();
    }

    /**
     * A tap on a shown ad: the game hears the click with the ad's info, then that the player left.
     */
    private static void assertTapped(String listener, String adInfo) {
        List<String> unity = TestSupport.unity();
        // The last two messages must be onClick with the ad info, then onAdLeftApplication with
        // empty text, in that order.
        assertEquals(List.of(UNITY + listener + "onClick: " + adInfo, UNITY + listener + "onAdLeftApplication: "),
                unity.subList(unity.size() - 2, unity.size()));
    }

    @Test
    public void initTakesServerSettingsOrKeepsDefaultsWhenDown() throws Exception {
        // With the server down, init logs that settings were not fetched and sends the game
        // nothing. mIsUserServerID stays false, and u_min shows succeed with 0 twice under the
        // defaults.
        mServer.stop();
        mSdk.init("test_app", "new", "u_min");
        TestSupport.await("AdManager", "init: settings not fetched, defaults stay");
        assertTrue(TestSupport.unity().isEmpty());
        assertFalse(SettingController.getInstance().mIsUserServerID);
        assertTrue(showInterstitial("u_min").endsWith("onShowSuccess: 0"));
        assertTrue(showInterstitial("u_min").endsWith("onShowSuccess: 0"));

        // The old server was stopped, so the port is free. mServer is reassigned so that tearDown
        // stops this new one.
        mServer = StubServer.start(StubServer.DEFAULT_PORT, "src/test/resources/ads-server-data.json");
        mSdk.init("test_app", "new", "u_min");
        assertEquals("{\"unit\":\"u_min\"}", TestSupport.awaitUnity("ReceiveSettingData"));
        assertEquals("{\"privacySwitch\":\"on\",\"from\":\"server\"}", TestSupport.awaitUnity("ReceiveExtraData"));
        assertTrue(SettingController.getInstance().mIsUserServerID);
        // With the fetched settings applied, the same u_min show now fails with 3 instead of
        // succeeding.
        assertEquals(UNITY + "setInterstitialListener_onShowFailed: 3", showInterstitial("u_min"));
    }

    @Test
    public void eachAdTypeLoadsAndShows() {
        mSdk.loadBanner(1, "zk_banner", "0");
        assertTrue(mSdk.isReadyBanner("zk_banner"));
        mSdk.showBanner("zk_banner");
        List<String> unity = TestSupport.unity();
        // The whole banner sequence is compared: request, loaded, ready, opened with the ad info,
        // then show success 0. The prefix is removed from the joined list first.
        assertEquals(List.of("setBannerListener_onRequestAd: ", "setBannerListener_onAdLoaded: ", "setBannerListener_onReadyAd: ",
                "setBannerListener_onAdOpened: {\"network\":\"uparpu\",\"adType\":\"banner\",\"unitId\":\"zk_banner\"}",
                "setBannerListener_onShowSuccess: 0").toString(), unity.toString().replace(UNITY, ""));
        View banner = content(mGame).getChildAt(1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        banner.performClick();
        assertTapped("setBannerListener_", "{\"network\":\"uparpu\",\"adType\":\"banner\",\"unitId\":\"zk_banner\"}");
        // Hiding takes the banner view out of the content view, leaving only the game's view.
        mSdk.hideBanner();
        assertEquals(1, content(mGame).getChildCount());

        assertTrue(showInterstitial("zk_interstitial").endsWith("setInterstitialListener_onShowSuccess: 0"));
        assertTrue(TestSupport.unity().contains(UNITY + "setInterstitialListener_onAdClosed: "));
        // After a successful show and onAdClosed, the interstitial is no longer ready, so it must
        // be loaded again before the next show.
        assertFalse(mSdk.isReadyInterstitial("zk_interstitial"));

        mSdk.loadReward("zk_reward");
        assertTrue(mSdk.isReady("zk_reward"));
        mSdk.showReward("zk_reward", "double_gold");
        unity = TestSupport.unity();
        String ads = "{\"network\":\"uparpu\",\"adType\":\"rewardvideo\",\"unitId\":\"zk_reward\"}";
        assertEquals(List.of("setRewardListener_onRewardedVideoAdOpened: ", "setRewardListener_onRewardedVideoStarted: " + ads,
                "setRewardListener_onRewardedVideoCompleted: ", "setRewardListener_onRewarded: " + ads,
                "setRewardListener_onRewardedVideoAdClosed: " + ads).toString(),
                unity.subList(unity.size() - 5, unity.size()).toString().replace(UNITY, ""));
        // The placement given to showReward ("double_gold") shows up as eventPosition in the
        // onRewarded log line, next to the ad info.
        assertTrue(TestSupport.logs("UnityAdManager").contains("===UnityAdManager reward onRewarded offerJson:" + ads + "  eventPosition:double_gold"));

        mSdk.loadNative("zk_native");
        assertTrue(mSdk.isReadyNative("zk_native"));
        mSdk.showNative("zk_native", 10, 20, 300, 150);
        assertEquals(UNITY + "setNativeListener_onShowSuccess: 0", TestSupport.lastUnity());
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) content(mGame).getChildAt(1).getLayoutParams();
        // The four showNative arguments become the native view's left margin, top margin, width
        // and height in that order: 10, 20, 300 and 150.
        assertEquals(List.of(10, 20, 300, 150), List.of(frame.leftMargin, frame.topMargin, frame.width, frame.height));
        content(mGame).getChildAt(1).performClick();
        assertTapped("setNativeListener_", "{\"network\":\"uparpu\",\"adType\":\"native\",\"unitId\":\"zk_native\"}");
        mSdk.hideNative();
        assertEquals(1, content(mGame).getChildCount());
    }

    @Test
    public void showRulesOfTheUnitSettings() throws Exception {
        mSdk.init("test_app", "new", "u_min");
        // Waiting for ReceiveExtraData makes sure the fetched unit settings are in place before
        // any show below.
        TestSupport.awaitUnity("ReceiveExtraData");

        assertEquals(UNITY + "setInterstitialListener_onShowFailed: 2", showInterstitial("u_closed"));

        mSdk.loadReward("zk_reward");
        mSdk.showReward("zk_reward", "p");
        // Once a reward has been shown, a u_rv_gap interstitial fails with 4.
        assertEquals(UNITY + "setInterstitialListener_onShowFailed: 4", showInterstitial("u_rv_gap"));

        // u_order alternates between success and failure with 1 across four shows in a row.
        String[] order = {"onShowSuccess: 0", "onShowFailed: 1", "onShowSuccess: 0", "onShowFailed: 1"};
        for (String expected : order) {
            assertEquals(UNITY + "setInterstitialListener_" + expected, showInterstitial("u_order"));
        }

        assertEquals(UNITY + "setInterstitialListener_onShowSuccess: 0", showInterstitial("u_max"));
        // This sleep is real time, not looper time, so the test pauses 1.1 s before the second
        // u_max show, which succeeds with 1.
        Thread.sleep(1100);
        assertEquals(UNITY + "setInterstitialListener_onShowSuccess: 1", showInterstitial("u_max"));

        showInterstitial("u_once");
        mSdk.showInterstitial("u_once");
        // A second show of u_once fails with 0. The reward unit u_reward_once behaves the same
        // way, with onRewardedVideoAdOpenFailed.
        assertEquals(UNITY + "setInterstitialListener_onShowFailed: 0", TestSupport.lastUnity());
        mSdk.loadReward("u_reward_once");
        mSdk.showReward("u_reward_once", "p");
        mSdk.showReward("u_reward_once", "p");
        assertEquals(UNITY + "setRewardListener_onRewardedVideoAdOpenFailed: 0", TestSupport.lastUnity());
    }
}
