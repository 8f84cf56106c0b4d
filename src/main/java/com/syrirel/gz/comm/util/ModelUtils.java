package com.syrirel.gz.comm.util;

import android.text.TextUtils;

/**
 * What kind of phone system the app runs on.
 */
public class ModelUtils {

    /**
     * Huawei's EMUI, which sets the system property ro.build.version.emui.
     */
    public static boolean isEMUI() {
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, "ro.build.version.emui");
            return !TextUtils.isEmpty((String) version);
        } catch (Exception e) {
            return false;
        }
    }
}
