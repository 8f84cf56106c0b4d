/*
 * Shows the current user's red-bean records as a paged list, with a header that displays the
 * running total. loadData builds a page request filtered with modular = 2 and tags it "HongDou".
 * The response arrives on the main thread through an EventBus callback, which ignores results
 * carrying any other eventType. setPageData either replaces the list (refresh) or appends to it
 * (load more), updates the header from the first record, and enables or disables further paging.
 */
package com.syrirel.gz.hhg.view.hongdou.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.resource.androids.views.LoadRecycleViewBaseFragment
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.extend.LoadingRecycleViewHeader
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.JiFenBean
import com.syrirel.gz.hhg.view.hongdou.HongDouMainActivity
import com.syrirel.gz.hhg.view.hongdou.adapter.HongDouInfoForMeListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.comm_fragment_rv_loading_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class HongDouRecordForMeListFragment : AppRecycleViewBaseFragment<JiFenBean>() {

    /**
     * The cast in onAttach requires the host context to be a HongDouMainActivity; any other
     * non-null host makes it throw.
     */
    private var parentActivity: HongDouMainActivity? = null

    private lateinit var ziYuanZheVM: ZiYuanZheViewModel

    /**
     * Holds the inflated view so that onCreateView returns the same view if the pager recreates
     * this fragment's view.
     */
    private var currView: View? = null

    /**
     * Protected in an open class, so subclasses can read the value set by updateData.
     */
    protected var orgId = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as HongDouMainActivity?

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
    }


    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)

        // Because the view is reused, initView can run again; infoTv is non-null only after the
        // header exists, which stops a second header from being added.
        if (infoTv == null) {
            loadingRecyclerView.addHeaderView(createHeaderView())
        }

        adapter = HongDouInfoForMeListAdapter(activity as Context)
        loadingRecyclerView.setAdapter(adapter)

        loadingTipView.showLoading("努力加载中")

        loadingTipView.setRetryListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        }

        refreshData()
    }


    fun updateData(orgId: String) {
        this.orgId = orgId
        refreshData()
    }

    /**
     * Set in initView; setPageData dereferences it with !!, so results must not arrive before
     * initView has run.
     */
    private var adapter: HongDouInfoForMeListAdapter? = null

    override fun loadData(pageVo: PageVo<JiFenBean>) {
        val pager: PageReq<JiFenBean> = PageReq<JiFenBean>().apply {
            pageNo = pageVo.pageNum
            pageSize = pageVo.pageSize

            val param = JiFenBean()
            // The value 2 is sent as the record filter for this list.
            param.modular = 2

            data = param

        }

        // The "HongDou" tag must match the eventType check in eventBusCallback, or the result is
        // dropped.
        ziYuanZheVM.getHongDouListData(pager, "HongDou")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<JiFenBean>>) {
        if ("HongDou" != result.eventType) {
            return
        }

        // On success with null data, an error is shown but stopLoading is not called on that path.
        if (result.code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                setPageData(result.data!!)
            } else {
                loadingTipView.showError("数据异常")
            }

        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            loadingTipView.showError("Token过期，请重新登录")
            stopLoading(loadingRecyclerView, loadType)
        } else {
            loadingTipView.showError(result.msg)
            stopLoading(loadingRecyclerView, loadType)
        }

    }

    private fun setPageData(appPageData: AppPageData<JiFenBean>) {

        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {
            // Only a refresh updates the header. The total comes from records[0].total, not from a
            // sum over the page.
            if (appPageData.records.size == 0) {

                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                val dataArray: ArrayList<JiFenBean> = appPageData.records
                setHeaderData(dataArray[0])

                adapter!!.setData(appPageData.records)

                loadingTipView.showContent()
            }

        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records)
                loadingTipView.showContent()
            }
        }

        // Paging is decided after the branches above. For example, current 2 of pages 5 re-enables
        // load-more, while 5 of 5 marks no more. This check also applies after an empty refresh.
        if (appPageData.current < appPageData.pages) {
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }

        stopLoading(loadingRecyclerView, loadType)
    }


    private var iconIv: ImageView? = null
    private var infoTv: TextView? = null

    private fun setHeaderData(jiFenBean: JiFenBean) {
        // Replaces the placeholder text set in createHeaderView with the record's total followed
        // by " 红豆".
        infoTv!!.text = jiFenBean.total.toString() + " 红豆"
    }

    private fun createHeaderView(): View {
        val headerView = LoadingRecycleViewHeader.getViewByLayoutId(
            activity as Activity, R.layout.hong_dou_info_for_me_list_header
        )

        iconIv = headerView.findViewById(R.id.iconIv)
        infoTv = headerView.findViewById(R.id.infoTv)

        iconIv!!.setImageResource(R.drawable.icon_hong_dou_red)
        // Placeholder text shown until the first successful refresh with at least one record calls
        // setHeaderData.
        infoTv!!.text = "3242 红豆"

        return headerView
    }


    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
}
