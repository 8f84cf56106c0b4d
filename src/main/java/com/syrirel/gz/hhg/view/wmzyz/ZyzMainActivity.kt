/*
 * Shows a refreshable list of news items of post type "REPORT", with a header of four entry views
 * that open other volunteer screens. Data flows in a loop: onResume subscribes to EventBus and
 * triggers a refresh, and loadData builds a paged request for the view model. The reply arrives as
 * a ResultInfo event on the main thread. eventBusCallback then passes good data to setPageData,
 * which replaces or appends adapter rows depending on the base class's loadType and turns
 * load-more on or off. Tapping a list row opens either a web page or a detail screen. The header
 * entries first require the user to be logged in.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.extend.LoadingRecycleViewHeader
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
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
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzMainListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 志愿服务-->志愿服务首页
 */
class ZyzMainActivity : AppRecycleViewTitleBaseActivity<NewsBean>(), OnItemViewEventListener<NewsBean>, View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    /**
     * Subscribing happens before refreshData, so this activity is already registered when the load
     * result is posted. Every return to the screen reloads the list.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        refreshData()
    }

    /**
     * This pairs with the register in onResume. EventBus throws if the same subscriber registers
     * twice, so each onResume needs this matching unregister. While paused, results are not
     * delivered here.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created in initView. setPageData dereferences it with !!, so results must not arrive before
     * initView has run.
     */
    private var adapter: ZyzMainListAdapter? = null
    /**
     * Created in onCreate before initView. loadData uses !!, so loading can only start after
     * onCreate.
     */
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("志愿者")

        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)

        loadingRecyclerView.addHeaderView(createHeaderView())
        adapter = ZyzMainListAdapter(this)
        loadingRecyclerView.adapter = adapter
        adapter?.setOnItemViewEventListener(this)
        // Load-more starts off. setPageData turns it on only when the server reports more pages
        // than the current one.
        loadingRecyclerView.setLoadingMoreEnabled(false)

        loadingTipView.showLoading("努力加载中")
        // Retry puts the tip view back into its loading state and requests the list again through
        // refreshData.
        loadingTipView.setRetryListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadingTipView.showLoading("努力加载中")
                refreshData()
            }
        })
    }

    /**
     * Copies the page number and size from the base class's PageVo into the request and sets the
     * "REPORT" filter. Nothing is returned; the result comes back later through eventBusCallback.
     */
    override fun loadData(pageVo: PageVo<NewsBean>) {
        val req = PageReq<NewsVo>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize
        val vo = NewsVo()
        vo.postType = "REPORT"
        req.data = vo

        ziYuanZheVM!!.getZiYuanZheMainData(req)
    }

    /**
     * Items flagged as external links with a non-empty source open that source as a URL in the
     * shared web view. All other items open NewsDetailsActivity with the item's id.
     */
    override fun onClickListener(position: Int, itemData: NewsBean) {
        if (itemData.isExternalLink && XUtils.string().isNotEmpty(itemData.source)) {
            val bundle = Bundle()
            bundle.putString("url", itemData.source)
            CommWebDetailsActivity.start(this@ZyzMainActivity, bundle)
        } else {
            XUtils.intent().openActivity(
                    this@ZyzMainActivity,
                    NewsDetailsActivity::class.java)
                    .putStringExtra("id", itemData.id)
                    .start()
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so the view calls below run
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<NewsBean>>) {
        val code = result.code
        // There are three outcomes. SUCCESS with data goes to setPageData. TOKEN_OVERDUE shows a
        // re-login message. Any other code, including null, shows the server's msg text.
        if (code != null && code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                val appPageData = result.data
                setPageData(appPageData)
            } else {
                loadingTipView.showError("数据异常")
            }
        } else if (code != null && code == ResultInfo.TOKEN_OVERDUE) {
            loadingTipView.showError("Token过期，请重新登录")
            stopLoading(loadingRecyclerView, loadType)
        } else {
            loadingTipView.showError(result.msg)
            stopLoading(loadingRecyclerView, loadType)
        }
    }

    /**
     * 设置数据
     */
    private fun setPageData(appPageData: AppPageData<NewsBean>) {
        // A refresh replaces the adapter contents, and an empty page clears the list. Any other
        // load type appends records with updateData, or shows a "no more data" tip when the page
        // is empty.
        if (loadType === LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                loadingRecyclerView.setLoadingMoreEnabled(false)
                adapter!!.setData(ArrayList())
                loadingTipView.showContent()
            } else {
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
        // For example, current 1 and pages 3 enables load-more. Current 3 and pages 3 disables it
        // and marks the list as having no more pages.
        if (appPageData.current < appPageData.pages) {
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }
        // Reached on every path through this method, so the refresh or load-more indicator always
        // ends once data is applied.
        stopLoading(loadingRecyclerView, loadType)
    }

    /**
     * Assigned in createHeaderView. onClick compares the clicked view against these four
     * references to choose the target screen.
     */
    var item01: LinearLayout? = null
    var item02: LinearLayout? = null
    var item03: LinearLayout? = null
    var item04: LinearLayout? = null

    /**
     * Inflates the header layout, binds its four entry views and makes this activity their click
     * listener. It must run before the header is added, which initView does.
     */
    private fun createHeaderView(): View {
        val headerView = LoadingRecycleViewHeader.getViewByLayoutId(this@ZyzMainActivity, R.layout.zyz_main_header_view)

        item01 = headerView.findViewById(R.id.item01)
        item02 = headerView.findViewById(R.id.item02)
        item03 = headerView.findViewById(R.id.item03)
        item04 = headerView.findViewById(R.id.item04)
        item01!!.setOnClickListener(this)
        item02!!.setOnClickListener(this)
        item03!!.setOnClickListener(this)
        item04!!.setOnClickListener(this)

        return headerView

    }

    /**
     * The login check runs before any target is chosen. When auto-login is off, every click from
     * the header opens LoginActivity and none of the four screens opens.
     */
    override fun onClick(v: View?) {

        if (!LocalCache.getAutoLogin()) {
            XUtils.intent().openActivity(this@ZyzMainActivity, LoginActivity::class.java).start()
            return
        }

        when {
            v == item01 -> {
                XUtils.intent()
                        .openActivity(this@ZyzMainActivity, ZyzTuanDuiListActivity::class.java)
                        .start()
            }
            v == item02 -> {
                XUtils.intent()
                        .openActivity(this@ZyzMainActivity, ZyzHuoDongListActivity::class.java)
                        .start()
            }
            v == item03 -> {
                XUtils.intent()
                        .openActivity(this@ZyzMainActivity, ZyzBangWoListActivity::class.java)
                        .start()
            }
            v == item04 -> {
                XUtils.intent()
                        .openActivity(this@ZyzMainActivity, ZyzJiFenMainActivity::class.java)
                        .start()
            }
        }
    }


}
