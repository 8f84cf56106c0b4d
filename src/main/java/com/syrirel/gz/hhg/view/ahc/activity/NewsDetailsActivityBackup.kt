/*
 * Loads one news item by the id passed in the intent and shows it once the result arrives through
 * EventBus. onCreate registers this activity and asks BizViewModel for the details.
 * receiveEventBus takes the ResultInfo on the main thread and, on success, hands it to setView,
 * which fills the title, header text views and the WebView holding the HTML body. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.viewModel.BizViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsDetailsActivityBackup : AppTitleBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_news_details;
    }

    /**
     * Holds the "id" intent extra; the empty default applies only until onCreate assigns it.
     */
    var id: String = "";

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bizViewModel = BizViewModel();
        // Registration happens before the load is requested, so a subscriber is already in place
        // when the result is posted.
        EventBus.getDefault().register(this);

        this.id = intent.getStringExtra("id")
        bizViewModel.loadNewsDetails(this.id);
    }

    /**
     * Delivered on the main thread because the handler updates views. Only SUCCESS changes the
     * screen; TOKEN_OVERDUE and every other code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<NewsBean>) {
        when (resultInfo.code) {
            ResultInfo.SUCCESS -> {
                setView(resultInfo.data);
            }
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {

            }
        }
    }

    private fun setView(data: NewsBean?) {
        // A null payload leaves the layout as it is.
        if (data == null) return;

        setViewTitle(XUtils.string().getNotNullValue(data.postType.desc));
        titleBarView.setCenterTxtColor(R.color.page_title);

        findViewById<TextView>(R.id.themeTv).text = XUtils.string().getNotNullValue(data.theme);
        findViewById<TextView>(R.id.pubDepTv).text =
            "发文部门：" + XUtils.string().getNotNullValue(data.publishingDepartment);
        // browseTimes is appended as is; a value of 12 shows the label followed by 12.
        findViewById<TextView>(R.id.browseTimesTv).text = "阅读量: " + data.browseTimes

        findViewById<TextView>(R.id.releaseTimeTv).text =
            XUtils.date().getDateStrByDate(data.releaseTime, "yyyy-MM-dd");

        // The WebView is looked up again for each setting; every lookup returns the same view by
        // R.id.webView.
        findViewById<WebView>(R.id.webView).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).settings.textSize = WebSettings.TextSize.LARGEST

        // With a null base URL, relative links in content have nothing to resolve against.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null,
            data.content,
            "text/html",
            "UTF-8",
            null
        )

        findViewById<WebView>(R.id.webView)
            .setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(
                    view: WebView,
                    newProgress: Int
                ) {
                    super.onProgressChanged(view, newProgress)
                    // The overlay shows the percentage while loading and hides at 100; unlike the
                    // other news detail activities, no comments are loaded here.
                    if (newProgress < 100) {
                        findViewById<RelativeLayout>(R.id.progressView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.progressTv).setText(newProgress.toString() + " %")
                    } else {
                        findViewById<RelativeLayout>(R.id.progressView).visibility = View.GONE
                    }
                }
            })
    }
}
