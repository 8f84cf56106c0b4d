/*
 * Lists the meetings returned by getMeetingForMeListData in a paged recycler view and opens a
 * meeting's detail screen when a row is tapped. The inherited paging flow calls loadData with a
 * PageVo, which is turned into a PageReq and sent through MeetingViewModel. The page comes back as
 * an EventBus event on the main thread. eventBusCallback maps the outcome onto the loading tip
 * view. setPageData fills or extends the adapter according to loadType and sets the load-more
 * state, and stopLoading then ends the recycler's refresh or load-more indicator.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingEntity
import com.syrirel.gz.hhg.model.domain.MeetingVo
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingForMeListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的会议
 */
class MeetingForMeListActivity : AppEventBusRecycleViewTitleBaseActivity<MeetingEntity>(), OnSuperListener<MeetingEntity> {

    /**
     * Created in initView and attached to the recycler; setPageData dereferences it with !!, so it
     * must exist before any page result arrives.
     */
    private var adapter: MeetingForMeListAdapter? = null
    /**
     * Must be set before any loadData call, which dereferences it with !!; onCreate assigns it
     * before initView starts the first refresh.
     */
    var viewModel: MeetingViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("我的会议")
        viewModel = MeetingViewModel()
        initView();
    }

    private fun initView() {
        // Sets up the linear layout on the recycler before the adapter is attached.
        initRecycleLinearView(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView))

        this.adapter = MeetingForMeListAdapter(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(this.adapter)
        // The activity itself receives row clicks through onClickListener.
        this.adapter?.setOnSuperListener(this);

        // 关闭加载更多
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)

        // Starts the first page load; the loading tip then stays until eventBusCallback replaces
        // it with content, an empty state or an error.
        refreshData()

        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中");
        // Retrying from the tip shows the loading state again and repeats a full refresh, not a
        // load-more.
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中");
                refreshData();
            }
        })
    }

    /**
     * Copies the page number and size from the base class's PageVo; the data part is an empty
     * MeetingVo, so no filter fields are set.
     */
    override fun loadData(pageVo: PageVo<MeetingEntity>) {
        val pageReq = PageReq<MeetingVo>()
        pageReq.pageNo = pageVo.pageNum
        pageReq.pageSize = pageVo.pageSize
        pageReq.data = MeetingVo()
        viewModel!!.getMeetingForMeListData(pageReq);
    }

    /**
     * Only the "getMeetingForMeListData" event is handled; any other ResultInfo posted on the bus
     * reaches this method and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(msg: ResultInfo<AppPageData<MeetingEntity>>) {
        when (msg.eventType) {
            "getMeetingForMeListData" -> {
                when (msg.code) {
                    ResultInfo.SUCCESS -> {

                        if (msg.data != null) {
                            val appPageData: AppPageData<MeetingEntity> = msg.data!!
                            setPageData(appPageData)
                        } else {
                            // A success without a body is shown as an error, unlike an empty page,
                            // which setPageData shows as the empty state.
                            findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常",
                                R.drawable.empty_nodata
                            )
                        }
                    }
                    ResultInfo.TOKEN_OVERDUE -> {
                        // An expired token shows an error asking the user to log in again; no
                        // login screen is opened here.
                        findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录", R.drawable.empty_nodata)
                    }

                    else -> {
                        findViewById<LoadingTipView>(R.id.loadingTipView).showError(msg.msg,
                            R.drawable.empty_nodata
                        )
                    }
                }

                // Runs after every outcome of this event, so the refresh or load-more spinner
                // stops even when the request failed.
                stopLoading(
                    findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView),
                    loadType
                )
            }
        }
    }

    /**
     * 设置分页数据
     */
    private fun setPageData(appPageData: AppPageData<MeetingEntity>) {
        // loadType comes from the base class and separates a first load or refresh (REFRESH) from
        // a load-more; the identity comparison works because enum constants are single instances.
        if (this.loadType === LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            val size = appPageData.records.size
            // An empty first page shows the empty state and turns load-more off.
            if (size == 0) {
                // 没有数据
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty(
                    "暂无数据",
                    R.drawable.empty_nodata
                )

                // 关闭加载更多
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(
                    false
                )
            } else {
                //添加适配器数据
                adapter!!.setData(appPageData.records!!)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else { //进行加载更多
            // An empty load-more page keeps the current rows and only calls tip.
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                // Non-empty load-more pages go to updateData, while the refresh path uses setData.
                adapter!!.updateData(appPageData.records!!)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }
        // Runs after both branches and sets the final load-more state: with current 2 and pages 5,
        // load-more is enabled; with current 5 and pages 5, it is switched off and the list is
        // marked as having no more data.
        if (appPageData.current < appPageData.pages) {
            //加载更多有效
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(true)
        } else {
            //关闭加载更多
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            //没有更多的数据
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true)
        }
    }

    /**
     * position and flag are not used; only the tapped meeting's id is passed to
     * MeetingDetailActivity as the "id" extra.
     */
    override fun onClickListener(position: Int, itemData: MeetingEntity, flag: String) {
        // 跳转到会议详情
        XUtils.intent().openActivity(this, MeetingDetailActivity::class.java)
            .putStringExtra("id", itemData.id)
            .start()
    }
}
