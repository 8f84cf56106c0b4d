/*
 * Lists the members of one team, page by page, with the team id and name taken from the launching
 * intent. loadData wraps the page number, page size and team id into a PageReq for
 * ZiYuanZheViewModel. The reply comes back as an EventBus event handled on the main thread, and
 * setPageData moves it into the adapter and sets the load-more state. Subscription is limited to
 * the resumed period, so replies posted while paused do not reach this screen.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiVo
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzTuanDuiMemberListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzTuanDuiMemberListActivity : AppRecycleViewTitleBaseActivity<VolunteerMemberEntity>(),
    OnItemViewEventListener<VolunteerMemberEntity> {

    //********************************** ↓ 生命周期回调 ↓ ****************************************
    // ================================EventBus=========================================
    override fun onResume() {
        super.onResume()
        // The register/unregister pair must stay balanced across onResume and onPause; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both "id" and "name" string extras are required; a missing one fails the cast to String
        // and onCreate throws. The name becomes the screen title.
        teamId = intent.getStringExtra("id") as String
        teamName = intent.getStringExtra("name") as String

        setViewTitle(teamName)
        // Must be created before initView, which starts loading; loadData uses this field with !!.
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }
    //********************************** ↑ 生命周期回调 ↑ ****************************************

    //********************************** ↓ 1、变量 ↓ ********************************************

    private var adapter: ZyzTuanDuiMemberListAdapter? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    /**
     * Sent as orgId in every member page request.
     */
    private var teamId = ""
    private var teamName = ""
    //********************************** ↑ 1、变量 ↑ ******************************************** //********************************** ↓ 3、初始化 ↓ ********************************************
    private fun initView() {
        // Wiring order matters: the adapter and its listener are set before the first refresh, and
        // load-more stays disabled until a reply shows further pages.
        initRecycleLinearView(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView))
        adapter = ZyzTuanDuiMemberListAdapter(this)
        this.findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)
        adapter?.setOnItemViewEventListener(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
        refreshData()

        // Loading stays visible until the reply handler replaces it. Retry shows loading again and
        // reruns the refresh.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
                refreshData()
            }
        })
    }
    //********************************** ↑ 3、初始化 ↑ ********************************************

    //********************************** ↓ 4、分页加载数据 ↓ ******************************************
    override fun loadData(pageVo: PageVo<VolunteerMemberEntity>) {
        // Builds the request from the base class's page number and size plus a ZyzTuanDuiVo whose
        // orgId is the team id. The member page arrives later in eventBusCallback, not as a return
        // value.
        var pageReqApi = PageReq<ZyzTuanDuiVo>()
        pageReqApi.pageNo = pageVo!!.pageNum
        pageReqApi.pageSize = pageVo!!.pageSize

        var vo = ZyzTuanDuiVo()
        vo.orgId = teamId
        pageReqApi.data = vo
        ziYuanZheVM!!.getZyzTuanDuiMemberListData(pageReqApi)
    }
    //********************************** ↑ 4、分页加载数据 ↑ ******************************************

    //********************************** ↓ 5、6、条目点击事件 ↓ 、条目事件***********************
    // 条目点击
    override fun onClickListener(position: Int, itemData: VolunteerMemberEntity) {
    }

    //********************************** ↑ 5、6、条目点击事件 ↑ 、条目事件***********************


    //********************************** ↓ 7、event事件 ↓ ********************************************
    // ================================EventBus=========================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<VolunteerMemberEntity>>) {
        // Any ResultInfo posted while resumed lands here, since EventBus dispatches on the class
        // regardless of its generic argument. Non-success codes and a success without data each
        // end in an error message, and stopLoading runs whichever branch is taken.
        if (result?.code == ResultInfo.SUCCESS) {
            if (result?.data != null) {
                setPageData(result!!.data!!)
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常")
            }
        } else if (result?.code == ResultInfo.TOKEN_OVERDUE) {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
        } else {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError(result?.msg)
        }
        stopLoading(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
    }

    private fun setPageData(appPageData: AppPageData<VolunteerMemberEntity>) {
        // A refresh with no records shows the empty view; a refresh with records replaces the list
        // via setData. A later page with no records only shows a tip, while one with records goes
        // to updateData.
        if (loadType === LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData!!.records.size == 0) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata)
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(appPageData!!.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (appPageData!!.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData!!.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }
        // Example: current 1 with pages 4 keeps load-more on; current 4 with pages 4 turns it off
        // and sets the no-more footer state.
        if (appPageData!!.current < appPageData!!.pages) {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(true)
        } else {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }
        stopLoading(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
    }
    //********************************** ↑ 7、event事件 ↑ ********************************************

    //********************************** ↓ 2、基类参数 ↓ ********************************************
    override fun getLayoutResId(): Int {
        // This layout must provide loadingRecyclerView and loadingTipView, the only two ids this
        // activity looks up.
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
    //********************************** ↑ 2、基类参数 ↑ ********************************************
}
