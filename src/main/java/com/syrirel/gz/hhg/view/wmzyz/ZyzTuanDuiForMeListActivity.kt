/*
 * Lists the volunteer teams linked to the current user as a paged RecyclerView inside a
 * loading-tip view, and opens ZyzTuanDuiDetailActivity for a tapped team. loadData turns the
 * paging state into a PageReq whose filter entity has recordType 2 and asks ZiYuanZheViewModel for
 * the list. The page is handled as a ResultInfo<AppPageData<ZyzTuanDuiEntity>> event on the main
 * thread. eventBusCallback chooses between data, error and token-expiry messages. setPageData then
 * replaces or extends the adapter according to the inherited loadType and decides whether more
 * pages may load.
 */
package com.syrirel.gz.hhg.view.wmzyz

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
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzTuanDuiListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的团队
 */
class ZyzTuanDuiForMeListActivity : AppRecycleViewTitleBaseActivity<ZyzTuanDuiEntity>(),
    OnItemViewEventListener<ZyzTuanDuiEntity> {

    private var adapter: ZyzTuanDuiListAdapter? = null

    // ViewModel
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    /**
     * Registration lasts only while the activity is resumed, and the first request is sent from
     * onCreate, before this runs.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("我的团队")

        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)

        adapter = ZyzTuanDuiListAdapter(this)
        loadingRecyclerView.adapter = adapter
        adapter?.setOnItemViewEventListener(this)
        // Load-more starts off and is switched on only by setPageData, once a page reports further
        // pages.
        loadingRecyclerView.setLoadingMoreEnabled(false)

        refreshData()

        loadingTipView.showLoading("努力加载中")
        loadingTipView.setRetryListener(View.OnClickListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        })
    }

    override fun loadData(pageVo: PageVo<ZyzTuanDuiEntity>) {
        // Page number and size come straight from pageVo, and only recordType is set on the filter
        // entity.
        val req = PageReq<ZyzTuanDuiEntity>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize

        val entity = ZyzTuanDuiEntity()
        entity.recordType = 2
        req.data = entity

        ziYuanZheVM!!.getZyzTuanDuiListData(req)
    }

    /**
     * ZyzTuanDuiDetailActivity casts both extras to String, so itemData.id and itemData.orgName
     * must be non-null here.
     */
    override fun onClickListener(position: Int, itemData: ZyzTuanDuiEntity) {
        // 团队详情
        XUtils.intent().openActivity(
            this,
            ZyzTuanDuiDetailActivity::class.java
        )
            .putStringExtra("id", itemData.id)
            .putStringExtra("name", itemData.orgName)
            .requestCode(100).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzTuanDuiEntity>>) {
        // Every branch ends with stopLoading, so the list's loading indicator is cleared on
        // success and failure alike.
        if (result.code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                setPageData(result.data)
            } else {
                loadingTipView.showError("数据异常")
            }
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            loadingTipView.showError("Token过期，请重新登录")
        } else {
            loadingTipView.showError(result.msg)
        }
        stopLoading(loadingRecyclerView, loadType)
    }

    private fun setPageData(appPageData: AppPageData<ZyzTuanDuiEntity>) {
        // On REFRESH, an empty page shows the empty state and disables load-more, while a
        // non-empty page replaces the adapter's data through setData.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(appPageData.records!!)
                loadingTipView.showContent()
            }
        } else {
            // For any other load type, a non-empty page goes to updateData, and an empty one only
            // shows a no-more-data tip and leaves the list as it is.
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                loadingTipView.showContent()
            }
        }

        // 还有下一页时允许加载更多
        if (appPageData.current < appPageData.pages) {
            // For example, current 1 of 3 pages enables load-more; current 3 of 3, or 0 of 0 for
            // an empty result, disables it and marks the list as having no more.
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }

        stopLoading(loadingRecyclerView, loadType)
    }
}
