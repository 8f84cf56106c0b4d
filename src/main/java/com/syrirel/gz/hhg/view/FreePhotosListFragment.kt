/*
 * Shows a paged list of FreePhotosBean items. The request is sent through HandleAffairViewModel,
 * and the answer arrives back as an EventBus event. loadData turns the base class's page number
 * and size into a PageReq. eventBusCallback receives results on the main thread, keeps only those
 * tagged getFreePhotosList, and passes the data to setPageData. setPageData either replaces or
 * appends the items, depending on loadType, and switches load-more on or off. The first refresh
 * runs on the first resume after each view creation, guarded by isLoaded.
 */
package com.syrirel.gz.hhg.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FreePhotosBean
import com.syrirel.gz.hhg.model.domain.FreePhotosVo
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.adapter.FreePhotosListAdapter
import com.syrirel.gz.hhg.viewModel.HandleAffairViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreePhotosListFragment : AppRecycleViewBaseFragment<FreePhotosVo>(), OnSuperListener<FreePhotosBean> {

    /**
     * Cached root view. It is inflated only while null.
     */
    private var currView: View? = null
    /**
     * Set after the first refresh and cleared in onDestroyView, so only a newly created view
     * triggers a new initial load.
     */
    private var isLoaded = false
    var adapter: FreePhotosListAdapter? = null
    var viewModel: HandleAffairViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == currView) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view model is created each time the view is created, before initView and any
        // loadData call use it.
        viewModel = HandleAffairViewModel();
        initView()
    }

    private fun initView() {
        initRecycleLinearView(requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView))
        adapter = FreePhotosListAdapter(activity as Activity)
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        //设置item的点击事件监听
        adapter?.setOnSuperListener(this)
        //列表数据加载异常显示信息的点击的事件监听
        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener { v: View? ->
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
            refreshData()
        }

        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
    }

    override fun loadData(pageVo: PageVo<FreePhotosVo>) {
        // The request carries the page number and size from pageVo, plus an empty FreePhotosVo as
        // its data.
        val req: PageReq<FreePhotosVo> = PageReq<FreePhotosVo>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize
        req.data = FreePhotosVo()
        // Nothing is returned here. The result comes back later through eventBusCallback.
        viewModel!!.getFreePhotosList(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<FreePhotosBean>>) {
        val methodName = "getFreePhotosList"
        // EventBus delivers every ResultInfo event to this subscriber, so the eventType check
        // drops results meant for other calls.
        if (methodName != result.eventType) {
            return
        }

        val code = result.code
        // Success with data fills the list, success without data shows an error, and an expired
        // token or any other code shows its own message.
        when {
            ResultInfo.SUCCESS == code -> {
                //成功
                if (result.data != null) {
                    setPageData(result.data)
                } else {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常", R.drawable.empty_nodata)
                }
            }
            ResultInfo.TOKEN_OVERDUE == code -> {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录", R.drawable.empty_nodata)
            }
            else -> {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg, R.drawable.empty_nodata)
            }
        }
        // Runs after every branch, so the refresh or load-more indicator stops even when the
        // request failed.
        stopLoading(requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
    }

    private fun setPageData(appPageData: AppPageData<FreePhotosBean>) {
        // REFRESH replaces the adapter's items through setData, and every other load type appends
        // through updateData. An empty refresh shows the empty state. An empty append only shows a
        // tip.
        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata)
                requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).isLoadingMoreEnabled = false
            } else {
                adapter!!.setData(appPageData.records)
                // For REGISTER accounts the records are still put into the adapter, but the empty
                // overlay is shown over them.
                if (LocalCache.getAccountType() == "REGISTER") {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("系统功能开发中", R.drawable.empty_nodata)
                } else {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
                }
            }
        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records)
                if (LocalCache.getAccountType() == "REGISTER") {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("系统功能开发中", R.drawable.empty_nodata)

                } else {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
                }
            }
        }
        // Load-more depends only on the page counters. For example, current 2 of pages 5 enables
        // it, while current 5 of 5 disables it and marks the list as having no more data.
        if (appPageData.current < appPageData.pages) {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).isLoadingMoreEnabled = true
        } else {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).isLoadingMoreEnabled = false
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).isNoMore = true
        }
    }

    /**
     * Item clicks reach this listener through setOnSuperListener, but they currently do nothing.
     */
    override fun onClickListener(position: Int, itemData: FreePhotosBean, flag: String?) {
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume after the view is created. Later resumes keep the list as
        // it is.
        if (!isLoaded) {
            refreshData()
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

}
