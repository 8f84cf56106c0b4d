/*
 * Opened through start, which places the title and address in the intent extras. onCreate reads
 * them back, sets the title bar, turns on JavaScript and DOM storage in the WebView and loads the
 * page. onDestroy tears down that WebView.
 */
package com.syrirel.gz.comm.plugin.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.base.AppTitleBaseActivity;
import com.syrirel.gz.hhg.R;

/**
 * 公用-网页详情: shows the web page at the "url" extra under the title in "titleTxt"
 * ("详情" when none is given). Links open in the same view.
 */
public class CommWebDetailsActivity extends AppTitleBaseActivity {

    /**
     * Returns without doing anything when activity is null. The bundle's entries become the
     * intent's extras, so they must use the keys onCreate reads.
     */
    public static void start(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CommWebDetailsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The keys "titleTxt" and "url" here must stay the same as the ones read in onCreate.
     */
    public static void start(Activity activity, String titleTxt, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("titleTxt", titleTxt);
        bundle.putString("url", url);
        start(activity, bundle);
    }

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fw_activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(XUtils.string().getNotNullValue(getIntent().getStringExtra("titleTxt"), "详情"));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, the WebView loads clicked links itself instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(XUtils.string().getNotNullValue(getIntent().getStringExtra("url")));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
