/*
 * Checks PermissionHelper and the privacy pop. The helper asks only for permissions not yet
 * granted and ignores results for another request code. It reports fail unless every result is
 * granted, and an empty result also counts as fail. With the switch argument "off", the pop shows
 * only the agreement text and can't be dismissed; once the user has agreed, later calls commit
 * without a dialog, and a finishing activity gets showFailed.
 */
package com.jp.commonsdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.listener.PrivacyPopListener;
import com.jp.commonsdk.base.utils.permission.PermissionHelper;
import com.jp.commonsdk.base.utils.permission.PermissionInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndPrivacyRulesTest {
    /**
     * Two permissions, so each results array holds one entry per permission, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private final List<String> mCalls = new ArrayList<>();
    private Activity mActivity;
    private PermissionHelper mHelper;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mHelper = new PermissionHelper(mActivity, new PermissionInterface() {
            @Override
            public int getPermissionsRequestCode() {
                // The request code the helper matches results against; 8 below stands for someone
                // else's request.
                return 7;
            }

            @Override
            public String[] getPermissions() {
                return PERMISSIONS;
            }

            @Override
            public void requestPermissionsSuccess() {
                mCalls.add("success");
            }

            @Override
            public void requestPermissionsFail() {
                mCalls.add("fail");
            }
        });
    }

    @Test
    public void helperAsksOnlyMissingAndJudgesItsOwnResults() {
        // Write-storage is granted beforehand, so the request should carry only the phone-state
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHelper.requestPermissions();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        // Asking makes no callback; the outcome arrives later through requestPermissionsResult.
        assertTrue(mCalls.isEmpty());

        // With a different code, it returns false and calls nothing.
        assertFalse(mHelper.requestPermissionsResult(8, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(mCalls.isEmpty());
        // Empty arrays still return true and count as a fail, the first entry in the list below.
        assertTrue(mHelper.requestPermissionsResult(7, new String[0], new int[0]));
        // One denial is enough for the second fail.
        assertTrue(mHelper.requestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        assertTrue(mHelper.requestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(List.of("fail", "fail", "success"), mCalls);

        // With both permissions already granted, requestPermissions reports success straight away,
        // making it the fourth callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        mHelper.requestPermissions();
        assertEquals("success", mCalls.get(3));
    }

    private PrivacyPopListener record() {
        return new PrivacyPopListener() {
            @Override
            public void showFailed() {
                mCalls.add("showFailed");
            }

            @Override
            public void onCommit() {
                mCalls.add("onCommit");
            }
        };
    }

    @Test
    public void popNeedsAgreementOnceAndFailsOnAFinishingScreen() {
        PrivacyPopUtils.showPrivacyPop(mActivity, "off", record());
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        // Not cancelable, so only the button can close it.
        assertFalse(shadowOf(pop).isCancelable());
        String message = shadowOf(pop).getMessage().toString();
        assertTrue(message.contains(mActivity.getString(R.string.talnenix_agreement_text)));
        assertFalse(message.contains(mActivity.getString(R.string.talnenix_privacy_text)));
        assertTrue(mCalls.isEmpty());
        // onCommit arrives only after the positive click and an idle of the main looper.
        pop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onCommit"), mCalls);

        ShadowAlertDialog.reset();
        PrivacyPopUtils.showPrivacyPop(mActivity, "on", record());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("onCommit", "onCommit"), mCalls);

        Activity leaving = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the agreement so a dialog would be needed, then finishes the activity; the show
        // fails instead.
        SpUtils.setParam(leaving, "privacy_agreed", false);
        leaving.finish();
        PrivacyPopUtils.showPrivacyPop(leaving, "on", record());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Index 2, coming after the two commits above.
        assertEquals("showFailed", mCalls.get(2));
    }
}
