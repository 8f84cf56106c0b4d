package com.welnevan.permission;

/** The answer to a permission request. */
public interface PermissionResultListener {
    /** Every permission asked for is granted. */
    void permissionSuccess(String[] permissions);

    /** Some were refused: the refused ones. */
    void permissionFail(String[] permissions);
}
