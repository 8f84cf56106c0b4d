/*
 * Shows a list of news items passed in by the caller through the intent. onCreate sets up the
 * RecyclerView and its adapter first. It then fills the adapter from the "newsBean" extra and
 * shows the content view only when that extra is present. Tapping an item opens either its source
 * in the shared web screen or the news detail screen by id.
 */
package com.syrirel.gz.hhg.view.ahc

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnevan.android.utils.XUtils
import com.welnevan.android.utils.inters.OnSuperListener
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.adapter.NewListAdapter
import com.syrirel.gz.hhg.viewModel.BizViewModel
import kotlinx.android.synthetic.main.activity_quanwei_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 权威发布
 */
class QuanWeiAcitvity : AppEventBusTitleBaseActivity() {
    /**
     * Created in initRequestListRv, so that call must run before any of the !! uses below.
     */
    private var newsAdapter: NewListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("权威发布")
        bizViewModel = BizViewModel()
        initRequestListRv()

        // The safe cast gives null when the extra is absent or is not a List. The element type is
        // not checked at runtime, so entries are taken as NewsBean without a check.
        val newsBean: List<NewsBean>? = intent.getSerializableExtra("newsBean") as? List<NewsBean>
        if (newsBean != null) {
            newsAdapter!!.setData(newsBean)
            loadingTipView!!.showContent()
        }

    }

    private fun initRequestListRv() {
        val context: Context = this
        // Returning false from canScrollVertically, with nested scrolling also off, stops this
        // list from scrolling its rows on its own.
        newsRecyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        newsRecyclerView.isNestedScrollingEnabled = false
        newsRecyclerView.setHasFixedSize(true)
        newsRecyclerView.isFocusable = false

        newsAdapter = NewListAdapter(context)
        newsRecyclerView.adapter = newsAdapter
        newsAdapter!!.setOnSuperListener(object : OnSuperListener<NewsBean> {
            override fun onClick(position: Int, bean: NewsBean, params: String?) {
                try {
                    // An external item with a non-empty source opens the web screen with that
                    // source under "url". Any other item, including an external one with an empty
                    // source, opens the detail screen with its id.
                    if (bean.isExternalLink && XUtils.string().isNotEmpty(bean.source)) {
                        val b = Bundle()
                        b.putString("url", bean.source)
                        CommWebDetailsActivity.start(this@QuanWeiAcitvity, b)
                    } else {
                        XUtils.intent().openActivity(this@QuanWeiAcitvity, NewsDetailsActivity::class.java)
                            .putStringExtra("id", bean.id).start()
                    }
                } catch (e: Exception) {
                    // If building or starting either screen throws, the detail screen is opened by
                    // id instead.
                    XUtils.intent().openActivity(this@QuanWeiAcitvity, NewsDetailsActivity::class.java)
                        .putStringExtra("id", bean.id).start()
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<MainPageAo>) {
        if ("1" != resultInfo.eventType) {
            return
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_quanwei_list
    }
}
