/*
 * Shows a paged list of volunteer activities fetched through ZiYuanZheViewModel, with each reply
 * delivered back over EventBus instead of being returned from the call. loadData turns the
 * requested page into a PageReq and starts the view model request. eventBusCallback then receives
 * the ResultInfo on the main thread, and setPageData fills or extends the adapter and updates the
 * loading tip view. The subscription exists only between onResume and onPause, so a reply posted
 * while another screen covers this one is not received. Tapping an item opens the detail screen
 * for a result, and a matching result reloads the list.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.resource.androids.views.LoadRecycleViewBaseActivity
import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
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
import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Objects

class ZyzHuoDongListActivity : AppRecycleViewTitleBaseActivity<ZyzHuoDongEntity>(), OnItemViewEventListener<ZyzHuoDongEntity> {

    private var adapter: ZyzHuoDongListAdapter? = null
    /**
     * Created in onCreate before initView runs; loadData dereferences it with !!, so it must be
     * set before any load starts.
     */
    var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onResume() {
        super.onResume()
        // EventBus matches subscribers on the erased class, so any ResultInfo posted while
        // registered reaches eventBusCallback, whatever its type argument.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("找活动", "我的团队", View.OnClickListener {
            XUtils.intent().openActivity(this, ZyzTuanDuiForMeListActivity::class.java).start()
        })

        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {

        initRecycleLinearView(loadingRecyclerView)
        adapter = ZyzHuoDongListAdapter(this)
        loadingRecyclerView.adapter = adapter

        adapter?.setOnItemViewEventListener(this)

        // Paging stays off until setPageData learns from a reply that more pages exist.
        loadingRecyclerView.setLoadingMoreEnabled(false)

        refreshData()

        // The loading state stays on the tip view until eventBusCallback replaces it with content,
        // the empty state or an error; the retry listener repeats the same two steps.
        loadingTipView.showLoading("努力加载中")
        loadingTipView.setRetryListener(View.OnClickListener { view: View? ->
            loadingTipView.showLoading("努力加载中")
            refreshData()
        })
    }

    override fun loadData(pageVo: PageVo<ZyzHuoDongEntity>) {
        // The request carries the page number and size from the PageVo plus a newly constructed
        // VolunteerVo as its body; nothing is returned here, because the result arrives later in
        // eventBusCallback.
        val pageReq = PageReq<VolunteerVo>()
        pageReq.pageNo = pageVo.pageNum
        pageReq.pageSize = pageVo.pageSize
        pageReq.data = VolunteerVo()
        ziYuanZheVM!!.getHuoDongListData(pageReq)
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    /**
     * Passes the item's id under the key "id" and uses request code 100, which onActivityResult
     * checks before refreshing.
     */
    override fun onClickListener(position: Int, itemData: ZyzHuoDongEntity) {
        XUtils.intent().openActivity(this, ZyzHuoDongDetailActivity::class.java)
                .putStringExtra("id", itemData.id)
                .requestCode(100)
                .start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzHuoDongEntity>>) {
        // Every failure branch ends with stopLoading, so the list's refresh or load-more indicator
        // is cleared even when no data is shown; loadType must already be set, or the !! throws.
        if (Objects.nonNull(result.code)) {
            if (result.code == ResultInfo.SUCCESS) {
                // 请求成功
                if (Objects.nonNull(result.data)) {
                    val appPageData = result.data!!
                    // 处理数据
                    setPageData(appPageData)
                } else {
                    // 数据异常
                    loadingTipView.showError("数据异常")
                    stopLoading(loadingRecyclerView, loadType!!)
                }
            } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
                // Token过期，请重新登录
                loadingTipView.showError("Token过期，请重新登录")
                stopLoading(loadingRecyclerView, loadType!!)
            } else {
                // 接口报错
                loadingTipView.showError(result.msg)
                stopLoading(loadingRecyclerView, loadType!!)
            }
        } else {
            // 接口报错
            loadingTipView.showError(result.msg)
            stopLoading(loadingRecyclerView, loadType!!)
        }
    }

    private fun setPageData(appPageData: AppPageData<ZyzHuoDongEntity>) {
        // A refresh replaces the adapter's contents through setData, while a load-more appends
        // through updateData; an empty refresh shows the empty state, and an empty load-more only
        // calls tip.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records!!.size == 0) {
                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(appPageData.records!!)
                loadingTipView.showContent()
            }
        } else {//加载数据
            if (appPageData.records!!.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                loadingTipView.showContent()
            }
        }
        // 是否还有下一页，隐藏或显示加载进度条
        if (appPageData.current!! < appPageData.pages!!) {
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            // 无数据，加载view
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }
        stopLoading(loadingRecyclerView, loadType!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the detail screen opened with request code 100 that carries result
        // code 200 reloads the list; any other result leaves it unchanged.
        if (requestCode == 100 && resultCode == 200) {
            //刷新数据
            refreshData()
        }
    }
}
