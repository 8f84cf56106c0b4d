/*
 * Builds its whole view in the constructor: a rounded, translucent dark box holding a spinner
 * above a message line. Each call to show(boolean, String) then sets the cancel behavior and the
 * message for that showing, so one instance can be reused with different messages.
 */
package com.welnevan.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal box with a spinner and a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

    private final TextView msgTv;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels. At density 2, pad is 32 pixels, and the
        // message gets half of that, 16 pixels, above it.
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        box.addView(new ProgressBar(context));
        msgTv = new TextView(context);
        msgTv.setTextColor(Color.WHITE);
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        msgTv.setPadding(0, pad / 2, 0, 0);
        box.addView(msgTv);

        setContentView(box);
        // A transparent window background leaves only the rounded box visible instead of the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * @param cancelable whether back or a touch outside closes it
     * @param msg        the message under the spinner; none when empty
     */
    public void show(boolean cancelable, String msg) {
        // One flag controls both the back key and an outside touch.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        msgTv.setText(msg);
        // The message view is hidden when the message is null or empty, which leaves a box holding
        // only the spinner.
        msgTv.setVisibility(TextUtils.isEmpty(msg) ? android.view.View.GONE : android.view.View.VISIBLE);
        show();
    }
}
