/*
 * Lets the user sign in to the meeting held by the parent MeetingKaoQingActivity. It shows an AMap
 * map with the user's location, takes one location fix into locEntity, and lets the user pick a
 * time slot from MeetingTimePlanListActivity, which arrives in onActivityResult as meetTime. The
 * sign-in button reads both fields, runs its checks, then sends a MeetingVo through
 * MeetingViewModel. The outcome comes back asynchronously over EventBus rather than as a return
 * value. The MapView's lifecycle calls are forwarded from the fragment's own lifecycle methods.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.welnevan.map.amap.base.MapCallback
import cn.welnevan.map.amap.location.AMapLocate
import cn.welnevan.map.amap.location.AMapLocationEntity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.BaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.model.domain.MeetingSignInEntity
import com.syrirel.gz.hhg.model.domain.MeetingVo
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingKaoQingActivity
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingTimePlanListActivity
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.Date

import kotlinx.android.synthetic.main.zyz_fragment_singin_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingSignInFragment : BaseFragment() {

    /**
     * Cached so a later onCreateView reuses the same inflated view; onDestroy also looks up the
     * MapView through it.
     */
    private var currView: View? = null

    /**
     * Set in onAttach; its meetingInfo is dereferenced with !! on every sign-in and slot pick.
     */
    private var parentActivity: MeetingKaoQingActivity? = null

    var viewModel: MeetingViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosting this fragment in any other activity throws ClassCastException here.
        parentActivity = context as MeetingKaoQingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (this.currView == null) {
            this.currView = inflater.inflate(R.layout.zyz_fragment_singin_main, container, false)
        }
        // The guard matters because onCreateView can run again for the same instance, and EventBus
        // throws if an already registered subscriber registers again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return this.currView
    }

    /*************************地图*************************************/

    private var aMap: AMap? = null

    /**
     * Called from onViewCreated, because mMapView only resolves once the view exists; the null
     * check keeps the map from being configured twice.
     */
    private fun initMapView(savedInstanceState: Bundle?) {
        mMapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mMapView.map
            initLocMap()
        }
    }

    private fun initLocMap() {
        // Gives the location marker a transparent accuracy-circle fill, opens at zoom level 15,
        // then turns on the my-location layer.
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        myLocationStyle.strokeColor(0)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        aMap!!.setMyLocationStyle(myLocationStyle)

        setMapSetting()

        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap!!.isMyLocationEnabled = true
    }


    // 设置地图
    private fun setMapSetting() {
        aMap!!.uiSettings.apply {
            isZoomControlsEnabled = false //缩小放大按钮
            isMyLocationButtonEnabled = true // 设置默认定位按钮是否显示
        }
    }

    /**
     * By onDestroy the fragment's view has already been destroyed, so the MapView is found through
     * the cached currView rather than through mMapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        currView?.findViewById<MapView>(R.id.mMapView)?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // mMapView resolves through the fragment's current view and is null when there is none,
        // hence the checks in these forwarders.
        if (mMapView != null) {
            mMapView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mMapView != null) {
            mMapView.onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState)
        }

    }

    /*************************定位*************************************/

    private var locEntity: AMapLocationEntity? = null

    private var meetTime: MeetTimeBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMapView(savedInstanceState)

        // Filled in once, when the view is created; the text is not refreshed later.
        timeTv.text = XUtils.date().getDateStrByDate(Date(), "HH:mm:ss")

        this.viewModel = MeetingViewModel()

        // 定位
        AMapLocate().locationOnce(context!!, object : MapCallback<AMapLocationEntity>() {
            // A nonzero code counts as a failure and clears any earlier fix, so the button then
            // reports a location failure.
            override fun onSuccess(mapInfo: AMapLocationEntity) {
                if (mapInfo.code != 0) {
                    locEntity = null
                    XUtils.toast().show("定位失败，请检查后重试")
                } else {
                    locEntity = mapInfo
                }
            }

            override fun onFail(msg: String) {
            }
        })

        // The checks run in this order: slot chosen, fix present, meeting coordinates present,
        // distance. Each failing check shows a toast and stops without submitting.
        signInBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (meetTime == null) {
                    XUtils.toast().show("请先选择签到时间段")
                    return
                }
                // locEntity is still null if the one-shot fix has not arrived yet or returned a
                // nonzero code.
                if (locEntity == null) {
                    // 定位失败
                    XUtils.toast().show("定位失败,请稍后重试")

                } else {
                    // 定位成功
                    // 参数判断
                    if (XUtils.string().isEmpty(parentActivity!!.meetingInfo!!.lon) || XUtils.string()
                            .isEmpty(parentActivity!!.meetingInfo!!.lat)
                    ) {
                        XUtils.toast().show("会议地址经纬度信息不可用")
                        return
                    }

                    // 范围判断
                    if (XUtils.map().getDistance(
                            locEntity!!.latitude,
                            locEntity!!.longitude,
                            meetTime!!.latitude,
                            meetTime!!.longitude
                        ) > 3 * 1000
                    ) {
                        // The distance is measured from the fix to meetTime's latitude and
                        // longitude. The previous check tested meetingInfo's fields instead. Any
                        // result above 3 * 1000 blocks the submission.
                        XUtils.toast().show("当前位置不在考勤区域")
                        return
                    }

                    // 提交
                    showLoadingDialog("正在提交")

                    // The loading dialog shown just above is closed only in eventBusCallback, once
                    // the matching reply arrives.
                    val meetingVo = MeetingVo()
                    meetingVo.meetId = parentActivity!!.meetingInfo!!.meetId
                    meetingVo.signPeople = parentActivity!!.meetingInfo!!.peopleId
                    meetingVo.timePlanId = meetTime!!.id
                    meetingVo.lon = locEntity!!.longitude.toString()
                    meetingVo.lat = locEntity!!.latitude.toString()
                    meetingVo.signAddr = locEntity!!.address

                    // Returns nothing used here; the reply is posted as a ResultInfo with
                    // eventType "doMeetingSignIn".
                    viewModel!!.doMeetingSignIn(meetingVo)
                }
            }
        })

        timeListView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Request code 500 must match the check in onActivityResult. startInFragment
                // routes the result back to this fragment rather than to the activity.
                XUtils.intent().openActivity(parentActivity, MeetingTimePlanListActivity::class.java)
                    .putStringExtra("planType", "0")
                    .putStringExtra("meetId", parentActivity!!.meetingInfo!!.meetId)
                    .requestCode(500)
                    .startInFragment(this@MeetingSignInFragment)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code 500 and the result code 200 must match; any other result leaves
        // the current meetTime unchanged.
        if (requestCode == 500 && resultCode == 200 && null != data) {
            // The "value" extra must be a MeetTimeBean or the cast throws. meetTime is stored even
            // when a time is missing, so sign-in is then possible while the label stays unchanged.
            meetTime = data.getSerializableExtra("value") as MeetTimeBean
            val startTime = meetTime!!.startTime
            val endTime = meetTime!!.endTime

            if (startTime != null && endTime != null) {
                val start = XUtils.date().getDateStrByDate(startTime!!, "yyyy-MM-dd HH:mm")
                // The label shows the start time with its date and the end time only as hours and
                // minutes, joined by " - ".
                val end = XUtils.date().getDateStrByDate(endTime!!, "HH:mm")

                timeListTv.text = "$start - $end"
            }
        }
    }

    /**
     * EventBus matches on the raw ResultInfo class, because generic arguments are erased. This
     * method therefore also receives other ResultInfo posts, and eventType filters them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MeetingSignInEntity>) {
        if (result.eventType != "doMeetingSignIn") {
            return
        }
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.data != null) {
                    XUtils.toast().show("签到成功")
                } else {
                    // A SUCCESS reply with null data is still shown to the user, using the
                    // server's msg.
                    XUtils.toast().show(result.msg)
                }

            }
            // An expired token produces no message here; the loading dialog was already hidden
            // above.
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> XUtils.toast().show(result.msg)
        }
    }
}
