/*
 * Shows a list of affair progress records and lets the user search them by phone number. List
 * requests go through HandleAffairViewModel, and the results come back as EventBus events handled
 * on the main thread. Each handler checks eventType to pick out its own request, then fills the
 * adapter and switches the LoadingTipView between content, empty and error states. A search for
 * the logged-in user's own number runs at once. Any other number first opens
 * PhoneCheckForHandleActivity with request code 300, and the search runs in onActivityResult once
 * that screen returns result code 200.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.HandleAffairBean
import com.syrirel.gz.hhg.model.domain.HandleAffairVo
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.adapter.HandleAffairListAdapter
import com.syrirel.gz.hhg.viewModel.HandleAffairViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 进度查询
 */
class HandleAffairListActivity : AppEventBusRecycleViewTitleBaseActivity<HandleAffairVo>(),
    OnSuperListener<HandleAffairBean> {

    /**
     * Assigned in onCreate before initView runs. loadData, doSearch and onActivityResult all
     * dereference it with !!, so that order must be kept.
     */
    var viewModel: HandleAffairViewModel? = null
    var adapter: HandleAffairListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("进度查询")
        viewModel = HandleAffairViewModel()
        initView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip_shadow_jdcx
    }

    private fun initView() {
        initRecycleLinearView(findViewById(R.id.loadingRecyclerView))

        // The adapter reports row clicks to this activity through OnSuperListener, which routes
        // them to onClickListener.
        adapter = HandleAffairListAdapter(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        adapter?.setOnSuperListener(this)

        // 不支持加载更多
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)

        refreshData()

        // The loading tip stays up until one of the EventBus callbacks replaces it with content,
        // an empty view or an error.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object :
            View.OnClickListener {
            // Retry shows the loading tip again and repeats the same refresh as the first load.
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
                refreshData()
            }
        })

        // 搜索
        findViewById<TextView>(R.id.searchBtn).setOnClickListener {
            doSearch()
        }
    }

    // 1、 加载数据
    override fun loadData(pageVo: PageVo<HandleAffairVo>) {
        // The request copies the page number and size from the base class's PageVo. Its data is a
        // fresh HandleAffairVo with no fields set here, so no filter is sent.
        var req = PageReq<HandleAffairVo>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize
        req.data = HandleAffairVo()
        viewModel!!.getHandleAffairList(req)
    }

    // 2、列表数据网络请求回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<HandleAffairBean>>) {
        // EventBus dispatches by event class, and generic arguments are erased at runtime. Both
        // subscriber methods therefore receive every ResultInfo posted, and the eventType string
        // is the only thing that tells this answer from a search answer.
        if ("getHandleAffairList" != result.eventType) {
            return
        }

        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.getData() != null) {
                    setPageData(result.getData())
                } else {
                    // A success code with null data is shown as an error, not as an empty list.
                    findViewById<LoadingTipView>(R.id.loadingTipView).showError(
                        "数据异常",
                        R.drawable.empty_nodata
                    )
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError(
                    "Token过期，请重新登录",
                    R.drawable.empty_nodata
                )
            }
            else -> {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError(
                    result.msg,
                    R.drawable.empty_nodata
                )
            }
        }

        // Runs after every branch, including errors, so the pull or load indicator always stops.
        stopLoading(findViewById(R.id.loadingRecyclerView), loadType)
    }

    // 3. 处理数据
    private fun setPageData(pageVoListFabPic: AppPageData<HandleAffairBean>) {
        var curPageRecord = pageVoListFabPic.records

        // A refresh replaces the adapter contents with setData, while later pages are appended
        // with updateData. An empty first page shows the empty view, but an empty later page only
        // shows a toast.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (curPageRecord.size == 0) { // 第一页没有数据
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty(
                    "暂无数据",
                    R.drawable.empty_nodata
                )
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(
                    false
                )
            } else {
                adapter!!.setData(curPageRecord)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (curPageRecord.size == 0) { // 没有更多数据了
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(curPageRecord)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        // Paging is decided from the server's counters. With current 1 and pages 3, load-more is
        // enabled. With current 3 and pages 3, it is disabled and the no-more footer is set.
        if (pageVoListFabPic.current < pageVoListFabPic.pages) {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(true)
        } else {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }
    }

    // 4. 列表事件
    override fun onClickListener(position: Int, itemData: HandleAffairBean, flag: String?) {
        // A row without a dataId cannot be opened. Otherwise the dataId is passed to the detail
        // screen as the "id" extra.
        if (XUtils.string().isEmpty(itemData.dataId)) {
            XUtils.toast().show("数据异常")
            return
        }

        XUtils.intent().openActivity(this, HandleAffairDetailActivity::class.java)
            .putStringExtra("id", itemData.dataId)
            .start()
    }

    private fun doSearch() {
        // The search text is used as a phone number and compared as a plain string, so "123" and "
        // 123" count as different numbers.
        val phoneNum = findViewById<EditText>(R.id.searchEt).text.toString()
        if (XUtils.string().isEmpty(phoneNum)) {
            XUtils.toast().show("请输入电话号码")
            return
        }

        // 检查当前登录用户是否操作本电话
        val loginUser = LocalCache.getLoginUser()
        // An empty mainmobile on the cached login user is treated as not logged in, and the search
        // stops there.
        var mainmobile = loginUser.mainmobile

        if (XUtils.string().isEmpty(mainmobile)) {
            XUtils.toast().show("请先登录")
            return
        }

        // A direct search happens only when the entered number equals the logged-in user's mobile.
        // Any other number needs SMS verification first.
        if (mainmobile == phoneNum) { // 是本人，直接查询
            showLoadingDialog("正在查询")

            viewModel!!.getHandleAffairSearch(phoneNum)
        } else { // 非本人，跳转短信验证
            XUtils.intent().openActivity(this, PhoneCheckForHandleActivity::class.java)
                .putStringExtra("phoneNum", phoneNum).requestCode(300).start()
        }
    }

    // 搜索结果网络请求回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusSearchCallback(result: ResultInfo<ArrayList<HandleAffairBean>>) {
        if ("getHandleAffairSearch" != result.eventType) {
            return
        }

        // Hides the dialog opened by doSearch or onActivityResult before the result is handled.
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                // Search results arrive as one unpaged list and replace whatever page data the
                // adapter held.
                if (result.getData() != null && result.getData()!!.size != 0) {
                    adapter!!.setData(result.getData())
                    findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
                } else {
                    findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty(
                        "暂无数据",
                        R.drawable.empty_nodata
                    )
                    findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setPullRefreshEnabled(
                        false
                    )
                    findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(
                        false
                    )
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError(
                    "Token过期，请重新登录",
                    R.drawable.empty_nodata
                )
            }
            else -> {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError(
                    result.msg,
                    R.drawable.empty_nodata
                )
            }
        }

        // After any search outcome, pull-refresh and load-more are both turned off. The paged
        // loader then cannot overwrite the search results.
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setPullRefreshEnabled(false)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)

        stopLoading(findViewById(R.id.loadingRecyclerView), loadType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the verification screen counts here: request code 300, result code
        // 200 and a non-null Intent. The verified number is then searched the same way as in
        // doSearch.
        if (requestCode == 300 && resultCode == 200 && data != null) {
            val phoneNum = data.getStringExtra("phoneNum") as String

            showLoadingDialog("正在查询")

            viewModel!!.getHandleAffairSearch(phoneNum)
        }
    }
}
