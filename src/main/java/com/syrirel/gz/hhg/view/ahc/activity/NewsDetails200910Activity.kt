/*
 * Shows a news item's HTML body in a WebView with a percentage loading overlay, and after the
 * first full load sets up the comment section and requests its list. Rotating to landscape hides
 * the title bar and makes the window fullscreen, and portrait reverses both. onDestroy clears
 * every stored WebView cookie and the cache, detaches the clients and destroys the WebView found
 * by R.id.webView, so initWebView should receive that same view.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.NewsBean

class NewsDetails200910Activity : NewsDetailsBaseActivity() {

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // The opposite flag is cleared first so the two fullscreen flags are never set
                // together; the portrait branch does the mirror image.
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                titleBarView.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                this.window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                titleBarView.visibility = View.VISIBLE
                // Reapplied on each return to portrait so the status bar icons are dark again once
                // the fullscreen flag is gone.
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then flushes the removal of all cookies.
        CookieSyncManager.createInstance(this)
        val cookieManager =
            CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()

        // The clients are cleared before destroy so no WebView callback reaches this activity
        // during teardown.
        findViewById<WebView>(R.id.webView).webChromeClient = null
        findViewById<WebView>(R.id.webView).webViewClient = null
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = false

        findViewById<WebView>(R.id.webView).clearCache(true)

        findViewById<WebView>(R.id.webView).destroy()
    }

    override fun initWebView(data: NewsBean, webView: WebView) {
        webView.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.textSize = WebSettings.TextSize.LARGEST

        // A null base URL gives the HTML no base to resolve relative links against; the string is
        // rendered as UTF-8 text/html.
        webView.loadDataWithBaseURL(
            null,
            data.content,
            "text/html",
            "UTF-8",
            null
        )

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView,
                newProgress: Int
            ) {
                super.onProgressChanged(view, newProgress)
                // For example, progress 42 shows "42 %"; at 100 the overlay is hidden.
                if (newProgress < 100) {
                    findViewById<RelativeLayout>(R.id.progressView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.progressTv).setText(newProgress.toString() + " %")
                } else {
                    findViewById<RelativeLayout>(R.id.progressView).visibility = View.GONE
                    // onProgressChanged can report 100 more than once, so the isFirst flag lets
                    // the comments be set up and fetched only once.
                    if (isFirst) {// 只加载一次
                        isFirst = false;
                        initCommentsView();
                        loadNewsCommentsList();
                    }
                }
            }
        })
    }
}
