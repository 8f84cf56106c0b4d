/*
 * Shows a paged list of help requests filtered to record type 1. Results come back from the view
 * model as EventBus events, not as return values. onCreate wires the title action and the list,
 * then starts the first refresh. loadData turns each PageVo into a request, and eventBusCallback
 * receives the response. It either shows an error or passes the page to setPageData, which
 * replaces or appends rows by loadType and decides whether load-more stays on. The screen is
 * subscribed only between onResume and onPause, so responses posted while it is paused do not
 * reach it.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.resource.androids.views.LoadRecycleViewBaseActivity
import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzBangWoListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzBangWoListActivity : AppRecycleViewTitleBaseActivity<ZyzBangWoEntity>(),
    OnItemViewEventListener<ZyzBangWoEntity> {

    private lateinit var ziYuanZheVM: ZiYuanZheViewModel
    private lateinit var adapter: ZyzBangWoListAdapter

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun onResume() {
        super.onResume()
        // Each register here is paired with the unregister in onPause, so the subscription never
        // outlives the visible state.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Request code 100 is the one onActivityResult checks before reloading.
        setViewTitle("来帮我", "发布求助", View.OnClickListener {
            XUtils.intent().openActivity(this, ZyzBangWoAddActivity::class.java)
                .requestCode(100)
                .start()
        })

        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)
        adapter = ZyzBangWoListAdapter(this)
        loadingRecyclerView.adapter = adapter
        // Load-more starts off and is switched on only by setPageData when the response reports
        // more pages.
        loadingRecyclerView.setLoadingMoreEnabled(false)

        refreshData()

        loadingTipView.showLoading("努力加载中")
        // Retry puts the tip back into its loading state before reloading, so a previous error
        // message does not stay visible during the new request.
        loadingTipView.setRetryListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        }
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun loadData(pageVo: PageVo<ZyzBangWoEntity>) {
        // Only paging values and a filter entity with record type 1 are sent. The list arrives
        // later in eventBusCallback.
        val req: PageReq<ZyzBangWoEntity> = PageReq()
        req.setPageNo(pageVo.pageNum)
        req.setPageSize(pageVo.pageSize)
        val org = ZyzBangWoEntity()
        org.setRecordType(1)
        req.setData(org)
        ziYuanZheVM.getBangWoListData(req)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the add screen returns result code 200 for request 100. Any
        // other result, such as a cancel, leaves the list unchanged.
        if (requestCode == 100 && resultCode == 200) {
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzBangWoEntity>>) {
        // Every branch except successful data calls stopLoading, so a failed refresh or load-more
        // does not leave its indicator running.
        if (result.code == null) {
            loadingTipView.showError(result.msg)
            stopLoading(loadingRecyclerView, loadType)
        } else when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.data != null) {
                    setPageData(result.data)
                } else {
                    loadingTipView.showError("数据异常")
                    stopLoading(loadingRecyclerView, loadType)
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
                stopLoading(loadingRecyclerView, loadType)
            }
            else -> {
                loadingTipView.showError(result.msg)
                stopLoading(loadingRecyclerView, loadType)
            }
        }
    }


    private fun setPageData(appPageData: AppPageData<ZyzBangWoEntity>) {

        // On refresh, an empty page shows the empty state and a non-empty page replaces the
        // adapter contents. On load-more, an empty page only shows a tip, while records are
        // appended through updateData.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            // 刷新
            if (appPageData.records.size == 0) {
                // 显示无数据
                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                adapter.setData(appPageData.records)
                loadingTipView.showContent()
            }
        } else {
            if (appPageData.records.size == 0) {
                // 显示已到底部
                tip("没有更多数据了")
            } else {
                adapter.updateData(appPageData.records)
                loadingTipView.showContent()
            }
        }

        // For example, current 2 of 3 pages enables load-more. Current 3 of 3 disables it and
        // marks the list as having no more.
        if (appPageData.current < appPageData.pages) {
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }

        // This runs after the adapter update, so the indicator stops only once the rows are in
        // place.
        stopLoading(loadingRecyclerView, loadType)
    }

    override fun onClickListener(position: Int, itemData: ZyzBangWoEntity) {

    }
}
