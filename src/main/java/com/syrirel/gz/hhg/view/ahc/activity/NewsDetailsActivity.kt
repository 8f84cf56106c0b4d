/*
 * Renders a news bean's HTML in a WebView with a loading percentage overlay, and makes each image
 * in the page open a preview of the bean's image list. initWebView configures the view, loads the
 * HTML, and registers MJavascriptInterface under the name imagelistener only when the bean has an
 * image list. After each finished page, MyWebViewClient injects a script that routes every img
 * click to that object's openImage. The first full load also sets up and fetches comments,
 * orientation changes toggle fullscreen and the title bar, and onDestroy wipes WebView cookies and
 * cache before destroying the view.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.welnevan.image.selector.PhotoPreviewActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.NewsBean

import java.util.ArrayList

class NewsDetailsActivity : NewsDetailsBaseActivity() {

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // The opposite flag is cleared first so both fullscreen flags are never set at
                // once; portrait mirrors this and reapplies a dark-font status bar.
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                titleBarView.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                this.window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                titleBarView.visibility = View.VISIBLE
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // createInstance has to precede CookieSyncManager.getInstance, which throws otherwise;
        // sync flushes the removal of all cookies.
        CookieSyncManager.createInstance(this)
        val cookieManager =
            CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()

        // The clients are cleared before destroy so no callback reaches this activity while it is
        // being torn down.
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
                    // A progress of 100 can be reported more than once, so the isFirst flag keeps
                    // comment setup and loading to a single run.
                    if (isFirst) {// 只加载一次
                        isFirst = false;
                        initCommentsView();
                        loadNewsCommentsList();
                    }
                }
            }
        })

        // With no image list, no bridge is added; the injected script's call to
        // window.imagelistener then fails inside the page and no preview opens.
        if (data.imageList != null) {
            val obj =
                MJavascriptInterface(this,data.imageList)
            // This name must match window.imagelistener in the script that MyWebViewClient
            // injects.
            webView.addJavascriptInterface(obj, "imagelistener")
        }

        webView.webViewClient = MyWebViewClient()
    }

    /**
     * A nested class, not an inner one, so it holds no activity reference. It turns JavaScript on
     * at page start and at page finish, and after a page finishes it attaches click handlers to
     * the page's images.
     */
    class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(
            view: WebView,
            url: String?,
            favicon: Bitmap?
        ) {
            view.settings.javaScriptEnabled = true
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            view.settings.javaScriptEnabled = true
            super.onPageFinished(view, url)
            // This runs only after the page has finished, so the img elements already exist; an
            // earlier run would find none to attach to.
            addImageClickListener(view)
        }

        /**
         * 注入js函数监听
         */

        private fun addImageClickListener(webView: WebView) {
            // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{ " +
                        "objs[i].onclick=function() " +
                        " { " +
                        "  window.imagelistener.openImage(this.src);" +  //通过js代码找到标签为img的代码块，设置点击的监听事件
                        "  } " +
                        "}" +
                        "})()"
            )
        }
    }

    class MJavascriptInterface(
        private val context: Activity,
        private val imageUrls: ArrayList<String>
    ) {

        @JavascriptInterface
        fun openImage(img: String?) {
            // Position stays 0 when the clicked src matches no listed URL, so the preview then
            // opens at the first image. The loop never stops early, so with duplicates the last
            // match wins: for the list [a, b, a], a click on a gives 2.
            var position = 0;
            for (i in imageUrls.indices) {
                if (img.equals(imageUrls[i])) {
                    position = i;
                }
            }

            // The whole list is passed so the preview can page through every image, starting at
            // the matched position.
            PhotoPreviewActivity.start(this.context, position, imageUrls)
        }

    }
}
