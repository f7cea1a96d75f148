/*
 * Handles runtime permissions in two calls. requestPermissions checks each permission the
 * PermissionInterface lists and either reports success at once or asks Android for the missing
 * ones under the interface's request code. The activity must then pass its permission-result
 * arguments to requestPermissionsResult, which reports success or failure. Below Android 6
 * permissions are granted at install, so success is reported without any check.
 */
package com.jp.commonsdk.base.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for those of the caller's permissions not yet granted.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Only permissions not yet granted are asked for: with three listed and one granted, the other
     * two are requested. An empty list reports success at once.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionInterface.requestPermissionsSuccess();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mActivity.requestPermissions(missing.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return false when the result belongs to another request
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results under another request code are left to other handlers.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty results array, which Android delivers when the request was interrupted, counts
        // as failure, and one denied permission fails the whole request.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
