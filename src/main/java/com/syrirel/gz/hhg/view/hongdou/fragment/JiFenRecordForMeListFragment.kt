/*
 * Shows the signed-in user's points records as a paged list in a loading recycler view, with a
 * header that shows a points total. On first view creation, initView sets up the header, adapter
 * and retry handler, then starts a refresh. loadData sends a page request through the view model,
 * tagged "JiFen". The reply arrives on the main thread in eventBusCallback, which passes it to
 * setPageData. setPageData uses the base class's loadType to decide whether the records replace
 * the list or are appended, then turns loading more on or off.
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

import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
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

open class JiFenRecordForMeListFragment : AppRecycleViewBaseFragment<JiFenBean>() {

    private var parentActivity: HongDouMainActivity? = null
    private var currView: View? = null
    private var ziYuanZheVM: ZiYuanZheViewModel? = null
    private var adapter: HongDouInfoForMeListAdapter? = null

    private var iconIv: ImageView? = null
    private var infoTv: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a HongDouMainActivity.
        this.parentActivity = context as HongDouMainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept, so a later onCreateView call returns the same view instead of
        // inflating a new one.
        if (currView == null) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView
    }

    protected var orgId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model also marks one-time setup, so initView runs only once even when the
        // cached view is created again.
        if (ziYuanZheVM == null) {
            ziYuanZheVM = ZiYuanZheViewModel()

            initView()
        }
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)

        loadingRecyclerView.addHeaderView(createHeaderView())

        adapter = HongDouInfoForMeListAdapter(activity)

        loadingRecyclerView.setAdapter(adapter)

        loadingTipView.showLoading("努力加载中")

        // After a shown error, tapping retry puts the loading state back and requests the data
        // again.
        loadingTipView.setRetryListener(View.OnClickListener {
            loadingTipView.showLoading("努力加载中")
            // 加载数据
            refreshData()
        })
        // 加载数据
        refreshData()
    }

    /**
     * Stores the new orgId, then reloads from scratch.
     */
    fun updateData(orgId: String) {
        this.orgId = orgId
        refreshData()
    }

    /**
     * Copies the page number and size from pageVo and sends a JiFenBean filter with modular set to
     * 1. The "JiFen" tag lets eventBusCallback pick out its own reply.
     */
    override fun loadData(pageVo: PageVo<JiFenBean>) {
        val pageReq = PageReq<JiFenBean>()
        pageReq.pageNo = pageVo.pageNum
        pageReq.pageSize = pageVo.pageSize
        val req = JiFenBean()
        req.modular = 1
        pageReq.data = req
        // The !! relies on onViewCreated having already created the view model.
        ziYuanZheVM!!.getHongDouListData(pageReq, "JiFen")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<JiFenBean>?>) {
        // Results posted on the bus with any other eventType are left for other subscribers.
        if ("JiFen" != result.eventType) {
            return
        }
        if (result.code == ResultInfo.SUCCESS) { // 成功
            if (result.data != null) {
                setPageData(result.data!!)
            } else {
                loadingTipView.showError("数据异常")
            }
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            // Token过期，重新登录
            loadingTipView.showError("Token过期，请重新登录")
        } else {
            loadingTipView.showError(result.msg)
        }
        stopLoading(loadingRecyclerView, loadType)
    }

    private fun setPageData(appPageData: AppPageData<JiFenBean>) {
        // On refresh, the records replace the list and the first record's total fills the header.
        // An empty refresh shows the empty tip and stops loading more.
        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                loadingTipView.showEmpty("暂无数据",R.drawable.empty_nodata)
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                setHeaderData(appPageData.records[0])
                adapter!!.setData(appPageData.records)
                loadingTipView.showContent()
            }
        } else { // 主要用于上啦刷新
            // On loading more, records are appended. An empty page only shows a "no more data"
            // toast.
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records)
                loadingTipView.showContent()
            }
        }

        // For example, current 2 of 5 pages keeps loading more on. At current 5 of 5 it is turned
        // off and the no-more footer is shown.
        if (appPageData.current < appPageData.pages) { // 当前页码小于总页码可加载更多
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }

        stopLoading(loadingRecyclerView, loadType)
    }

    private fun setHeaderData(jiFenBean: JiFenBean) {
        // infoTv is set in createHeaderView, so the header must exist before any data arrives.
        infoTv!!.text = "" + jiFenBean.total + " 积分"
    }

    private fun createHeaderView(): View {
        // 直接将布局文件实例化成View
        val itemView = LoadingRecycleViewHeader.getViewByLayoutId(activity, R.layout.hong_dou_info_for_me_list_header)

        // These references are kept so setHeaderData can update the header later.
        iconIv = itemView.findViewById<View>(R.id.iconIv) as ImageView
        infoTv = itemView.findViewById<View>(R.id.infoTv) as TextView

        iconIv!!.setImageResource(R.drawable.icon_ji_fen_red)

        return itemView
    }

    /**
     * Uses a no-divider drawable, so no lines appear between list items.
     */
    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
}
