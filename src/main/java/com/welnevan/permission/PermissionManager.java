package com.welnevan.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.welnevan.permission.lib.PermissionsUtil;

public class PermissionManager {

    public static boolean haveAllPermission(Context context, String[] permissions) {
        return PermissionsUtil.hasPermission(context, permissions);
    }

    /**
     * Asks Android for the permissions not yet granted and answers through the listener (at once
     * when all are granted already). With showTip, a refusal first shows the tip dialog: its cancel
     * button reports the failure, its ensure button asks again.
     */
    public static void requestAllPermission(Activity activity, PermissionResultListener listener, String[] permissions,
                                            boolean showTip, PermissionsUtil.TipInfo tipInfo) {
        PermissionsUtil.requestPermission((FragmentActivity) activity, listener, permissions, showTip, tipInfo);
    }
}
