/*
 * Shows one attendee's lodging arrangement for a meeting and lets them confirm check-in. onCreate
 * requests the hotel info for the meetId extra, and the reply reaches eventBusCallback, which
 * fills the views through showData and keeps the entity in meetingHotel. Tapping the submit button
 * sends that entity's setId to doMeetingRoomSet, and a true reply triggers a fresh info request so
 * the screen shows the new room status. Both subscribers take ResultInfo, which EventBus matches
 * by erased class, so each one sees every reply and filters on eventType.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingHotelEntity
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import kotlinx.android.synthetic.main.meeting_zhu_su_main_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingZhuSuMainActivity : AppEventBusTitleBaseActivity(), View.OnClickListener {

    var viewModel: MeetingViewModel? = null
    var meetId: String = ""  // 会议id

    override fun getLayoutResId(): Int {
        return R.layout.meeting_zhu_su_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("住宿安排")
        // The meetId extra must exist, because casting a null extra to String throws here.
        meetId = intent.getStringExtra("meetId") as String
        viewModel = MeetingViewModel()
        viewModel!!.getMeetZhuSuInfo(meetId)
        submitBtn.setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MeetingHotelEntity>) {
        when (result.eventType) {
            "getMeetZhuSuInfo" -> {

                val code = result.code

                if (code == null || code != ResultInfo.SUCCESS) { // 服务器出错或token过期
                    // On token expiry nothing is shown, so the tip view keeps whatever state it
                    // had before.
                    if ((code == null || code != ResultInfo.TOKEN_OVERDUE)) {
                        loadingTipView.showError(result.msg)
                    }
                } else { // 取到数据则显示，为空则显示为空的报错
                    if (result.data != null) {
                        showData(result.data)
                        loadingTipView.showContent()
                    } else {
                        loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                    }
                }
            }
        }
    }

    private fun showData(info: MeetingHotelEntity) {
        this.meetingHotel = info
        hotelNameTv.text = XUtils.string().getNotNullValue(info.hotelName)
        hotelAddressTv.text = "地址：${XUtils.string().getNotNullValue(info.hotelAddress)}"
        hotelPhoneNumTv.text = "电话：${XUtils.string().getNotNullValue(info.hotelPhone)}"
        userNameTv.text = XUtils.string().getNotNullValue(info.peopleName)
        userPhoneNumTv.text = XUtils.string().getNotNullValue(info.phone)
        userIdNumTv.text = XUtils.string().getNotNullValue(info.idcard)
        roomInfoTv.text = XUtils.string().getNotNullValue(info.roomCode)
        Glide.with(this)
            .load(XUtils.string().getNotNullValue(info.photo))
            .error(R.drawable.icon_default_img)
            .into(photoView)
        // The layout image block is shown only when a layout URL is present and hidden otherwise,
        // so it does not linger from an earlier load.
        if (XUtils.string().isNotEmpty(info.hotelLayoutUrl)) {
            fileView.visibility = View.VISIBLE
            Glide.with(this)
                .load(info.hotelLayoutUrl)
                .error(R.drawable.icon_default_img)
                .into(fileUrlIv)
        } else {
            fileView.visibility = View.GONE
        }
        // The confirm button appears only for roomStatus 0, and after a successful confirmation
        // the re-fetched status decides whether it stays.
        if (info.roomStatus == 0) {
            submitBtn.visibility = View.VISIBLE
        } else {
            submitBtn.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            submitBtn -> {
                doSubmit()
            }
        }
    }

    /**
     * This is set only by showData, so doSubmit relies on a successful load having happened before
     * the button is tapped.
     */
    var meetingHotel: MeetingHotelEntity? = null
    private fun doSubmit() {
        val setId = meetingHotel!!.setId
        viewModel!!.doMeetingRoomSet(setId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMeetingRoomSet(result: ResultInfo<Boolean>) {
        when (result.eventType) {
            "doMeetingRoomSet" -> {
                val code = result.code
                if (code == null || code != ResultInfo.SUCCESS) { // 服务器出错或token过期
                    // Token expiry produces no toast, while any other failure shows the server
                    // message.
                    if ((code == null || code != ResultInfo.TOKEN_OVERDUE)) {
                        XUtils.toast().show(result.msg)
                    }
                } else {
                    // Both null and false count as a failed check-in, and only true reloads the
                    // info.
                    if (result.data != null) {
                        if (result.data) {
                            viewModel!!.getMeetZhuSuInfo(meetId)
                            XUtils.toast().show("入住确认成功")
                        } else {
                            XUtils.toast().show("入住失败,请重试")
                        }
                    } else {
                        XUtils.toast().show("入住失败,请重试")
                    }
                }

            }
        }
    }
}
