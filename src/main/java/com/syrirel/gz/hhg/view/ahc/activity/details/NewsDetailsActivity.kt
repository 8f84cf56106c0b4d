/*
 * Shows a news article in a WebView and wires up its helpers. initWebView loads the article URL
 * built from the item's id and installs a chrome client, a page client that calls the page's
 * setIsApp() after each load, a JavaScript bridge for tapped images, and a download listener that
 * queues files with the system DownloadManager. onProgressChanged drives the progress overlay and,
 * the first time loading completes, sets up and loads comments through the base class. Rotation
 * toggles fullscreen and the title bar, and onDestroy clears cookies and tears the WebView down.
 */
package com.syrirel.gz.hhg.view.ahc.activity.details

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.view.ahc.activity.MyWebChromeClient
import com.syrirel.gz.hhg.view.ahc.activity.NewsDetailsBaseActivity

class NewsDetailsActivity : NewsDetailsBaseActivity() {

    /**
     * 监听屏幕旋转
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Only portrait and landscape are handled; any other orientation value leaves the window
        // unchanged.
        when (config.orientation) {
            //竖屏
            Configuration.ORIENTATION_PORTRAIT -> {

                //显示状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // FORCE_NOT_FULLSCREEN keeps the status bar shown; the landscape branch swaps
                // these two flags back.
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

                titleBarView.visibility = View.VISIBLE

                // Dark status-bar text is reapplied only on return to portrait, because landscape
                // hides the bar.
                ImmersionBar.with(this).statusBarDarkFont(true).init()
            }
            //横屏
            Configuration.ORIENTATION_LANDSCAPE -> {

                //隐藏状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                titleBarView.visibility = View.GONE
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        //清除所有Cookie
        CookieSyncManager.createInstance(this)
        // CookieManager is shared by the app's WebViews, so this clears cookies for every site,
        // not only this article's.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()

        // Both clients are detached and JavaScript is turned off before destroy, so page callbacks
        // are no longer routed into this finishing activity.
        findViewById<WebView>(R.id.webView).webChromeClient = null
        findViewById<WebView>(R.id.webView).webViewClient = null
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = false
        findViewById<WebView>(R.id.webView).clearCache(true)
        // destroy comes last because the WebView can't be used after it.
        findViewById<WebView>(R.id.webView).destroy()

    }

    /**
     * data and webView are dereferenced with !!, so a null for either throws NullPointerException.
     */
    override fun initWebView(data: NewsBean?, webView: WebView?) {
        webView!!.run {
            // JavaScript has to be on so the page can run setIsApp() and reach the image bridge.
            settings.javaScriptEnabled = true

            var h5Url = ServerConfig.getArticleUrl(data!!.id);

            loadUrl(h5Url)

            setDownloadListener(MyWebViewDownLoadListener())

            webChromeClient = MyWebChromeClient(this@NewsDetailsActivity.findViewById(R.id.fl_video), this@NewsDetailsActivity)

            // The bridge is exposed to the page as window.imagelistener only when the item has an
            // image list, since openImage needs that list to find the tapped image's index.
            if (data.imageList != null) {
                addJavascriptInterface(NewsDetailsActivity.MJavascriptInterface(this@NewsDetailsActivity as Activity, data.imageList), "imagelistener")
            }

            webViewClient = MyWebViewClient()
        }
    }

    fun onProgressChanged(newProgress: Int) {
        // Below 100 the overlay shows the value, e.g. 42 becomes "42 %"; at 100 or more it is
        // hidden.
        if (newProgress < 100) {
            findViewById<RelativeLayout>(R.id.progressView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progressTv).text = newProgress.toString() + " %"
        } else {
            findViewById<RelativeLayout>(R.id.progressView).visibility = View.GONE

            // isFirst ensures comments are set up only the first time progress reaches 100, not on
            // later loads.
            if (isFirst) {
                isFirst = false
                initCommentsView()

                // 评论
                loadNewsCommentsList()
            }
        }
    }

    class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {

            // JavaScript is re-enabled on both page start and finish so the setIsApp() call below
            // can run.
            view.settings.javaScriptEnabled = true
            super.onPageFinished(view, url)
            // Calling after the page finishes means the page's own setIsApp function has been
            // defined by then.
            setIsApp(view)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            view.settings.javaScriptEnabled = true
            super.onPageStarted(view, url, favicon)
        }

        private fun setIsApp(webView: WebView?) {
            webView!!.loadUrl("javascript:setIsApp()")
        }

        /**
         * 注入js函数监听
         */
        private fun addImageClickListener(webView: WebView) {
            //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            val js = ("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++) " + "{" + " objs[i].onclick=function()  " + "{   "
                    + "window.imagelistener.openImage(this.src);  " + "} " + "}" + "})()")
            // A javascript: URL runs the script in the current page, giving every img an onclick
            // that passes its src to window.imagelistener.openImage.
            webView.loadUrl(js)
        }
    }

    class MJavascriptInterface(private val context: Activity, private val imageUrls: ArrayList<String>) {

        @JavascriptInterface
        fun openImage(img: String?) {

            var index = 0
            for (i in imageUrls.indices) {
                // There is no break, so if a URL appears twice the last match wins; if nothing
                // matches, or img is null, index stays 0 and the preview opens at the first image.
                // For example, img equal to the third entry of three gives index 2.
                if (img.equals(imageUrls[i])) {
                    index = i
                }
            }
            PhotoPreviewActivity.start(context, index, imageUrls)
        }
    }

    inner class MyWebViewDownLoadListener : DownloadListener {

        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            Log.e("下载视频", "视频地址$url")

            // Any exception from building or queuing the request is turned into a failure toast,
            // shown after the start toast.
            try {
                XUtils.toast().show("开始下载！请在手机通知栏中查看下载进度。")
                downloadBySystem(url, contentDisposition, mimetype)
            } catch (ex: Exception) {
                XUtils.toast().show("下载失败！")
            }
        }

        /**
         * @param url                下载链接
         * @param contentDisposition ContentDisposition
         * @param mimeType           资源的媒体类型
         */
        private fun downloadBySystem(url: String, contentDisposition: String, mimeType: String) {

            // 指定下载地址
            val request = DownloadManager.Request(Uri.parse(url))

            // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
            request.allowScanningByMediaScanner()

            // 设置通知的显示类型，下载进行时和完成后显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // 不允许在计费流量下下载
            request.setAllowedOverMetered(false)

            //不显示在下载UI里
            request.setVisibleInDownloadsUi(false)

            // 允许漫游状态下下载
            request.setAllowedOverRoaming(true)

            // 允许下载的网路类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)

            // 设置下载文件保存的路径和文件名
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            Log.e("fileName:{}", fileName)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            // getSystemService belongs to the enclosing activity, reachable because this is an
            // inner class.
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // 添加一个下载任务
            val downloadId = downloadManager.enqueue(request)
            Log.e("downloadId:{}", "" + downloadId)
        }
    }
}
