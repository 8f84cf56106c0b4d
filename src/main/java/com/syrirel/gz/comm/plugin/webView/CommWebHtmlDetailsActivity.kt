/*
 * Shows a titled detail screen that renders an HTML string passed in its launch Intent. start
 * packs the caller's Bundle into the Intent. onCreate reads the "titleTxt" and "url" extras, sets
 * the title and its colour, then hands the markup to setView, which configures the WebView and
 * loads the string directly instead of fetching an address.
 */
package com.syrirel.gz.comm.plugin.webView

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import kotlinx.android.synthetic.main.comm_activity_web_details.*

/**
 * 公用-富文本的详情
 */
class CommWebHtmlDetailsActivity : AppTitleBaseActivity() {

    companion object {
        /**
         * Does nothing when activity is null, because startActivity is only reached through the
         * safe call.
         */
        fun start(activity: Activity?, bundle: Bundle) {
            val intent = Intent(activity, CommWebHtmlDetailsActivity::class.java)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_web_details
    }

    private var titleTxt: String? = null
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleTxt = intent.getStringExtra("titleTxt")
        // The "url" extra must be present, since casting a missing (null) extra to String throws.
        url = intent.getStringExtra("url") as String
        setViewTitle(XUtils.string().getNotNullValue(titleTxt, "详情"))
        titleBarView.setCenterTxtColor(R.color.page_title)
        setView(url)
    }

    // The "url" extra carries HTML content, loaded as data
    private fun setView(url: String?) {
        if (url == null) {
            return
        }
        val settings = webView.settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textSize = WebSettings.TextSize.LARGEST
        webView.loadDataWithBaseURL(
            null, url, "text/html", "UTF-8", null
        )
    }
}
