/*
 * Pages through ZyzHuoDongEntity records and opens a detail screen when a row is tapped. loadData
 * sends a PageReq with an empty VolunteerVo to ZiYuanZheViewModel. The reply comes back on the
 * main thread as an EventBus ResultInfo, and only replies tagged "getHuoDongForMeListData" are
 * handled. setPageData replaces or appends the rows according to the base class's loadType and
 * sets load-more from the page counters. The adapter reports taps back through OnSuperListener
 * with a flag that names the view that was tapped.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.VolunteerVo
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongDetailActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzMyInfoMainActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzHuoDongForMeListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open, with orgId protected, so that subclasses can swap in their own loadData while keeping the
 * paging and click handling.
 */
open class ZyzHuoDongByMeListFragment : AppRecycleViewBaseFragment<ZyzHuoDongEntity>(), OnSuperListener<ZyzHuoDongEntity> {

    private var adapter: ZyzHuoDongForMeListAdapter? = null
    /**
     * Set in onAttach. Attaching to any other activity makes the cast throw ClassCastException.
     */
    private var parentActivity: ZyzMyInfoMainActivity? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null
    /**
     * Holds the inflated layout, so a recreated view reuses the same View tree.
     */
    private var currView: View? = null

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
        // Created before initView, so the view model exists when the first load is requested.
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }

    private fun initView() {
        initRecycleLinearView(requireView().findViewById(R.id.loadingRecyclerView))

        adapter = ZyzHuoDongForMeListAdapter(activity)
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)
        // Tap callbacks from the adapter come back to onClickListener in this fragment.
        adapter?.setOnListEventListener(this)

        requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
            .setRetryListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
                    refreshData()
                }
            })

        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        refreshData()
    }

    /**
     * Stores the organization id for subclasses and reloads the list.
     */
    fun updateData(orgId: String) {
        this.orgId = orgId
        refreshData()
    }

    // 加载数据
    override fun loadData(pageVo: PageVo<ZyzHuoDongEntity>) {
        // The request data is an empty VolunteerVo, so no filter fields are sent. Only the page
        // number and size from pageVo vary.
        val req = PageReq<VolunteerVo>()
        req.setPageNo(pageVo.getPageNum())
        req.setPageSize(pageVo.getPageSize())
        req.setData(VolunteerVo())

        ziYuanZheVM!!.getHuoDongForMeListData(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzHuoDongEntity>>) {

        // Every ResultInfo event reaches this method, because EventBus matches on the raw class.
        // The eventType check keeps only this list's replies.
        if ("getHuoDongForMeListData" != result.eventType) {
            return;
        }

        // On success, setPageData stops the spinner. Each failure branch below stops it itself.
        if (ResultInfo.SUCCESS == result.code) {
            if (result.data != null) {
                var data = result.data
                setPageData(data)
            } else {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                    .showError("数据异常");
                stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
            }

        } else if (ResultInfo.TOKEN_OVERDUE == result.code) {
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                .showError("Token过期，请重新登录");
            stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
        } else {
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg);
            stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
        }
    }

    private fun setPageData(data: AppPageData<ZyzHuoDongEntity>) {

        // A refresh replaces the rows, while load-more appends them. An empty refresh shows the
        // empty state with load-more off.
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
            // An empty load-more page only shows a toast, and the current rows stay.
            if (data.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(data.records!!);
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        // For example, current 2 and pages 5 keep load-more on. Current 5 and pages 5 turn it off
        // and show the no-more footer.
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

    override fun onClickListener(position: Int, itemData: ZyzHuoDongEntity, flag: String) {
        // The flag names the tapped view, and any flag not listed here is ignored.
        when (flag) {
            "rootView" -> {
                // A tap on the whole row opens the activity detail screen by the row's id, with
                // request code 100, launched through this fragment.
                XUtils.intent().openActivity(activity as Activity?, ZyzHuoDongDetailActivity::class.java)
                        .putStringExtra("id", itemData.id)
                        .requestCode(100)
                        .startInFragment(this)
            }
            "jianBaoTv" -> {
                // A tap on the jianBaoTv view opens the news detail screen for the row's postId,
                // with no request code.
                XUtils.intent().openActivity(activity as Activity?, NewsDetailsActivity::class.java)
                        .putStringExtra("id", itemData.postId)
                        .startInFragment(this)
            }
        }
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
}
