/*
 * Shows one meeting's schedule as a vertical list, for the meetId passed in the launching intent.
 * onCreate reads the id, creates a MeetingViewModel and builds the list, and loadData asks the
 * view model for the plan. The reply comes back as a ResultInfo on the main thread through
 * EventBus. eventBusCallback then either fills MeetingPlanListAdapter or switches loadingTipView
 * to its empty or error state, and the retry button runs the same refresh again.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingPlanEntity
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingPlanListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议日程
 */
class MeetingPlanMainActivity : AppEventBusRecycleViewTitleBaseActivity<MeetingPlanEntity>() {
    private var adapter: MeetingPlanListAdapter? = null
    var viewModel: MeetingViewModel? = null
    var meetId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("会议日程")

        // The launching intent must carry a meetId string extra; without it, the cast to String
        // throws before the screen is built.
        meetId = intent.getStringExtra("meetId") as String

        viewModel = MeetingViewModel()
        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView);

        adapter = MeetingPlanListAdapter(this);
        loadingRecyclerView.adapter = adapter
        // The whole schedule arrives in one reply, so load-more paging is switched off.
        loadingRecyclerView.setLoadingMoreEnabled(false)
        refreshData()

        loadingTipView.showLoading("努力加载中")
        // After an error or empty state, a retry shows the spinner again and repeats the refresh
        // for the same meetId.
        loadingTipView.retryListener = object : View.OnClickListener{
            override fun onClick(v: View?) {
                loadingTipView.showLoading("努力加载中")
                refreshData()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip;
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun loadData(pageVo: PageVo<MeetingPlanEntity>) {
        // pageVo is not used: every call asks for the full plan of meetId, which fits the disabled
        // paging above.
        viewModel!!.getMeetingPlanListData(meetId)
    }

    /**
     * EventBus matches on the erased class ResultInfo, so any ResultInfo posted while registered
     * lands here; the eventType check keeps out results meant for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<MeetingPlanEntity>>) {
        if ("getMeetingPlanListData" != result.eventType) {
            return
        }
        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.data != null) {
                    // Example: an empty list shows the empty tip, while a list of five entries
                    // goes to the adapter and the content is shown; a null list counts as bad
                    // data, not as empty.
                    if (result.data.size == 0) {
                        loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                        loadingRecyclerView.setLoadingMoreEnabled(false)
                    } else {
                        adapter!!.setData(result.data!!)
                        loadingTipView.showContent()
                    }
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
        // Reached for every outcome of this screen's own request, so the loading indicator stops
        // on success and on failure alike; replies for other event types return earlier and never
        // get here.
        stopLoading(loadingRecyclerView, loadType);
    }

}
