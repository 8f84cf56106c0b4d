/*
 * Opens a file's preview page in a WebView under the file's name. start passes the title and url
 * as extras, onCreate configures the WebView and loads the url, and onDestroy releases it.
 */
package com.syrirel.gz.comm.plugin.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.base.AppTitleBaseActivity;
import com.syrirel.gz.hhg.R;

/**
 * Shows a file through its online preview page (the url given) under the file's name, fitted to
 * the screen and zoomable.
 */
public class WebViewForFilePreviewActivity extends AppTitleBaseActivity {

    public static void start(Activity activity, String titleTxt, String url) {
        Intent intent = new Intent(activity, WebViewForFilePreviewActivity.class);
        intent.putExtra("titleTxt", titleTxt);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fw_activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "文件预览" as the title when no titleTxt extra is given.
        setViewTitle(XUtils.string().getNotNullValue(getIntent().getStringExtra("titleTxt"), "文件预览"));

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own width and then
        // zooms out until it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom works, while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps followed links loading inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(XUtils.string().getNotNullValue(getIntent().getStringExtra("url")));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
