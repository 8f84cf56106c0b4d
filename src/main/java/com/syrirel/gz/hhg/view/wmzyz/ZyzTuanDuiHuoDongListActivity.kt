/*
 * Shows a team's activities as a paged list. The team id comes from the launching intent. loadData
 * turns each page request into a PageReq carrying that id and hands it to ZiYuanZheViewModel. The
 * reply arrives later as an EventBus event on the main thread: eventBusCallback sorts it into
 * success, expired token or other error, and setPageData fills the adapter and decides whether
 * more pages may load. The activity listens only between onResume and onPause, so a result posted
 * while it is paused is not delivered here.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.VolunteerVo
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzHuoDongListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzTuanDuiHuoDongListActivity : AppRecycleViewTitleBaseActivity<ZyzHuoDongEntity>(), OnItemViewEventListener<ZyzHuoDongEntity> {

    //********************************** ↓ 生命周期回调 ↓ ****************************************
    // ================================EventBus=========================================
    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps the calls paired. EventBus rejects a
        // second registration of the same subscriber, so a missing unregister would make the next
        // onResume fail.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("团队活动")

        // The launching intent must carry an "id" string; if it is absent the cast to String fails
        // and onCreate throws. The view model is created before initView because initView starts
        // loading, and loadData dereferences ziYuanZheVM with !!.
        teamId = intent.getStringExtra("id") as String
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }
    //********************************** ↑ 生命周期回调 ↑ ****************************************

    //********************************** ↓ 1、变量 ↓ ********************************************

    private var adapter: ZyzHuoDongListAdapter? = null

    /**
     * Set in onCreate; loadData uses it with !!, so it must exist before any page is requested.
     */
    var ziYuanZheVM: ZiYuanZheViewModel? = null

    /**
     * Team id read from the intent and sent as orgId with every page request.
     */
    private var teamId = ""

    //********************************** ↑ 1、变量 ↑ ******************************************** //********************************** ↓ 3、初始化 ↓ ********************************************
    private fun initView() {
        // The adapter is attached and given this activity as its item listener before the first
        // refresh, so the first page has somewhere to land. Load-more starts off and is switched
        // on only when setPageData sees that more pages remain.
        initRecycleLinearView(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView))
        adapter = ZyzHuoDongListAdapter(this)
        this.findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)
        adapter?.setOnItemViewEventListener(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
        refreshData()

        // The tip view shows loading until eventBusCallback switches it to content, empty or
        // error. The retry button repeats the same loading state and refresh.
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
    override fun loadData(pageVo: PageVo<ZyzHuoDongEntity>) {
        // Copies page number and size from the base class's PageVo into a PageReq and attaches a
        // VolunteerVo whose only set field is orgId. Nothing is returned here; the page comes back
        // through eventBusCallback.
        var pageReqApi = PageReq<VolunteerVo>()
        pageReqApi.pageNo = pageVo!!.pageNum
        pageReqApi.pageSize = pageVo!!.pageSize

        var vo = VolunteerVo()
        vo.orgId = teamId
        pageReqApi.data = vo
        ziYuanZheVM!!.getHuoDongListData(pageReqApi)
    }
    //********************************** ↑ 4、分页加载数据 ↑ ******************************************

    //********************************** ↓ 5、6、条目点击事件 ↓ 、条目事件***********************
    // 条目点击
    override fun onClickListener(position: Int, itemData: ZyzHuoDongEntity) {
        // Request code 100 is checked in onActivityResult, so a return from this detail screen can
        // trigger a reload.
        XUtils.intent().openActivity(this, ZyzHuoDongDetailActivity::class.java).putStringExtra("id", itemData.id).requestCode(100)
            .start()
    }

    //********************************** ↑ 5、6、条目点击事件 ↑ 、条目事件***********************


    //********************************** ↓ 7、event事件 ↓ ********************************************
    // ================================EventBus=========================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzHuoDongEntity>>) {
        // EventBus matches subscribers by the ResultInfo class, not its generic argument, so this
        // method receives any ResultInfo posted while the activity is resumed. A success with null
        // data, an expired token and any other code each show an error in the tip view, and
        // stopLoading runs on every path.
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

    private fun setPageData(appPageData: AppPageData<ZyzHuoDongEntity>) {
        // On a refresh, an empty page shows the empty view and a non-empty one replaces the
        // adapter's list through setData. On a later page, an empty result only shows a tip and a
        // non-empty one goes to updateData.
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
        // Example: current 2 with pages 3 enables load-more; current 3 with pages 3, or any case
        // where current is not below pages, turns it off and marks the list as having no more
        // items.
        if (appPageData!!.current < appPageData!!.pages) {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(true)
        } else {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }
        stopLoading(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
    }
    //********************************** ↑ 7、event事件 ↑ ********************************************

    //********************************** ↓ 8、onActivityResult ↓ ********************************************
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the detail screen (request 100) with result code 200 reloads the
        // list; any other result leaves the list unchanged.
        if (requestCode == 100 && resultCode == 200) {
            refreshData()
        }
    }
    //********************************** ↑ 8、onActivityResult ↑ ********************************************

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    //********************************** ↓ 2、基类参数 ↓ ********************************************
    override fun getLayoutResId(): Int {
        // This layout must contain loadingRecyclerView and loadingTipView, because every view
        // lookup in this activity uses those two ids.
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    //********************************** ↑ 2、基类参数 ↑ ********************************************

}
