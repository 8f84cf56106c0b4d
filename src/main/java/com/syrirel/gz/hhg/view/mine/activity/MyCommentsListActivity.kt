/*
 * Shows the user's own news comments as a paged list and opens the related news item when a row is
 * tapped. loadData sends a PageReq carrying the page number, the page size and a NewsCommentsBean
 * with queryType "3" to BizViewModel.loadNewsCommentsList. eventBusCallback consumes only EventBus
 * results tagged "loadNewsCommentsList". A successful page goes to setPageData, which replaces or
 * appends adapter rows according to the inherited loadType and toggles load-more by comparing
 * current with pages. A failure becomes a tip when rows are already listed and the tip view's
 * error state otherwise.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.app.Activity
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
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.mine.adapter.MyCommentsListAdapter
import com.syrirel.gz.hhg.viewModel.BizViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的评论
 */
class MyCommentsListActivity : AppRecycleViewTitleBaseActivity<NewsCommentsBean?>(),
    OnSuperListener<NewsCommentsBean> {
    private var adapter: MyCommentsListAdapter? = null

    var viewModel: BizViewModel? = null

    /**
     * Registration spans onResume to onPause, so results are handled only while the screen is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int =
        R.layout.comm_activity_load_recycle_view_load_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("我的评论")
        // Created before initView, whose refreshData call starts the first request, because
        // loadData uses viewModel with !!.
        viewModel = BizViewModel()

        initView()
    }

    private fun initView() {
        initRecycleLinearView(findViewById(R.id.loadingRecyclerView))

        adapter = MyCommentsListAdapter(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        if(adapter != null){
            adapter!!.setOnSuperListener(this)
        }

        // Load-more starts disabled and is enabled only once a page reports current < pages.
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)!!.setLoadingMoreEnabled(false)

        //网络请求
        refreshData()

        //正常加载
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")

        //重试
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener {
            // Retry puts the tip view back into its loading state and requests the first page
            // again.
            findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
            //网络请求
            refreshData()
        }
    }

    override fun loadData(pageVo: PageVo<NewsCommentsBean?>) {
        val req = PageReq<NewsCommentsBean>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize
        val bean = NewsCommentsBean()
        bean.queryType = "3"
        req.data = bean
        viewModel!!.loadNewsCommentsList(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<NewsCommentsBean?>?>) {
        // Every ResultInfo event delivered to this subscriber passes through this check, and any
        // other eventType is ignored.
        if ("loadNewsCommentsList" != result.eventType) {
            return
        }

        val code = result.code
        // A null code counts as failure. Failure paths also stop the refresh or load-more indicator.
        if (code != null && code == ResultInfo.SUCCESS) {

            if (result.data != null) {
                val data = result.data
                setPageData(data!!)
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常")
            }

        } else {
            // A failure with, say, 5 rows listed only shows a tip, while with 0 rows the error
            // state replaces the list. A null msg becomes an empty tip.
            val hasRows = (adapter?.itemCount ?: 0) > 0
            if (code != null && code == ResultInfo.TOKEN_OVERDUE) {
                if (hasRows) tip("Token过期，请重新登录") else findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
            } else {
                if (hasRows) tip(result.msg ?: "") else findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg)
            }
            stopLoading(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
        }
    }

    private fun setPageData(appPageData: AppPageData<NewsCommentsBean?>) {
        // A refresh replaces the rows through setData or shows the empty state. Any other loadType
        // appends through updateData, or shows a tip that nothing more exists.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata)
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)!!.setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(appPageData.records!!)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        //分页
        if (appPageData.current < appPageData.pages) {
            //还有更多数据
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)!!.setLoadingMoreEnabled(true)
        } else {
            //没有更多数据了
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)!!.setLoadingMoreEnabled(false)
            // For example, current 2 with pages 2 turns load-more off and sets the no-more footer,
            // while current 1 with pages 2 would have re-enabled load-more.
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)!!.setNoMore(true)
        }
        // Runs after every page that reaches setPageData, so the refresh or load-more indicator
        // stops even when the page is empty.
        stopLoading(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
    }

    /**
     * The detail screen receives itemData.pid, not itemData.id, as its "id" extra; position and
     * flag are unused.
     */
    override fun onClickListener(position: Int, itemData: NewsCommentsBean, flag: String) {
        XUtils.intent()
            .openActivity(this as Activity, NewsDetailsActivity::class.java)
            .putStringExtra("id", itemData.pid)
            .start()
    }

}
