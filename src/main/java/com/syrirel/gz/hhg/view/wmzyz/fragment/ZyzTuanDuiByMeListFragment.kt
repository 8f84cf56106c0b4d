/*
 * Shows a paged list of ZyzTuanDuiEntity records filtered by recordType 2, and it must be hosted
 * in ZyzMyInfoMainActivity. onViewCreated builds the view model and initView wires the list and
 * starts refreshData. The base class then calls loadData, which sends a PageReq through
 * ZiYuanZheViewModel. The answer comes back as an EventBus event on the main thread.
 * eventBusCallback filters it by eventType, and setPageData replaces or appends rows according to
 * loadType and decides whether more pages can load.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity
import com.syrirel.gz.hhg.view.wmzyz.ZyzMyInfoMainActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiDetailActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzTuanDuiListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import kotlinx.android.synthetic.main.comm_fragment_rv_loading_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzTuanDuiByMeListFragment : AppRecycleViewBaseFragment<ZyzTuanDuiEntity>(), OnItemViewEventListener<ZyzTuanDuiEntity> {
    private var adapter: ZyzTuanDuiListAdapter? = null
    private var parentActivity: ZyzMyInfoMainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        parentActivity = context as ZyzMyInfoMainActivity
    }

    private var currView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the first inflated view and returns it again when the view is recreated, so the
        // same list and tip view are reused.
        if (null == currView) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView
    }

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadData dereferences ziYuanZheVM with !!, so it relies on this assignment having
        // already run.
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)

        adapter = ZyzTuanDuiListAdapter(activity)

        loadingRecyclerView.adapter = adapter

        adapter?.setOnItemViewEventListener(this)

        // On retry the loading tip is shown again and refreshData is re-run.
        loadingTipView.setRetryListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        }

        loadingTipView.showLoading("努力加载中")

        refreshData()
    }

    protected var orgId = ""

    fun updateData(orgId: String) {
        this.orgId = orgId
        refreshData()
    }

    /**
     * Copies the page number and size from pageVo; the only filter set on the entity is
     * recordType. No value is returned here, because the result arrives later in eventBusCallback.
     */
    override fun loadData(pageVo: PageVo<ZyzTuanDuiEntity>) {
        val req = PageReq<ZyzTuanDuiEntity>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize
        val param = ZyzTuanDuiEntity()
        param.recordType = 2
        req.data = param
        ziYuanZheVM!!.getZyzTuanDuiListData(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzTuanDuiEntity>>) {
        // Generic types are erased at runtime, so any ResultInfo event reaches this method, and
        // the eventType string is what picks out this list's response.
        if ("getZyzTuanDuiListData" != result.eventType) {
            return
        }

        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (null != result.data) {
                    setPageData(result.data)
                } else {
                    loadingTipView.showError("数据异常")
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
            }
            else -> {
                loadingTipView.showError(result.msg)
            }
        }
        // Runs for every result code, so the refresh or load-more indicator also stops after
        // errors.
        stopLoading(loadingRecyclerView, loadType)
    }

    private fun setPageData(appPageData: AppPageData<ZyzTuanDuiEntity>) {
        /**
         * 数据加载
         */
        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {// 刷新
            if (appPageData.records.size == 0) {
                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)

                // An empty first page turns off load-more, so no further page request is made.
                loadingRecyclerView.isLoadingMoreEnabled = false
            } else {
                adapter!!.setData(appPageData.records)
                loadingTipView.showContent()
            }
        } else { // 加载
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records)
                loadingTipView.showContent()
            }
        }

        /**
         *  加载更多控制
         */
        if (appPageData.current < appPageData.pages) {// 当前页数< 总页数
            loadingRecyclerView.isLoadingMoreEnabled = true
        } else {
            loadingRecyclerView.isLoadingMoreEnabled = false
            loadingRecyclerView.setNoMore(true)
        }

        stopLoading(loadingRecyclerView, loadType)
    }

    override fun onClickListener(position: Int, itemData: ZyzTuanDuiEntity) {
        // Passes the item's id and orgName, and starts the activity through the fragment with
        // requestCode 100.
        XUtils.intent().openActivity(activity, ZyzTuanDuiDetailActivity::class.java)
            .putStringExtra("id", itemData.id)
            .putStringExtra("name", itemData.orgName)
            .requestCode(100)
            .startInFragment(this)
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

}
