package com.jp.findergp;

import android.app.Application;
import android.os.Handler;

import com.talnenix.testsupport.TestSupport;
import com.talnenix.unitybridge.UnityAdManager;
import com.tencent.mmkv.MMKV;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinderPluginTest {
    private UnityAdManager mSdk;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so work done on those steps
        // has already run before each test body; the first test asserts the init line without
        // calling anything.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        mSdk = new UnityAdManager();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (String line : TestSupport.logs("AppLog")) {
            if (line.startsWith("event ")) {
                events.add(line);
            }
        }
        return events;
    }

    /**
     * Runs the event check's timer for the given time.
     */
    private static Handler tick(long seconds) throws Exception {
        // The field is static, so it is read with get(null); if the field is renamed,
        // getDeclaredField throws and every timed test fails here.
        Field field = FinderPlugin.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(null);
        // idleFor advances this looper's clock and runs every message due within it. Calls add up,
        // so tick(29) followed by tick(31) covers 60 s in all.
        shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(seconds));
        return handler;
    }

    @Test
    public void startInitsAppLogWithConfigAndKeptAdjustData() {
        assertTrue(TestSupport.logs("AppLog").contains("init aid:10009 channel:googleplay"));
        mSdk.ReceiveAdJustData("{\"network\":\"Organic\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Running onCreate again rebuilds the header after the adjust data is stored, so the last
        // AppLog line must be a header that carries it as user_source.
        app.onCreate();
        List<String> logs = TestSupport.logs("AppLog");
        String header = logs.get(logs.size() - 1);
        assertTrue(header, header.startsWith("header ") && header.contains("user_source={\"network\":\"Organic\"}")
                && header.contains("pkgname=com.talnenix.zombieKIngdomos") && header.contains("version_code=10009"));
    }

    @Test
    public void firstCheckSendsNewInstallOnce() throws Exception {
        // At 29 s nothing has fired yet. By 60 s exactly one NewInstall event has gone out, and
        // key_new_ins is stored, which marks the install as already reported.
        tick(29);
        assertTrue(events().isEmpty());
        tick(31);
        assertEquals(1, events().size());
        assertEquals("event NewInstall", events().get(0));
        assertTrue(MMKV.defaultMMKV().containsKey("key_new_ins"));
    }

    @Test
    public void aliveEventsSentOnceThenCheckStops() throws Exception {
        // The install time is preset to 25 hours ago, so after 30 s the 5M, 30M and 24H alive
        // events each go out once, in that order. No NewInstall is sent, because exactly three
        // events are counted.
        MMKV.defaultMMKV().encode("key_new_ins", System.currentTimeMillis() - 25 * FinderPlugin.HOUR_IN_MILLIS);
        Handler handler = tick(30);
        List<String> events = events();
        assertEquals(3, events.size());
        assertTrue(events.get(0).contains("time=5M"));
        assertTrue(events.get(1).contains("time=30M"));
        assertTrue(events.get(2).contains("time=24H"));
        // The join waits up to 5 s. A dead looper thread shows that the check ends its looper once
        // the last alive event is sent.
        handler.getLooper().getThread().join(5000);
        assertFalse(handler.getLooper().getThread().isAlive());
    }

    @Test
    public void gameEventsReportEachObjectOfTheArray() {
        mSdk.finderGlobalonEventV3("level_up", "[{\"level\":4},{\"level\":5}]");
        mSdk.finderGlobalonEventV3("level_up", "not json");
        // The text that is not JSON adds no event, so the two events come from the two objects of
        // the first array, one each.
        assertEquals(2, events().size());
        assertEquals("event level_up {\"level\":4}", events().get(0));
    }
}
