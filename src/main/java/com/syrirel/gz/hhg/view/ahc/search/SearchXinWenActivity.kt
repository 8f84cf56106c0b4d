/*
 * Shows a news query screen. On creation it requests page 1 of the main data with no keyword, and
 * each tap on the search button requests page 1 again with the text from the search field.
 * Requests go through BizViewModel.loadMainData, and the answer arrives later as a
 * ResultInfo<MainPageAo> delivered on the main thread by EventBus. Only events of type "1" are
 * handled. A successful answer replaces the adapter's news list, and tapping an item opens either
 * a web page or the news detail screen.
 */
package com.syrirel.gz.hhg.view.ahc.search

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnevan.android.utils.XUtils
import com.welnevan.android.utils.inters.OnSuperListener
import com.welnevan.android.views.LoadingTipView
import com.welnevan.view.xrefresh.XRefreshLayout
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.adapter.NewListAdapter
import com.syrirel.gz.hhg.viewModel.BizViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新闻查询
 */
class SearchXinWenActivity : AppEventBusTitleBaseActivity() {
    /**
     * Created in initRequestListRv before any request is sent, because showNewsView and the click
     * listener dereference it with !!.
     */
    private var newsAdapter: NewListAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_xinwen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("新闻查询");

        // A new view model is created on every onCreate, so each recreation of the screen sends a
        // fresh initial request.
        bizViewModel = BizViewModel()

        initRequestListRv()


        // The first load asks for page 1 with no keyword; its answer is handled in
        // receiveEventBus.
        val page = 1
        val vo: MainPageVo = MainPageVo(page)
        bizViewModel!!.loadMainData(vo)

        findViewById<Button>(R.id.search_but).setOnClickListener {
            // A search always restarts at page 1, and an empty field still sends a request with an
            // empty keyword.
            val page = 1
            val keyword = findViewById<EditText>(R.id.search_ed).text.toString()

            val vo: MainPageVo = MainPageVo(page, keyword)
            bizViewModel!!.loadMainData(vo)
        }

    }

    private fun initRequestListRv() {

        findViewById<RecyclerView>(R.id.newsRecyclerView).setLayoutManager(object :
            LinearLayoutManager(this) {
            // Returning false stops the RecyclerView from scrolling its items vertically by
            // itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        findViewById<RecyclerView>(R.id.newsRecyclerView).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.newsRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.newsRecyclerView).setFocusable(false)

        // ---------------------------------------------------------------------------------------------------------

        // 新闻列表Adapter
        newsAdapter = NewListAdapter(this)
        findViewById<RecyclerView>(R.id.newsRecyclerView).setAdapter(newsAdapter)

        // 点击新闻事件
        newsAdapter!!.setOnSuperListener(OnSuperListener<NewsBean> { position, itemData, type ->
            try {
                // An item whose isExternalLink() is true and whose source is non-empty opens
                // source as a web page under the "url" key. An external item with an empty source
                // falls through to the detail screen by id.
                if (itemData.isExternalLink() && XUtils.string().isNotEmpty(itemData.source)) {
                    val bundle = Bundle()
                    bundle.putString("url", itemData.source)
                    CommWebDetailsActivity.start(this@SearchXinWenActivity, bundle)
                } else {
                    // 跳转到新闻详情界面
                    XUtils.intent().openActivity(this@SearchXinWenActivity, NewsDetailsActivity::class.java)
                        .putStringExtra("id", itemData.id).start()
                }
            } catch (e: Exception) {
                // Any exception thrown while choosing or starting the web page falls back to the
                // detail screen by id, as in the non-external case.
                XUtils.intent().openActivity(this@SearchXinWenActivity, NewsDetailsActivity::class.java)
                    .putStringExtra("id", itemData.id).start()
            }
        })
    }

    private fun showNewsView(newsList: List<NewsBean>) {
        newsAdapter!!.setData(newsList)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<MainPageAo>) {
        // Events whose type is not "1" return at once, leaving the refresh state and the list
        // untouched.
        if ("1" != resultInfo.getEventType()) {
            return
        }
        // The pull refresh is ended before the code is checked, so every branch stops it,
        // including the silent token-expired branch.
        findViewById<XRefreshLayout>(R.id.refreshLayout).refreshComplete()

        // token过期不需要提醒
        val code = resultInfo.code
        if (code != null && code == ResultInfo.SUCCESS) {

            // 1 ----------- 数据
            showNewsView(resultInfo.data!!.getXwrbList())

            // 推荐轮播图
            Thread(Runnable {
                // Banner data is written to LocalCache on a separate thread, so the content view
                // is shown without waiting for the write.
                LocalCache.setTuiJianBannerData(resultInfo.data!!.slideshowList)
            }).start()


            // 2 刷新 View
            findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
        } else if (ResultInfo.TOKEN_OVERDUE == code) {
        } else {
            // Any code other than success or TOKEN_OVERDUE shows the server message as an error.
            findViewById<LoadingTipView>(R.id.loadingTipView).showError(resultInfo.msg)
        }
    }
}
