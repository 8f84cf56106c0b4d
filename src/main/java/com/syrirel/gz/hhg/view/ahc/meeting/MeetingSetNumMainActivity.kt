/*
 * Shows the seating chart image of one meeting. onCreate takes meetId from the intent and asks
 * MeetingViewModel for the seat info at once. The reply arrives as a ResultInfo on the main thread
 * through EventBus. On success with data, showData loads its seatUrl into fileUrlIv through Glide,
 * and every other outcome becomes an error message in loadingTipView.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle

import com.bumptech.glide.Glide
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingSetEntity
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import kotlinx.android.synthetic.main.meeting_set_num_main_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议座次图/桌位分布图
 */
class MeetingSetNumMainActivity : AppEventBusTitleBaseActivity() {
    var viewModel: MeetingViewModel? = null
    var meetId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("会议座次")

        // The intent must carry a meetId string extra, or this cast throws.
        meetId = intent.getStringExtra("meetId") as String

        viewModel = MeetingViewModel();

        // The request is made only here, and no retry listener is set on this screen.
        viewModel!!.getMeetSetInfo(meetId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MeetingSetEntity>) {
        // Only the getMeetSetInfo event is handled; any other ResultInfo matches no branch and is
        // ignored.
        when(result.eventType) {
            "getMeetSetInfo" -> {
                when (result.code) {
                    ResultInfo.SUCCESS -> {
                        if (result.data != null) {
                            showData(result.data)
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
            }
        }
    }

    private fun showData(data: MeetingSetEntity) {
        // Glide.with(this) ties the image load to this activity's lifecycle, and a failed load
        // shows icon_default_img instead of the chart.
        Glide.with(this)
            .load(data.seatUrl)
            .error(R.drawable.icon_default_img)
            .into(fileUrlIv);
    }

    override fun getLayoutResId(): Int {
        return R.layout.meeting_set_num_main_activity
    }
}
