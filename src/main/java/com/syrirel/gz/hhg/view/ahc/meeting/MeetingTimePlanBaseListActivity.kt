/*
 * Serves as a base for meeting schedule screens that first fetch a meeting's time slots and then
 * hand the first slot's time range to the subclass. A subclass assigns viewModel and calls
 * getMeetingTimeListData. The reply arrives through EventBus in eventBusMeetTimeCallback, which
 * either stores the list in timeList and calls getMeetRestaurantInfo, or shows the empty or error
 * state in the layout's loadingTipView.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import com.welnevan.android.views.LoadingTipView
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议日程 基础类
 */
abstract class MeetingTimePlanBaseListActivity : AppEventBusTitleBaseActivity() {
    /**
     * It starts as null, so a subclass must assign it before calling getMeetingTimeListData, whose
     * !! throws otherwise.
     */
    var viewModel: MeetingViewModel? = null
    var timeList: ArrayList<MeetTimeBean> = ArrayList()

    fun getMeetingTimeListData(meetId: String, planType: String) {
        viewModel!!.getMeetingTimeListData(meetId, planType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusMeetTimeCallback(result: ResultInfo<ArrayList<MeetTimeBean>>) {
        when(result.eventType) {
            "getMeetingTimeListData" -> {
                when (result.code) {
                    ResultInfo.SUCCESS -> {
                        if (result.data != null && result.data.size > 0) {
                            // timeList is replaced only on a non-empty success: with three slots,
                            // slot 0's startTime and endTime go to getMeetRestaurantInfo, and a
                            // null or empty reply keeps the previous list.
                            timeList = result.data;
                            getMeetRestaurantInfo(timeList[0].startTime, timeList[0].endTime)

                        } else {
                            // The view is looked up by id at call time, so every subclass layout
                            // needs a LoadingTipView with the id loadingTipView.
                            findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata)
                        }
                    }
                    ResultInfo.TOKEN_OVERDUE -> {
                        findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
                    }
                    else -> {
                        findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg)
                    }
                }
            }
        }
    }

    abstract fun getMeetRestaurantInfo(startTime: Date, endTime: Date)
}
