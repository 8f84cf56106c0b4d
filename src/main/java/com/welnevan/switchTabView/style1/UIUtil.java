package com.welnevan.switchTabView.style1;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions.
 */
public class UIUtil {

    /** Converts a size in sp to pixels for the context's display and font scale. */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
