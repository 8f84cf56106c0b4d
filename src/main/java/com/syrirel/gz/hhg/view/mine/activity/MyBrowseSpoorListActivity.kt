/*
 * Shows a paged list of browse-history records and opens the news detail screen when an item is
 * tapped. The base AppRecycleViewTitleBaseActivity drives paging: it calls loadData with a PageVo
 * and tracks loadType. loadData forwards to BizViewModel.getMyRecordList, and the reply comes back
 * through EventBus to eventBusCallback, which passes data to setPageData. setPageData replaces the
 * items on refresh or appends them on load-more, switches the tip view's state and turns load-more
 * on only while pages remain. Each reply path ends in stopLoading.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.content.Intent
import android.os.Bundle

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.NewsRecordBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.mine.adapter.MyBrowseSpoorListAdapter
import com.syrirel.gz.hhg.viewModel.BizViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBrowseSpoorListActivity : AppRecycleViewTitleBaseActivity<NewsRecordBean>(), OnSuperListener<NewsRecordBean> {

    /**
     * Assigned in onCreate before initView starts the first refresh; loadData dereferences it with
     * !!.
     */
    var viewModel: BizViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun onResume() {
        super.onResume()
        // Subscription is limited to the resumed period, so replies posted while the screen is
        // paused are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("浏览历史")

        viewModel = BizViewModel()

        initView()
    }

    private var adapter: MyBrowseSpoorListAdapter? = null

    private fun initView() {

        initRecycleLinearView(fb(R.id.loadingRecyclerView))

        adapter = MyBrowseSpoorListAdapter(this)
        fb<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        adapter?.setOnSuperListener(this)

        // Kept off until the first page reports that more pages exist.
        fb<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false

        // 首次加载
        this.refreshData()

        fb<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        // Retry after an error shows the loading state again and repeats the same refresh.
        fb<LoadingTipView>(R.id.loadingTipView).setRetryListener {
            fb<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
            this.refreshData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClickListener(position: Int, itemData: NewsRecordBean, flag: String) {
        // The flag is ignored; only the record id is passed, under the "id" extra.
        XUtils.intent().openActivity(this, NewsDetailsActivity::class.java)
                .putStringExtra("id", itemData.id)
                .start()
    }

    // 这里是获取数据
    override fun loadData(pageVo: PageVo<NewsRecordBean>) {
        // Copies the base class's page number and size into the request, filtered by recordType 2.
        val page = PageReq<NewsRecordBean>()
        page.pageNo = pageVo.pageNum
        page.pageSize = pageVo.pageSize

        val searchEntity = NewsRecordBean()
        searchEntity.recordType = 2
        page.data = searchEntity

        viewModel!!.getMyRecordList(page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<NewsRecordBean>>) {

        // Results of the same class posted for other requests are skipped by their eventType.
        if ("getMyRecordList" != result.eventType) {
            return
        }

        when (result.code) {
            ResultInfo.SUCCESS -> {
                // A successful reply without data is shown as an error rather than as an empty
                // list.
                if (result.data != null) {
                    setPageData(result.data)
                } else {
                    fb<LoadingTipView>(R.id.loadingTipView).showError("数据异常")
                    stopLoading(fb(R.id.loadingRecyclerView), this.loadType)
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                fb<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
                stopLoading(fb(R.id.loadingRecyclerView), this.loadType)
            }
            else -> {
                fb<LoadingTipView>(R.id.loadingTipView).showError(result.msg)
                stopLoading(fb(R.id.loadingRecyclerView), this.loadType)
            }
        }

    }

    private fun setPageData(appPageData: AppPageData<NewsRecordBean>) {
        if (this.loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            // An empty first page shows the empty state and keeps load-more off.
            if (appPageData.records.size == 0) {
                fb<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata)
                fb<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false
            } else {
                val records: MutableList<NewsRecordBean> = appPageData.records
                adapter!!.setData(records)
                fb<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            // An empty load-more page keeps the existing items and only shows a tip.
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                val records: MutableList<NewsRecordBean> = appPageData.records
                adapter!!.updateData(records)
                fb<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        // 判断页数，如果达到最后页，不运行刷新
        if (appPageData.current < appPageData.pages) {
            fb<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = true
        } else {
            fb<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false
            fb<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }

        // Ends the refresh or load-more indicator matching the current loadType.
        stopLoading(fb(R.id.loadingRecyclerView), this.loadType)

    }

    override fun getLineDrawable(): Int {
        // List items are drawn without a divider.
        return R.drawable.list_divider_none
    }
}
