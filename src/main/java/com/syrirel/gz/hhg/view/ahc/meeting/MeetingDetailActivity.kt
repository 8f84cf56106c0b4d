/*
 * Shows one meeting's details, looked up by the id passed in the launching intent, and sends the
 * user to the meeting's sub-screens. onResume and pull-to-refresh ask MeetingViewModel for the
 * details. The answer arrives as an EventBus ResultInfo on the main thread, where eventBusCallback
 * stores it in meetingInfo and fills the header, status buttons, times, address, banner and notes.
 * Filling the page then requests the linked briefing through BizViewModel, whose answer reaches
 * loadNewsDetailsCallback the same way. The grid items, the address row and the join buttons all
 * read meetingInfo when clicked, so they expect a successful load to have happened first.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import cn.welnevan.map.amap.navigate.AMapNavi

import com.welnevan.android.utils.XUtils
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.squareup.picasso.Picasso
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.plugin.webView.WebViewForFilePreviewActivity
import com.syrirel.gz.comm.util.PhoneUtil
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingEntity
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingFunItemAdapter
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean
import com.syrirel.gz.hhg.viewModel.BizViewModel
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.io.Serializable

import kotlinx.android.synthetic.main.meeting_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener only for the two join buttons registered in setListener;
 * other views get anonymous listeners.
 */
class MeetingDetailActivity : AppEventBusTitleBaseActivity(), View.OnClickListener {

    /**
     * Stays null until the first successful getMeetDetail result, and is replaced on every later
     * successful reload.
     */
    var meetingInfo: MeetingEntity? = null
    var viewModel: MeetingViewModel? = null
    /**
     * Filled from the "id" intent extra in initView, then reused by every reload in onResume and
     * on refresh.
     */
    var id = ""
    /**
     * Request code for the delegate-attendance screen; onActivityResult checks results against it.
     */
    private val CanHuiWeiTuo = 101

    override fun getLayoutResId(): Int {
        return R.layout.meeting_detail
    }

    /**
     * Builds the function grid. Each branch below must match a label from getIconTxt exactly, or
     * the click falls through to the generic toast at the end.
     */
    private fun initItemView() {
        val adapter = MeetingFunItemAdapter(this)
        gridView.adapter = adapter
        adapter.setListData(getIconTxt())
        adapter.setOnItemClickListener(object : OnSuperListener<IconTextBean> {
            override fun onClickListener(position: Int, data: IconTextBean, tag: String) {

                when (data.text) {
                    "会议通知" -> {
                        // When the notice has no file URL, the click does nothing and shows no
                        // message.
                        var filePath = XUtils.string().getNotNullValue(meetingInfo!!.meetNotice.fileUrl)
                        if (XUtils.string().isNotEmpty(filePath)) {
                            filePath = ServerConfig.getFilePreviewUrl(filePath)
                            WebViewForFilePreviewActivity.start(this@MeetingDetailActivity, "会议通知", filePath)
                        }
                        return
                    }
                    "会议日程" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingPlanMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                    "参会人员" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingJoinMemberMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                    "座次" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingSetNumMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                    "签到" -> {
                        // Unlike the other items, sign-in receives the whole meeting entity as a
                        // Serializable extra rather than just meetId.
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingKaoQingActivity::class.java)
                                .putSerializableExtra("meetingInfo", meetingInfo as Serializable?)
                                .start()
                        return
                    }
                    "资料" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingSourceFileMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                    "评价" -> {
                        // An evaluationStatus of 1 blocks a second evaluation with a toast; any
                        // other value opens the evaluation screen.
                        if (meetingInfo!!.evaluationStatus == 1) {
                            XUtils.toast().show("已做过评价")
                            return
                        } else {
                            XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingPingJiaMainActivity::class.java)
                                    .putStringExtra("meetId", meetingInfo!!.meetId)
                                    .start()
                        }
                        return
                    }
                    "住宿" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingZhuSuMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                    "用餐" -> {
                        XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingFoodMainActivity::class.java)
                                .putStringExtra("meetId", meetingInfo!!.meetId)
                                .start()
                        return
                    }
                }

                // Reached only for labels without a branch above, because every branch returns.
                XUtils.toast().show("${data.text} 功能完善中")
            }
        })
    }

    /**
     * List order sets the grid order, so "参会人员" appears second even though its click branch comes
     * third.
     */
    private fun getIconTxt(): java.util.ArrayList<IconTextBean> {
        var listData = ArrayList<IconTextBean>()

        listData.add(IconTextBean(R.drawable.icon_meeting_notice, "会议通知"))
        listData.add(IconTextBean(R.drawable.icon_meeting_members, "参会人员"))
        listData.add(IconTextBean(R.drawable.icon_meeting_plance, "会议日程"))
        listData.add(IconTextBean(R.drawable.icon_meeting_set_num, "座次"))
        listData.add(IconTextBean(R.drawable.icon_meeting_qian_dao, "签到"))
        listData.add(IconTextBean(R.drawable.icon_meeting_zi_liao, "资料"))
        listData.add(IconTextBean(R.drawable.icon_meeting_ping_jia, "评价"))
        listData.add(IconTextBean(R.drawable.icon_meeting_zhu_su, "住宿"))
        listData.add(IconTextBean(R.drawable.icon_meeting_food, "用餐"))

        return listData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("会议详情")
        viewModel = MeetingViewModel()

        initView()
        setListener()

    }

    private fun initView() {
        initItemView()
        // The cast assumes the caller always supplies an "id" extra.
        id = intent.getStringExtra("id") as String

        // The loading state stays visible until eventBusCallback switches it to content or to an
        // error.
        loadingTipView.showLoading()

        refreshLayout.setRefreshEnable(true)
        refreshLayout.setRefreshHandler(object : RefreshHandler {
            override fun onRefresh(refresh: XRefreshLayout) {
                // The reload starts 500 ms after the pull gesture. refreshComplete is only called
                // when the getMeetDetail result arrives in eventBusCallback.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        viewModel!!.getMeetDetail(id)
                    }
                }, 500)
            }

            override fun onLoadMore(refresh: XRefreshLayout) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // The details are reloaded every time the screen comes back to the foreground, so changes
        // made on the join or evaluation screens show up on return.
        viewModel!!.getMeetDetail(id)
    }

    /**
     * EventBus matches subscribers by raw class, so this method and loadNewsDetailsCallback both
     * receive every ResultInfo. The eventType check keeps only the details result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MeetingEntity>) {
        if ("getMeetDetail" != result.eventType) {
            return
        }

        // Ends the refresh spinner for any outcome, including failures.
        refreshLayout.refreshComplete()

        val code = result.code
        if (code != null && code == ResultInfo.SUCCESS) {

            // This must be assigned before showMeetInfo, because initMeetingTop reads
            // meetingInfo.isOfMe for status 2 and 3.
            meetingInfo = result.data
            showMeetInfo(result.data)

            loadingTipView.showContent()

        } else if (code != null && code == ResultInfo.TOKEN_OVERDUE) {

        } else {
            loadingTipView.showError(result.msg)
        }
    }

    private fun showMeetInfo(meeting: MeetingEntity) {
        initMeetingTop(meeting)
        showOtherInfo(meeting)
    }

    private fun showOtherInfo(meeting: MeetingEntity) {
        meetAddr.text = XUtils.string().getNotNullValue(meeting.meetAddr)
        gongJiaoTv.text = XUtils.string().getNotNullValue(meeting.trafficControl)
        departmentTv.text = XUtils.string().getNotNullValue(meeting.department)
        contactPersonTv.text = "会务联系：${XUtils.string().getNotNullValue(meeting.contactPerson)}"
        contactPhoneTv.text = "联系电话：${XUtils.string().getNotNullValue(meeting.contactPhone)}"

        if (XUtils.string().isNotEmpty(meeting.notice)) {
            // A line break is inserted after each full-width semicolon, so a notice like "A；B"
            // shows as "A；" and "B" on two lines.
            descriptionTv.text = meeting.notice.replace("；", "；\n")
        } else {
            descriptionTv.text = ""
        }

        // An empty banner URL leaves whatever image the view already shows.
        if (XUtils.string().isNotEmpty(meeting.bannerUrl)) {
            Picasso.get().load(meeting.bannerUrl)
                    .error(R.drawable.icon_default_img)
                    .placeholder(R.drawable.icon_default_img)
                    .into(bigImageView)
        }

        // The listener is replaced on each load. It checks coordinates from meetingInfo when
        // clicked, but uses the address from the meeting passed in here.
        meetingAddressItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (XUtils.string().isEmpty(meetingInfo!!.lon) || XUtils.string().isEmpty(meetingInfo!!.lat)) {
                    XUtils.toast().show("会议地址经纬度信息不可用")
                    return
                }

                gotoNaviMap(meeting.meetAddr,meetingInfo!!.lon.toDouble(),meetingInfo!!.lat.toDouble())

            }
        })


        // This chains the briefing request after the page is filled, so each reload also refreshes
        // the briefing section.
        loadJianBaoInfo(meeting.briefingId)

    }

    /*
        启动导航
    */
    private fun gotoNaviMap(addressStr: String, lng: Double, lat: Double) {
        // Only these three map app packages are offered. The list from PhoneUtil.hasInstalled
        // decides which one is opened.
        val packages = arrayOf("com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map")
        val installedMaps = PhoneUtil.hasInstalled(this, packages)

        // With exactly one installed app, that app opens. With several, whichever package
        // hasInstalled returns first is used.
        if (installedMaps.size == 1) {

            when (installedMaps[0]) {
                "com.autonavi.minimap" -> {
                    AMapNavi.openGaodeMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
                "com.baidu.BaiduMap" -> {
                    AMapNavi.openBaiduMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
                "com.tencent.map" -> {
                    AMapNavi.openTencentMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
            }

        } else if (installedMaps.size > 1) {

            when (installedMaps[0]) {
                "com.autonavi.minimap" -> {
                    AMapNavi.openGaodeMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
                "com.baidu.BaiduMap" -> {
                    AMapNavi.openBaiduMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
                "com.tencent.map" -> {
                    AMapNavi.openTencentMap(this@MeetingDetailActivity, addressStr, lng, lat, 2)
                }
            }

        } else {
            // This runs when none of the three packages is installed.
            XUtils.toast().show("手机需要高德、百度或腾讯地图App")
        }
    }


    private fun initMeetingTop(itemData: MeetingEntity) {

        titleTv.text = XUtils.string().getNotNullValue(itemData.meetName)

        planNumTv.text = "${itemData.planNum}人"
        // readCount
        readNumTv.text = "${itemData.readCount}人"

        // meetType values 0 to 3 map to room labels. Any other value leaves the label empty.
        var meetType = ""
        when (itemData.meetType) {
            0 -> meetType = "视频会议室"

            1 -> meetType = "小型会议室"

            2 -> meetType = "中型会议室"

            3 -> meetType = "大型会议室"
        }
        meetTypeTv.text = meetType

        var joinStatus = ""
        // Status drives the bottom bar. Status 0 shows both join buttons, status 2 shows only
        // joinBenRenBtn, and statuses 1 and 3 hide the bar. A status outside 0 to 3 leaves the
        // earlier visibility in place and clears the label.
        when (itemData.status) {
            0 -> {
                joinStatus = "待确认参会"
                bottomView.visibility = View.VISIBLE
                joinBenRenBtn.visibility = View.VISIBLE
                joinTaRenBtn.visibility = View.VISIBLE
            }
            1 -> {
                joinStatus = "已确认"
                bottomView.visibility = View.GONE
                joinBenRenBtn.visibility = View.GONE
                joinTaRenBtn.visibility = View.GONE
            }

            2 -> {
                // isOfMe only changes the label here; both cases use the same visibility.
                if (meetingInfo!!.isOfMe) {
                    joinStatus = "委托中"
                    bottomView.visibility = View.VISIBLE
                    joinBenRenBtn.visibility = View.VISIBLE
                    joinTaRenBtn.visibility = View.GONE
                } else {
                    joinStatus = "待我确定"
                    bottomView.visibility = View.VISIBLE
                    joinBenRenBtn.visibility = View.VISIBLE
                    joinTaRenBtn.visibility = View.GONE
                }
            }

            3 -> {
                if (meetingInfo!!.isOfMe) {
                    joinStatus = "已委托他人"
                    bottomView.visibility = View.GONE
                    joinBenRenBtn.visibility = View.GONE
                    joinTaRenBtn.visibility = View.GONE
                } else {
                    joinStatus = "代他人参会"
                    bottomView.visibility = View.GONE
                    joinBenRenBtn.visibility = View.GONE
                    joinTaRenBtn.visibility = View.GONE
                }
            }

        }
        joinStatusTv.text = joinStatus

        // A null or empty meetDate list shows "时间异常" instead of times.
        if (itemData.meetDate != null && itemData.meetDate!!.size > 0) {
            var timeStr = ""
            // Each entry adds a "start - end" line, and a missing start or end prints "未知". For
            // example, two entries give "A - B\nC - D\n".
            for (item in itemData.meetDate!!) {
                val startTime: String
                if (item.startTime != null) {
                    startTime = XUtils.date().getDateStrByDate(item!!.startTime, "yyyy年MM月dd日 HH:mm")
                } else {
                    startTime = "未知"
                }
                val endTime: String
                if (item!!.endTime != null) {
                    endTime = XUtils.date().getDateStrByDate(item!!.endTime, "yyyy年MM月dd日 HH:mm")
                } else {
                    endTime = "未知"
                }

                timeStr += "$startTime - $endTime\n"
            }
            // This cuts the string at its last newline, so the example above ends as "A - B\nC -
            // D" with no trailing blank line.
            timeTv.text = timeStr.subSequence(0, timeStr.lastIndexOf("\n"))
        } else {
            timeTv.text = "时间异常"
        }

    }

    private fun setListener() {
        joinTaRenBtn.setOnClickListener(this)
        joinBenRenBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == joinTaRenBtn) {
            // Delegating to someone else sends the record's id, while attending in person below
            // sends peopleId and meetId.
            if (XUtils.string().isEmpty(meetingInfo!!.id)) {
                XUtils.toast().show("会议ID不能用")
                return
            }

            // Only this screen is started for a result, using request code CanHuiWeiTuo (101).
            XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingJoinTypeTaRenActivity::class.java)
                    .putStringExtra("id", meetingInfo!!.id)
                    .requestCode(CanHuiWeiTuo)
                    .start()

        } else if (v == joinBenRenBtn) {
            if (XUtils.string().isEmpty(meetingInfo!!.meetId)) {
                XUtils.toast().show("会议meetId不能用")
                return
            }
            XUtils.intent().openActivity(this@MeetingDetailActivity, MeetingJoinTypeBenRenActivity::class.java)
                    .putStringExtra("peopleId", meetingInfo!!.peopleId)
                    .putStringExtra("meetId", meetingInfo!!.meetId)
                    .start()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request 101 that came back with result code 200 is considered here.
        if (requestCode == CanHuiWeiTuo && resultCode == 200) {
            if (data != null) {
                data.getBooleanExtra("value", false)
            }
        }
    }


    /**
     * The section is hidden right away when there is no briefing id. With an id, it becomes
     * visible only when the load succeeds.
     */
    private fun loadJianBaoInfo(briefingId: String) {
        if (XUtils.string().isNotEmpty(briefingId)) {
            // A fresh BizViewModel is created for each request. Its result returns through
            // EventBus tagged "loadNewsDetails", not through this object.
            BizViewModel().loadNewsDetails(briefingId)
        } else {
            jianBaoView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadNewsDetailsCallback(resultInfo: ResultInfo<NewsBean>) {
        // Filters the shared ResultInfo stream by eventType, just as eventBusCallback does for the
        // details.
        if ("loadNewsDetails" == resultInfo.eventType) {
            when {
                resultInfo.code == ResultInfo.SUCCESS -> {
                    // A failed or expired result leaves the section in its current state. Because
                    // a failed load never makes it visible, the section can stay hidden.
                    jianBaoView.visibility = View.VISIBLE

                    val news = resultInfo.data
                    themeTv.text = XUtils.string().getNotNullValue(news.theme)
                    unitTv.text = XUtils.string().getNotNullValue(news.publishingDepartment)

                    // The counts are shown as raw numbers with no unit suffix, unlike the person
                    // counts in the header.
                    browseTimesTv.text = news.browseTimes.toString()
                    clickCountTv.text = news.clickCount.toString()

                    Picasso.get().load(news.imgUrl)
                            .error(R.drawable.icon_default_img)
                            .placeholder(R.drawable.icon_default_img)
                            .into(imgIv)

                    // Tapping the briefing opens the news detail screen with the news id from this
                    // result, not the briefingId that was requested.
                    jianBaoView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            XUtils.intent().openActivity(this@MeetingDetailActivity, NewsDetailsActivity::class.java)
                                    .putStringExtra("id", news.id)
                                    .start()
                        }
                    })
                }
                // An expired token changes nothing in the briefing section.
                resultInfo.code == ResultInfo.TOKEN_OVERDUE -> {

                }
                else -> {

                }
            }
        }
    }

}
