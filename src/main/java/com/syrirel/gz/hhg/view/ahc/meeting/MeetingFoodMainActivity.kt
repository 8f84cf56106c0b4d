/*
 * Shows the meal arrangement for one meeting. The user picks a time slot on a separate list
 * screen, and the restaurant, attendee and meal details for that slot are fetched and filled into
 * the layout. The pick comes back through onActivityResult, which passes the slot's start and end
 * to getMeetRestaurantInfo. That method writes the slot label and asks the view model for data.
 * The answer arrives as an EventBus event on the main thread, and eventBusCallback sends it either
 * to showData or to the loading tip view.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.view.image.rounded.RoundedImageView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.model.domain.MeetingRestaurantBean
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingFoodMainActivity : MeetingTimePlanBaseListActivity() {

    /**
     * Meeting id read from the launching intent in onCreate; it is sent with the time-slot picker
     * request and with every restaurant query.
     */
    var meetId: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.meeting_food_info_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("用餐安排")

        // The launching intent must carry a "meetId" string extra; the non-null cast throws when
        // it is absent, so the activity cannot start without it.
        this.meetId = intent.getStringExtra("meetId") as String

        // Assigns the view model field declared in the base class; getMeetRestaurantInfo
        // dereferences it with !!, so it must be set before any slot is picked.
        viewModel = MeetingViewModel()

        findViewById<RelativeLayout>(R.id.timeView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Request code 500 ties the picker's reply to onActivityResult, and planType
                    // "2" matches the plan type passed to getMeetingTimeListData below.
                    XUtils.intent().openActivity(
                        this@MeetingFoodMainActivity,
                        MeetingTimePlanListActivity::class.java
                    )
                        .putStringExtra("planType", "2")
                        .putStringExtra("meetId", meetId)
                        .requestCode(500).start()
                }
            }
        )

        getMeetingTimeListData(meetId, "2")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a reply to request 500 with result code 200 is handled; any other combination
        // leaves the screen unchanged.
        if (requestCode == 500 && resultCode == 200) {
            if (data != null) {
                // The picker returns the chosen slot as a serializable MeetTimeBean under "value";
                // if either time is missing, no query is made.
                val timeBean = data.getSerializableExtra("value") as MeetTimeBean
                val startTime = timeBean.startTime
                val endTime = timeBean.endTime
                if (startTime != null && endTime != null) {
                    getMeetRestaurantInfo(startTime, endTime)
                }
            }
        }
    }

    override fun getMeetRestaurantInfo(startTime: Date, endTime: Date) {
        // The label shows the start with its full date and time, but the end with its time only,
        // e.g. a slot ending at 13:30 shows its end as just "13:30".
        val startTimeStr = XUtils.date().getDateStrByDate(startTime, "yyyy-MM-dd HH:mm")
        val endTimeStr = XUtils.date().getDateStrByDate(endTime, "HH:mm")
        findViewById<TextView>(R.id.timeTv).text = "$startTimeStr - $endTimeStr"

        // The query sends both times in the one-argument getDateStrByDate format, not in the
        // patterns used for the label above.
        viewModel!!.getMeetRestaurantInfo(
            this.meetId,
            XUtils.date().getDateStrByDate(startTime),
            XUtils.date().getDateStrByDate(endTime)
        )
    }

    /**
     * EventBus matches subscribers by parameter class, and generic arguments are erased, so any
     * posted ResultInfo reaches this method; the eventType check keeps only the restaurant query's
     * reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(msg: ResultInfo<MeetingRestaurantBean>) {
        when (msg.eventType) {
            "getMeetRestaurantInfo" -> {
                when (msg.code) {
                    ResultInfo.SUCCESS -> {

                        // A success without a body shows the empty state rather than an error.
                        if (msg.data != null) {
                            val restaurantBean: MeetingRestaurantBean = msg.data!!

                            showData(restaurantBean)

                            findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
                        } else {
                            findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty(
                                "暂无数据",
                                R.drawable.empty_nodata
                            )
                        }
                    }

                    // An expired token changes nothing on this screen; the previous view state
                    // stays as it was.
                    ResultInfo.TOKEN_OVERDUE -> {
                    }
                    else -> {
                        findViewById<LoadingTipView>(R.id.loadingTipView).showError(msg.msg)
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Fills every restaurant and attendee field of the layout from one record, passing each string
     * through getNotNullValue; the address and phone rows get fixed prefixes, and the attendee
     * photo falls back to icon_default_img if Glide fails to load it.
     */
    private fun showData(dataBean: MeetingRestaurantBean) {
        // 餐厅名称
        findViewById<TextView>(R.id.hotelNameTv).text =
            XUtils.string().getNotNullValue(dataBean.restaurantName)
        // 地址
        findViewById<TextView>(R.id.hotelAddressTv).text =
            "地址：" + XUtils.string().getNotNullValue(dataBean.restaurantAddress)
        // 电话
        findViewById<TextView>(R.id.hotelPhoneNumTv).text =
            "电话：" + XUtils.string().getNotNullValue(dataBean.restaurantPhone)


        // 参会者姓名
        findViewById<TextView>(R.id.userNameTv).text =
            XUtils.string().getNotNullValue(dataBean.peopleName)
        // 参会者手机电话
        findViewById<TextView>(R.id.userPhoneNumTv).text =
            XUtils.string().getNotNullValue(dataBean.phone)
        // 参会者身份证号
        findViewById<TextView>(R.id.userIdNumTv).text =
            XUtils.string().getNotNullValue(dataBean.idcard)
        // 用餐编号
        findViewById<TextView>(R.id.roomInfoTv).text =
            XUtils.string().getNotNullValue(dataBean.mealCode)

        // 头像
        Glide.with(this).load(XUtils.string().getNotNullValue(dataBean.photo))
            .error(R.drawable.icon_default_img)
            .into(findViewById<RoundedImageView>(R.id.photoView))

        // 餐厅图片
        if(XUtils.string().isNotEmpty(dataBean.restaurantUrl)){
            // The restaurant picture block appears only when restaurantUrl is non-empty.
            findViewById<RelativeLayout>(R.id.fileView).visibility = View.VISIBLE
            // Glide shows icon_default_img in place of the picture when loading fails.
            Glide.with(this).load(dataBean.restaurantUrl)
                .error(R.drawable.icon_default_img)
                .into(findViewById<ImageView>(R.id.fileUrlIv))
        }else{
            // GONE removes the block from layout, so an empty picture frame takes no space.
            findViewById<RelativeLayout>(R.id.fileView).visibility = View.GONE
        }
    }

}
