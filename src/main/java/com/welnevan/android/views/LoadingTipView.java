/*
 * Overlays content with one of three states, each drawn by the shared show() helper. That helper
 * sets the error flag, picks the icon and falls back to a default text when the message is empty.
 * Loading also brings back the spinner that show() always hides. The view's own click listener
 * acts only while the error flag is set, and showContent() clears that flag before hiding the
 * view.
 */
package com.welnevan.android.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page's content while it loads, when it is empty or when loading failed (a click then
 * calls the retry listener); showContent() takes it away.
 */
public class LoadingTipView extends LinearLayout {

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private View.OnClickListener retryListener;
    /**
     * True only from showError() until the next other state; it decides whether a click reaches
     * the retry listener.
     */
    private boolean error;

    public LoadingTipView(Context context) {
        this(context, null);
    }

    public LoadingTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Because the tip is clickable it takes touches itself, so views it covers cannot be
        // tapped through it.
        setClickable(true);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        // 12dp in pixels, cut down to a whole number; at density 2.5 that is 30.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> {
            if (error && retryListener != null) {
                retryListener.onClick(v);
            }
        });
        // The tip starts hidden until one of the show methods is called.
        setVisibility(GONE);
    }

    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    /** Called when the user taps the error tip. */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        show(false, 0, msg, "加载中...");
        // This must come after show(), which hides the spinner for every state.
        progressBar.setVisibility(VISIBLE);
    }

    public void showEmpty(String msg, int iconRes) {
        show(false, iconRes, msg, "暂无数据");
    }

    public void showError(String msg) {
        showError(msg, 0);
    }

    public void showError(String msg, int iconRes) {
        show(true, iconRes, msg, "加载失败，点击重试");
    }

    public void showContent() {
        error = false;
        setVisibility(GONE);
    }

    private void show(boolean error, int iconRes, String msg, String defaultMsg) {
        this.error = error;
        progressBar.setVisibility(GONE);
        // An icon id of 0 hides the image, which is how loading and the one-argument showError()
        // get no icon.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        // A null or empty message shows the state's default text.
        textView.setText(TextUtils.isEmpty(msg) ? defaultMsg : msg);
        setVisibility(VISIBLE);
    }
}
