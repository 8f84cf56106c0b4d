package com.welnevan.manager.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ComponentName;

import java.util.List;

/**
 * Sizes and state the video screens need.
 */
public class PUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether activity is the activity on top of its task. */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.getClassName().equals(activity.getClass().getName());
    }
}
