/*
 * Pages through ZyzBangWoEntity records. loadData builds a PageReq with recordType 2 and asks
 * ZiYuanZheViewModel to fetch it. The reply comes back later on the main thread as an EventBus
 * ResultInfo, and only replies tagged "getBangWoListData" are handled. setPageData then replaces
 * the rows on a refresh or appends them on load-more, based on the base class's loadType. It also
 * turns load-more on or off by comparing the current page with the page count.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity
import com.syrirel.gz.hhg.view.wmzyz.ZyzMyInfoMainActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzBangWoListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open, with orgId protected, so that subclasses can reuse the list and paging flow with their own
 * loadData.
 */
open class ZyzBangWoByMeListFragment : AppRecycleViewBaseFragment<ZyzBangWoEntity>() {

    private var adapter: ZyzBangWoListAdapter? = null
    /**
     * Set in onAttach. Any host other than ZyzMyInfoMainActivity makes that cast throw
     * ClassCastException.
     */
    private var parentActivity: ZyzMyInfoMainActivity? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null
    /**
     * Holds the inflated layout. If the view is recreated, onCreateView returns the same View
     * instead of inflating a new one.
     */
    private var currView: View? = null

    /**
     * Set through updateData. It is protected so that a subclass's loadData can read it.
     */
    protected var orgId: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as ZyzMyInfoMainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is created before initView, so it exists by the time initView asks for
        // the first load.
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }

    private fun initView() {
        initRecycleLinearView(requireView().findViewById(R.id.loadingRecyclerView))

        adapter = ZyzBangWoListAdapter(activity)
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)

        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
            .setRetryListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                        .showLoading("努力加载中")
                    refreshData()
                }
            })

        // Starts the first load while the tip view shows the loading state.
        refreshData()
    }

    /**
     * Lets the host screen switch organization: it stores the id and then reloads the list.
     */
    fun updateData(orgId: String) {
        this.orgId = orgId
        refreshData()
    }

    // 加载数据
    override fun loadData(pageVo: PageVo<ZyzBangWoEntity>) {
        // Page number and size come from the pageVo kept by the base class, so refresh and
        // load-more request the right page.
        val req = PageReq<ZyzBangWoEntity>()
        req.setPageNo(pageVo.getPageNum())
        req.setPageSize(pageVo.getPageSize())

        val bean = ZyzBangWoEntity()
        // This list always sends recordType 2 as its filter.
        bean.recordType = 2
        req.setData(bean)

        ziYuanZheVM!!.getBangWoListData(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzBangWoEntity>>) {

        // EventBus picks the subscriber by the raw ResultInfo class and ignores generic arguments,
        // so replies from other view-model calls also arrive here. The eventType check drops them.
        if ("getBangWoListData" != result.eventType) {
            return;
        }

        // The three outcomes are: success with data fills the list, TOKEN_OVERDUE shows a re-login
        // message, and any other code shows the server's msg.
        if (ResultInfo.SUCCESS == result.code) {
            if (result.data != null) {
                var data = result.data
                setPageData(data)
            } else {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                    .showError("数据异常");
            }

        } else if (ResultInfo.TOKEN_OVERDUE == result.code) {
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                .showError("Token过期，请重新登录");
        } else {
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg);
        }
        // Ends the refresh or load-more spinner in every branch, including the error paths.
        stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
    }

    private fun setPageData(data: AppPageData<ZyzBangWoEntity>) {

        // A refresh replaces the adapter rows, while load-more appends to them. For example, a
        // refresh with 0 records shows the empty state and keeps the old rows hidden.
        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {
            if (data.records.size == 0) {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                    .showEmpty("暂无数据", R.drawable.empty_nodata);
                requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                    .setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(data.records!!);
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            // An empty load-more page only shows a toast, and the rows already shown stay as they
            // are.
            if (data.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(data.records!!);
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        // Decides load-more from the page counters. For example, current 1 and pages 3 turn it on,
        // while current 3 and pages 3 turn it off and mark the list as having no more data. An
        // empty refresh with current 1 and pages 2 would turn load-more back on.
        if (data.current < data.pages) {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                .setLoadingMoreEnabled(true)
        } else {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                .setLoadingMoreEnabled(false)
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                .setNoMore(true)
        }

        stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
}
