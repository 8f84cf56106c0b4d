/*
 * Shows a WebView's full-screen custom view, such as a playing video, inside a supplied
 * FrameLayout, and passes page load progress on to NewsDetailsActivity. onShowCustomView puts the
 * view in the frame, brings it to the front and switches the activity to landscape.
 * onHideCustomView undoes these steps and returns to portrait. mCustomView is non-null exactly
 * while a custom view is shown, so show and hide must alternate.
 */
package com.syrirel.gz.hhg.view.ahc.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;

public class MyWebChromeClient extends WebChromeClient {
    NewsDetailsActivity activity;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    FrameLayout frameLayout;

    public MyWebChromeClient(FrameLayout frameLayout, NewsDetailsActivity activity) {
        this.frameLayout = frameLayout;
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // A second show request while one is already displayed is turned down at once by telling
        // its own callback that the view is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomView.setVisibility(View.VISIBLE);
        mCustomViewCallback = callback;
        frameLayout.addView(mCustomView);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.bringToFront();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (mCustomView == null) {
            return;
        }
        mCustomView.setVisibility(View.GONE);
        frameLayout.removeView(mCustomView);
        // Reset before the callback runs, so the next onShowCustomView is accepted again.
        mCustomView = null;
        frameLayout.setVisibility(View.GONE);
        // Errors from the callback are swallowed so the orientation is still restored below.
        try {
            mCustomViewCallback.onCustomViewHidden();
        } catch (Exception ignored) {
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.onProgressChanged(newProgress);
    }
}
