/*
 * What PermissionHelper needs from its caller: the permissions to ask for, the request code, and
 * the two outcomes.
 */
package com.jp.commonsdk.base.utils.permission;

public interface PermissionInterface {
    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
