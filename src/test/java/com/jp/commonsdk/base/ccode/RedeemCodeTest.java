/*
 * Redeems codes through the Unity bridge against a local stub server. A known code succeeds once
 * and returns its reward JSON, a second use fails with HTTP 409, an unknown code fails with 404,
 * and with no server running the attempt fails. Each redeem waits for the message that reaches the
 * UnityPlayer tag.
 */
package com.jp.commonsdk.base.ccode;

import com.jp.stubserver.StubServer;
import com.talnenix.testsupport.TestSupport;
import com.talnenix.unitybridge.UnityAdManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {
    private UnityAdManager mSdk;

    @Before
    public void setUp() {
        // A player activity is started first, so the bridge has an activity to work with.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        mSdk = new UnityAdManager();
    }

    private String redeem(String code) throws InterruptedException {
        // Cleared first, so the wait below can't match a message left by an earlier redeem.
        ShadowLog.clear();
        mSdk.getRedeemWithCCode(code, "zombie_kingdom");
        return TestSupport.await("UnityPlayer", "TalneNixAdverManager.ccode");
    }

    @Test
    public void knownCodeOnceThenUsedAndUnknownFail() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.DEFAULT_DATA);
        try {
            assertEquals("TalneNixAdverManager.ccodeSuccess: {\"ccode\":\"ZK-WELCOME\",\"reward\":\"gold\",\"amount\":500}", redeem("ZK-WELCOME"));
            // The same code a second time: the server has already marked it used.
            assertTrue(redeem("ZK-WELCOME").startsWith("TalneNixAdverManager.ccodeFail: HTTP 409"));
            assertTrue(redeem("NO-SUCH-CODE").startsWith("TalneNixAdverManager.ccodeFail: HTTP 404"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownFails() throws Exception {
        // No server is started in this test, so the request fails; only the prefix is checked
        // because the error text varies.
        assertTrue(redeem("ZK-WELCOME").startsWith("TalneNixAdverManager.ccodeFail: "));
    }
}
