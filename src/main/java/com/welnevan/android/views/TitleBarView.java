/*
 * Builds the whole bar in code on a FrameLayout. An icon is pinned to the start and a single-line
 * title is centred over the full width. A horizontal row pinned to the end holds a second icon, a
 * first icon and a text action, in that order. Every slot is 48dp tall, and the right-hand slots
 * stay hidden until one of their setters shows them; no method here hides them again.
 */
package com.welnevan.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** A page's title bar: a back icon on the left, the title in the middle, up to two actions on the right. */
public class TitleBarView extends FrameLayout {

    private final ImageView leftIv;
    private final TextView centerTv;
    private final TextView right1Tv;
    private final ImageView right1Iv;
    private final ImageView right2Iv;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels; it is the bar's height and the side of each icon square.
        int height = dp(48);

        leftIv = icon();
        addView(leftIv, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        centerTv = new TextView(context);
        centerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTv.setSingleLine();
        centerTv.setEllipsize(TextUtils.TruncateAt.END);
        centerTv.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // Margins of two icon widths on each side keep the centred title from running under the
        // back icon or two right icons; a long title is cut with an ellipsis.
        centerParams.leftMargin = height * 2;
        centerParams.rightMargin = height * 2;
        addView(centerTv, centerParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // It is added before right1Iv, so right2Iv sits further from the edge and the text action
        // ends the row.
        right2Iv = icon();
        right2Iv.setVisibility(GONE);
        right.addView(right2Iv, new LinearLayout.LayoutParams(height, height));
        right1Iv = icon();
        right1Iv.setVisibility(GONE);
        right.addView(right1Iv, new LinearLayout.LayoutParams(height, height));
        right1Tv = new TextView(context);
        right1Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right1Tv.setGravity(Gravity.CENTER);
        right1Tv.setPadding(dp(12), 0, dp(12), 0);
        right1Tv.setVisibility(GONE);
        right.addView(right1Tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private ImageView icon() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of padding inside the 48dp square leaves 24dp for the image, which CENTER_INSIDE
        // scales down to fit but never up.
        int pad = dp(12);
        iv.setPadding(pad, pad, pad, pad);
        return iv;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds the pixel count instead of cutting it; 12dp at
        // density 1.33 gives 15.96 + 0.5, so 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftIcon(int resId) {
        leftIv.setImageResource(resId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftVisible(int visibility) {
        leftIv.setVisibility(visibility);
    }

    public void setLeftViewClickListener(View.OnClickListener listener) {
        leftIv.setOnClickListener(listener);
    }

    public void setCenterTxt(String text) {
        centerTv.setText(text);
    }

    /** @param colorRes a colour resource id */
    public void setCenterTxtColor(int colorRes) {
        centerTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Setting the text also makes the action visible.
     */
    public void setRight1Txt(String text, View.OnClickListener listener) {
        right1Tv.setText(text);
        right1Tv.setOnClickListener(listener);
        right1Tv.setVisibility(VISIBLE);
    }

    /** @param colorRes a colour resource id */
    public void setRight1TxtColor(int colorRes) {
        right1Tv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Shows the icon but leaves any listener set earlier in place.
     */
    public void setRight1Icon(int resId) {
        right1Iv.setImageResource(resId);
        right1Iv.setVisibility(VISIBLE);
    }

    public void setRight1Icon(int resId, View.OnClickListener listener) {
        setRight1Icon(resId);
        right1Iv.setOnClickListener(listener);
    }

    public void setRight2Icon(int resId, View.OnClickListener listener) {
        right2Iv.setImageResource(resId);
        right2Iv.setOnClickListener(listener);
        right2Iv.setVisibility(VISIBLE);
    }
}
