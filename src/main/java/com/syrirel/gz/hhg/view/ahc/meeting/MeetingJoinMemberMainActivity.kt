/*
 * Lists the attendees of one meeting in a grid under a header of attendance counts, optionally
 * narrowed to one time slot. onCreate asks the view model for the meeting's time slots and does
 * not request members itself. eventBusMeetTimeCallback picks the first slot, or none, and passes
 * it to getMeetMemberInfo. That method stores the slot in startTimeStr/endTimeStr, sets needSignIn
 * and calls refreshData; loadData then sends those strings with the member request.
 * eventBusCallback groups the returned members for the adapter. Choosing another slot on the
 * time-plan screen comes back through onActivityResult and reruns getMeetMemberInfo.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.extend.LoadingRecycleViewHeader
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.model.domain.MeetingMemberAoEntity
import com.syrirel.gz.hhg.model.domain.MeetingMemberCountEntity
import com.syrirel.gz.hhg.model.domain.MeetingMemberEntity
import com.syrirel.gz.hhg.model.domain.MeetingVo
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingMemberListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.Date

import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip_meeting_join_member.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingJoinMemberMainActivity : AppEventBusRecycleViewTitleBaseActivity<MeetingMemberEntity>() {

    companion object{
        /**
         * Set only by getMeetMemberInfo: true when a time slot is selected, false when there is
         * none. Because it sits in the companion object, every instance of this activity shares
         * one value.
         */
        @JvmField
        var needSignIn = true
    }

    private var adapter: MeetingMemberListAdapter? = null

    /**
     * Filled by createHeaderView during initView; showTopView unwraps them with !!, so it must not
     * run before the header exists.
     */
    private var memberType1Tv: TextView? = null
    private var memberType2Tv: TextView? = null
    private var memberType3Tv: TextView? = null
    private var memberType4Tv: TextView? = null

    var viewModel: MeetingViewModel? = null

    var meetId = ""

    /**
     * Both hold the selected slot's times in the date utility's default format, or are both reset
     * to empty when no slot applies. loadData sends them unchanged.
     */
    private var startTimeStr = ""
    private var endTimeStr = ""

    /**
     * Holds the last non-empty slot list; only its first entry is used, as the default slot.
     */
    var timeList: ArrayList<MeetTimeBean> = arrayListOf()

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip_meeting_join_member
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("参会人员")

        // The meetId extra is required: the non-null cast throws when it is absent.
        meetId = intent.getStringExtra("meetId") as String

        viewModel = MeetingViewModel()

        // The member list is requested later, from eventBusMeetTimeCallback, once the default slot
        // is known.
        viewModel!!.getMeetingTimeListData(meetId, "0")

        initView()

    }

    private fun initView() {
        // 初始化RecyclerView
        initRecycleGridView(loadingRecyclerView, 6, 2, 1)

        // 列表适配器
        adapter = MeetingMemberListAdapter(this)
        loadingRecyclerView.adapter = adapter

        // 设置header
        loadingRecyclerView.addHeaderView(createHeaderView())

        // The whole member list arrives in one response, so paging is off.
        loadingRecyclerView.setLoadingMoreEnabled(false)

        loadingTipView.setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadingTipView.showLoading("努力加载中")
                refreshData()
            }
        })

        timeView.setOnClickListener {
            XUtils.intent().openActivity(this, MeetingTimePlanListActivity::class.java)
                .putStringExtra("planType", "0")
                .putStringExtra("meetId", meetId)
                .requestCode(500).start()
        }
    }

    /**
     * pageVo is ignored. The request uses meetId plus the current slot strings, and its result
     * arrives in eventBusCallback, not as a return value.
     */
    override fun loadData(pageVo: PageVo<MeetingMemberEntity>) {

        var vo = MeetingVo().apply {
            this.meetId = this@MeetingJoinMemberMainActivity.meetId
            this.startTime = startTimeStr
            this.endTime = endTimeStr
        }

        viewModel!!.getMeetingMemberData(vo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MeetingMemberAoEntity>) {

        // Generic types are erased, so EventBus hands every ResultInfo to both subscribers here.
        // The event-type string is what separates member results from time-slot results.
        if ("getMeetingMemberData" != result.getEventType()) {
            return
        }

        val code: Int? = result.getCode()

        when (code) {
            ResultInfo.SUCCESS -> {
                if (result.data != null) {

                    // This path returns before the final stopLoading, so it stops loading itself.
                    if (result.data.count == null && result.data.person == null) {
                        loadingTipView.showError("暂无数据")
                        stopLoading(loadingRecyclerView, loadType)
                        return
                    }

                    // 获取内容成功
                    loadingTipView.showContent()

                    if (result.data.count != null) {
                        showTopView(result.data.count)
                    }

                    // Cleared first so that members of a previously selected slot do not remain
                    // when person is null or empty.
                    adapter!!.setData(arrayListOf())
                    if (result.data.person != null) {
                        // An empty person list leaves the adapter empty.
                        if (result.data.person.size > 0) {

                            // 将网络返回的数据按照peopleType分组

                            val peopleTypeMap: MutableMap<String, ArrayList<MeetingMemberEntity>> =
                                hashMapOf()

                            // Members with an empty peopleType are dropped. Groups go into a
                            // HashMap, so their display order is not tied to the order of the
                            // response.
                            for (meetMember in result.data.person) {
                                if (XUtils.string().isNotEmpty(meetMember.peopleType)) {

                                    var tmpList: ArrayList<MeetingMemberEntity> = arrayListOf()
                                    tmpList.add(meetMember)

                                    if (peopleTypeMap.get(meetMember.peopleType!!) == null) {
                                        peopleTypeMap.put(
                                            meetMember.peopleType!!,
                                            arrayListOf()
                                        )
                                    }
                                    peopleTypeMap.get(meetMember.peopleType!!)!!.addAll(tmpList)

                                }
                            }

                            // 判断分组后，是否含有非双数，如果是，补充空的
                            var dataList: ArrayList<MeetingMemberEntity> = arrayListOf()
                            for ((key, value) in peopleTypeMap.entries) {
                                // An odd-sized group gets one placeholder marked isNullUser, so
                                // every group has an even count. For example, 3 members of one
                                // type become 4 entries, the last one empty.
                                if (value.size % 2 != 0) {
                                    var memberBean = MeetingMemberEntity().apply {
                                        this.peopleType = key
                                        this.isNullUser = true
                                    }
                                    value.add(memberBean)
                                }
                                dataList.addAll(value)
                            }

                            adapter!!.setData(dataList)

                        }
                    }

                } else {
                    loadingTipView.showError("数据异常")
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
            }
            else -> {
                loadingTipView.showError(result.getMsg())
            }
        }

        stopLoading(loadingRecyclerView, loadType)
    }

    /**
     * Inflates the header and keeps references to its four count views for showTopView.
     */
    private fun createHeaderView(): View {

        var headerView =
            LoadingRecycleViewHeader.getViewByLayoutId(this, R.layout.meeting_member_list_header)

        memberType1Tv = headerView.findViewById(R.id.memberType1Tv)
        memberType2Tv = headerView.findViewById(R.id.memberType2Tv)
        memberType3Tv = headerView.findViewById(R.id.memberType3Tv)
        memberType4Tv = headerView.findViewById(R.id.memberType4Tv)

        return headerView
    }

    private fun showTopView(count: MeetingMemberCountEntity) {
        memberType1Tv!!.text = "${count.allNum}人" // 总人数
        memberType2Tv!!.text = "${count.realNum}人"   // 已签到人数
        memberType3Tv!!.text = "${count.timeOut}人"  // 迟到人数
        memberType4Tv!!.text = "${count.lackNum}人"  // 缺席人数
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusMeetTimeCallback(result: ResultInfo<ArrayList<MeetTimeBean>>) {

        if ("getMeetingTimeListData" != result.getEventType()) {
            return
        }

        val code: Int? = result.getCode()

        when (code) {

            ResultInfo.SUCCESS -> {

                // A null or empty list is not an error: members are then loaded with no slot, and
                // the time row is hidden.
                if (result.data != null && result.data.size > 0) {

                    timeList = result.data

                    // Either time may be null; getMeetMemberInfo then takes the no-slot branch.
                    val startTime = timeList[0].startTime
                    val endTime = timeList[0].endTime

                    getMeetMemberInfo(startTime, endTime)
                } else {

                    getMeetMemberInfo(null, null)
                }

                // On success, getMeetMemberInfo has already started the member load. The error
                // branches only show the error, and no member request is made.
                return
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
            }
            else -> {
                loadingTipView.showError(result.getMsg())
            }
        }
    }

    /**
     * When both times are present, it shows the time row and stores the times; otherwise it hides
     * the row and clears the strings. Either way it finishes by refreshing the member list.
     */
    private fun getMeetMemberInfo(startTime:Date?, endTime:Date?){

        if (startTime != null && endTime != null) {

            timeView.visibility = View.VISIBLE

            // These locals shadow the fields, and their patterns are for display only. The label
            // reads as the full start date and time followed by the end time of day; the fields
            // are set separately below.
            val startTimeStr = XUtils.date().getDateStrByDate(startTime, "yyyy-MM-dd HH:mm")
            val endTimeStr = XUtils.date().getDateStrByDate(endTime, "HH:mm")
            timeTv.text = "$startTimeStr - $endTimeStr"

            // 参会人数据(默认，显示所需   时间段，并查询签到
            needSignIn = true

            this.startTimeStr = XUtils.date().getDateStrByDate(startTime)
            this.endTimeStr = XUtils.date().getDateStrByDate(endTime)
        } else {

            // 关闭签到，并隐藏时间段
            needSignIn = false

            timeView.visibility = View.GONE

            this.startTimeStr = ""
            this.endTimeStr = ""
        }
        refreshData()
        loadingTipView.showLoading("努力加载中")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 500 is the request code sent from timeView. The result must carry code 200 and a
        // MeetTimeBean under "value", or the cast throws. A slot missing either time keeps the
        // current selection.
        if (requestCode == 500 && resultCode == 200 && data != null) {
            val timeBean = data.getSerializableExtra("value") as MeetTimeBean
            if (timeBean.startTime != null && timeBean.endTime != null) {
                getMeetMemberInfo(timeBean.startTime, timeBean.endTime)
            }
        }
    }
}
