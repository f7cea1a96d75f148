package com.jp.commonsdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.jp.commonsdk.R;

/**
 * The user agreement and the permissions the app asks for, with why; one button closes it.
 */
public class AgreementPermissionPopUtil {

    public static void showPop(Activity activity) {
        String message = activity.getString(R.string.talnenix_agreement_text) + "\n\n"
                + activity.getString(R.string.talnenix_permission_text);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.talnenix_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.talnenix_close, null)
                .show();
    }
}
