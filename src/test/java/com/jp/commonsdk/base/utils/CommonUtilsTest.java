/*
 * Checks installing an APK through a FileProvider and the package lookups. A cached file is
 * offered as a content URI with read permission granted, and an unknown provider name starts
 * nothing. Only this app's own package counts as installed, and the app name comes back as "Game".
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void installAppOffersTheApkThroughTheFileProvider() throws Exception {
        // The file sits in the cache dir, which the provider maps under cache, giving the path
        // cache/update.apk in the URI.
        File apk = new File(mActivity.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        // The third argument is appended to the package name to form the authority:
        // com.talnenix.zombieKIngdomos plus .fileprovider.
        CommonUtils.installApp(mActivity, apk.getPath(), "fileprovider");
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.talnenix.zombieKIngdomos.fileprovider/cache/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No provider is registered under this authority, so no activity is started.
        CommonUtils.installApp(mActivity, apk.getPath(), "noprovider");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void packageChecksAndAppName() {
        assertTrue(CommonUtils.checkAppInstall(mActivity, "com.talnenix.zombieKIngdomos"));
        assertFalse(CommonUtils.checkAppInstall(mActivity, "com.example.absent"));
        // An empty package name counts as not installed.
        assertFalse(CommonUtils.checkAppInstall(mActivity, ""));
        assertEquals("Game", CommonUtils.getAppName(mActivity));
    }
}
