/*
 * Shows a titled, paged list of NewsBean items below a header of five shortcut entries. Each
 * onResume calls refreshData, which reaches loadData; that builds a PageReq and passes it to
 * ZiYuanZheViewModel. The answer arrives as a ResultInfo on the main thread in eventBusCallback,
 * is filtered by eventType, and setPageData then fills the adapter according to the base class's
 * loadType and switches load-more on or off. onViewCreated must run first, because loadData and
 * setPageData dereference the view model and adapter with !!.
 */
package com.syrirel.gz.hhg.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.android.views.TitleBarView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.welnevan.widget.loadingRecyclerView.extend.LoadingRecycleViewHeader
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.NewsVo
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.hongdou.HongDouMainActivity
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzBangWoListActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongListActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzJiFenMainActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiListActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzMainListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZWFWMainFragment : AppRecycleViewBaseFragment<NewsBean>(),
    OnItemViewEventListener<NewsBean>, View.OnClickListener {

    /**
     * Also acts as an "already initialised" flag: onViewCreated runs initView only while this is
     * null, so header and adapter are set up once per fragment instance even though the root view
     * is reused.
     */
    private var adapter: ZyzMainListAdapter? = null

    /**
     * Replaced with a new instance on every onViewCreated; loadData uses it with !!, so a load
     * before onViewCreated would throw.
     */
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    /**
     * Cached root view, inflated once and returned again on later onCreateView calls.
     */
    private var currView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        currView = if (currView == null) {
            inflater.inflate(R.layout.zwfw_fragment_main, container, false)
        } else {
            currView
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewTitle(view, "志愿服务")
        ziYuanZheVM = ZiYuanZheViewModel()
        if (adapter == null) {
            initView()
        }
    }

    /**
     * The left back icon is set but then hidden with View.GONE, so the title bar shows only the
     * centre text.
     */
    fun setViewTitle(view: View, centerTxt: String?) {
        view.findViewById<TitleBarView>(R.id.titleBarView).run {
            setLeftIcon(R.drawable.back_icon)
            setLeftVisible(View.GONE)
            this.setCenterTxt(centerTxt)
            setCenterTxtColor(R.color.page_title)
        }
    }

    private fun initView() {
        /*
        刷新控件
         */

        initRecycleLinearView(requireView().findViewById(R.id.loadingRecyclerView))

        // The header is added before the adapter is attached, so it sits above the first list
        // item.
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
            .addHeaderView(createHeaderView())

        adapter = ZyzMainListAdapter(requireActivity())
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        adapter?.setOnItemViewEventListener(this)

        // Load-more starts off; setPageData turns it on only once a page reports current < pages.
        requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
            .setLoadingMoreEnabled(false)

        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")

        // Retry shows the loading state again and reloads from the start through refreshData.
        requireView().findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener {
            requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
            refreshData()
        }
    }

    /**
     * Maps the base class's paging onto the request: pageNum 2 with pageSize 10 becomes pageNo 2,
     * pageSize 10, with a NewsVo whose postType is "REPORT" as the filter.
     */
    override fun loadData(pageVo: PageVo<NewsBean>) {
        val pageReq = PageReq<NewsVo>()
        pageReq.pageNo = pageVo.pageNum
        pageReq.pageSize = pageVo.pageSize

        val reqVo = NewsVo()
        reqVo.postType = "REPORT"
        pageReq.data = reqVo

        ziYuanZheVM!!.getZiYuanZheMainData(pageReq)
    }

    /**
     * The == true test makes a null isExternalLink count as false. An external item with a
     * non-empty source opens the web screen with it as "url"; every other item opens
     * NewsDetailsActivity with its id.
     */
    override fun onClickListener(position: Int, itemData: NewsBean) {
        if (itemData.isExternalLink == true && XUtils.string().isNotEmpty(itemData.source)) {
            val bundle = Bundle()
            bundle.putString("url", itemData.source)
            CommWebDetailsActivity.start(requireActivity(), bundle)

        } else {
            XUtils.intent().openActivity(requireActivity(), NewsDetailsActivity::class.java)
                .putStringExtra("id", itemData.id)
                .start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<NewsBean>>) {
        // Events with any other eventType return here without touching this view.
        if ("zyfw" != result.eventType) {
            return
        }

        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.data == null) {
                    requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常")
                } else {
                    val data: AppPageData<NewsBean> = result.data
                    setPageData(data)
                }
            }
            // An expired token shows an error and stops the refresh or load-more indicator for the
            // current loadType.
            ResultInfo.TOKEN_OVERDUE -> {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                    .showError("Token过期，请重新登录")
                stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)

            }
            else -> {
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView)
                    .showError(result.msg)
                stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
            }
        }
    }

    /**
     * On REFRESH the records replace the adapter contents, with an empty list when there are none;
     * otherwise non-empty records are appended with updateData and an empty page only shows a tip.
     */
    private fun setPageData(appPageData: AppPageData<NewsBean>) {

        if (this.loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {

            if (appPageData.records.isEmpty()) {
                requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                    .setLoadingMoreEnabled(false)
                adapter!!.setData(ArrayList())
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            } else {
                adapter!!.setData(appPageData.records!!)
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (appPageData.records.isEmpty()) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                requireView().findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        // Decided after the branch above, so it can re-enable load-more even after an empty
        // refresh. Example: current 1 and pages 3 enable it; current 3 and pages 3 disable it and
        // mark the list as having no more.
        if (appPageData.current < appPageData.pages) {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                .setLoadingMoreEnabled(true)
        } else {
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView)
                .setLoadingMoreEnabled(false)
            requireView().findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }

        // Runs in every case, so the indicator for the current loadType stops once the page is
        // applied.
        stopLoading(requireView().findViewById(R.id.loadingRecyclerView), loadType)
    }

    // 头部
    var item01: LinearLayout? = null
    var item02: LinearLayout? = null
    var item03: LinearLayout? = null
    var item04: LinearLayout? = null
    var item06: LinearLayout? = null
    /**
     * Stores the five header entries in fields so onClick can tell them apart by reference, and
     * registers this fragment as their click listener.
     */
    private fun createHeaderView(): View {
        val headView = LoadingRecycleViewHeader.getViewByLayoutId(
            requireActivity(),
            R.layout.zyz_main_header_view
        )

        item01 = headView.findViewById<LinearLayout>(R.id.item01)
        item02 = headView.findViewById<LinearLayout>(R.id.item02)
        item03 = headView.findViewById<LinearLayout>(R.id.item03)
        item04 = headView.findViewById<LinearLayout>(R.id.item04)
        item06 = headView.findViewById<LinearLayout>(R.id.item06)

        item01!!.setOnClickListener(this)
        item02!!.setOnClickListener(this)
        item03!!.setOnClickListener(this)
        item04!!.setOnClickListener(this)
        item06!!.setOnClickListener(this)

        return headView
    }

    /**
     * A tap on any header entry is handled only when LocalCache.getAutoLogin() is true; otherwise
     * the login screen opens and the tap is dropped.
     */
    override fun onClick(v: View?) {
        if (!LocalCache.getAutoLogin()) {
            XUtils.intent().openActivity(requireActivity(), LoginActivity::class.java).start()
            return
        }

        if (v == item01) { // 团队列表
            XUtils.intent().openActivity(requireActivity(), ZyzTuanDuiListActivity::class.java)
                .start()
        } else if (v == item02) { // 活动列表
            XUtils.intent().openActivity(requireActivity(), ZyzHuoDongListActivity::class.java)
                .start()
        } else if (v == item03) { // 帮我
            XUtils.intent().openActivity(requireActivity(), ZyzBangWoListActivity::class.java)
                .start()
        } else if (v == item04) { // 积分
            XUtils.intent().openActivity(requireActivity(), ZyzJiFenMainActivity::class.java)
                .start()
        } else if (v == item06) {
            // Opens HongDouMainActivity with the int extra "index" set to 3.
            XUtils.intent().openActivity(requireActivity(), HongDouMainActivity::class.java)
                .putIntExtra("index", 3)
                .start()
        }
    }

    /**
     * Reloads the list every time the fragment resumes, including on return from a detail or login
     * screen; onViewCreated has run by then, so the view model exists.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

}
