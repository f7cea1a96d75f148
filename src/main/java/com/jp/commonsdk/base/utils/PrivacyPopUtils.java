/*
 * Holds the game's start until the user agrees to the terms. When the stored flag shows an earlier
 * agreement, the listener hears onCommit at once. Otherwise a non-cancelable dialog shows the
 * agreement text, and its only button stores the flag and then calls onCommit. Any failure to
 * build or show the dialog reports showFailed instead.
 */
package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jp.commonsdk.R;
import com.jp.commonsdk.base.listener.PrivacyPopListener;

/**
 * The agreement pop of the first launch. Once the user has agreed, later launches go on at once.
 */
public class PrivacyPopUtils {
    private static final String TAG = "PrivacyPopUtils";
    private static final String SP_PRIVACY_AGREED = "privacy_agreed";

    /**
     * @param privacy "on" shows the privacy policy beside the user agreement
     */
    public static void showPrivacyPop(final Activity activity, String privacy, final PrivacyPopListener listener) {
        // Written only by the agree button; the default of false means the pop shows until the
        // user first agrees.
        if (SpUtils.getBooleanValueFromSP(activity, SP_PRIVACY_AGREED, false)) {
            listener.onCommit();
            return;
        }
        try {
            // A finishing activity cannot host the dialog, so this goes straight to the catch and
            // to showFailed.
            if (activity.isFinishing()) {
                throw new IllegalStateException("activity finishing");
            }
            String message = activity.getString(R.string.talnenix_agreement_text);
            if ("on".equals(privacy)) {
                message += "\n\n" + activity.getString(R.string.talnenix_privacy_text);
            }
            // The dialog cannot be cancelled and has no other button, so it closes only through
            // agreeing. The flag is stored before onCommit runs.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.talnenix_privacy_title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.talnenix_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtils.setParam(activity, SP_PRIVACY_AGREED, true);
                            listener.onCommit();
                        }
                    })
                    .show();
        } catch (Throwable e) {
            LogUtils.e(TAG, "showPrivacyPop failed: " + e);
            listener.showFailed();
        }
    }
}
