/*
 * Shows a map with the device location and signs the user in to an activity for a chosen service
 * time slot. When the view is created, it starts the map, shows the current clock time and
 * preselects the first slot from the host activity's list. Tapping the slot row opens a picker,
 * and its result replaces the selection. Tapping sign-in takes one location fix, builds a record
 * from the location, the host's activity id and the selected slot, and passes it to the view
 * model. The outcome arrives on the EventBus, which the fragment joins in onCreateView and leaves
 * in onDestroy.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.syrirel.gz.hhg.model.domain.ZyzConfigDTOListBean
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean
import com.syrirel.gz.hhg.view.wmzyz.ZyzKaoQingMainActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ActivityTimeListActivity
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 活动签到
 */
class ZyzSignInMainFragment : BaseFragment() {

    /**
     * Root view kept across onCreateView calls so the layout is inflated only once; onDestroy also
     * reads it, because the fragment's view is gone by then.
     */
    private var currView: View? = null
    private var aMap: AMap? = null
    /**
     * Set in onAttach; the cast throws if the host is any other activity, so this fragment only
     * works inside ZyzKaoQingMainActivity.
     */
    private var parentActivity: ZyzKaoQingMainActivity? = null

    /**
     * Currently selected slot; stays null when the host has no slots, and sign-in then stops with
     * a prompt instead of submitting.
     */
    private var configTime: ZyzConfigDTOListBean? = null
    var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as ZyzKaoQingMainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.zyz_fragment_singin_main, container, false)
        }

        /**
         * 事件总线
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            // onCreateView can run again on the same instance, and EventBus throws when a
            // subscriber registers twice, hence the isRegistered check.
            EventBus.getDefault().register(this)
        }

        return currView
    }

    /**
     * 地图View初始化
     */
    private fun initMapView(savedInstanceState: Bundle?) {
        // MapView must receive onCreate before its map is read; passing savedInstanceState lets it
        // restore its own state.
        requireView().findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        // The null check keeps the location style and camera setup from running again for an
        // existing map.
        if (aMap == null) {
            aMap = requireView().findViewById<MapView>(R.id.mMapView).map
            initLocMap()
        }
    }

    /**
     * 设置定位信息
     */
    private fun initLocMap() {
        val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
        myLocationStyle.myLocationType(1)
        // Transparent stroke and fill hide the accuracy circle, leaving only the location dot.
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        aMap!!.myLocationStyle = myLocationStyle
        setMapSetting()
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap!!.isMyLocationEnabled = true // 显示定位蓝点并开始定位
    }

    /**
     * 设置一些amap的属性
     */
    private fun setMapSetting() {
        val mUiSettings = aMap!!.uiSettings //获取UiSettings
        mUiSettings.isZoomControlsEnabled = false //设置Zoom控件
        mUiSettings.isMyLocationButtonEnabled = true //设置定位按钮
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // 此时 Fragment 的 view 已销毁，使用缓存的根布局
        currView?.findViewById<MapView>(R.id.mMapView)?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<MapView>(R.id.mMapView) != null)
            requireView().findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<MapView>(R.id.mMapView) != null)
            requireView().findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses view? because this can be called when the fragment has no view.
        view?.findViewById<MapView>(R.id.mMapView)?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMapView(savedInstanceState)

        // The clock text is set once here and does not tick afterwards.
        requireView().findViewById<TextView>(R.id.timeTv).text =
            XUtils.date().getDateStrByDate(Date(), "HH:mm:ss")

        ziYuanZheVM = ZiYuanZheViewModel()

        requireView().findViewById<RelativeLayout>(R.id.signInBtn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                showLoadingDialog("正在提交")

                // Requests a single fix; the loading dialog opened above stays up on the success
                // path until eventBusCallback closes it.
                AMapLocate().locationOnce(context!!, object : MapCallback<AMapLocationEntity>() {
                    override fun onSuccess(locEntity: AMapLocationEntity) {
                        // Any non-zero code counts as a location failure and gets the same toast
                        // as onFail.
                        if (locEntity.code == 0) {
                            // A selected slot with an empty id is treated like no selection.
                            if ((configTime != null) && !XUtils.string()
                                    .isEmpty(configTime!!.id)
                            ) {
                                var mDTO = ZyzKaoQingBean()
                                mDTO.activityId = parentActivity!!.activityId
                                mDTO.lon = locEntity.longitude.toString()
                                mDTO.lat = locEntity.latitude.toString()
                                mDTO.addr = locEntity.address
                                mDTO.configId = configTime!!.id

                                ziYuanZheVM!!.doActivitySignIn(mDTO)

                            } else {
                                hideLoadingDialog()
                                XUtils.toast().show("请选择签到时间")
                            }
                        } else {
                            hideLoadingDialog()
                            XUtils.toast().show("定位失败，请检查后重试")
                        }
                    }

                    override fun onFail(msg: String) {
                        hideLoadingDialog()
                        XUtils.toast().show("定位失败，请检查后重试")
                    }
                })

            }
        })

        // For example, with three slots the row is shown and slot 0 is preselected; with a null or
        // empty list the row is hidden and configTime stays null.
        if (parentActivity!!.configTimeList != null && parentActivity!!.configTimeList!!.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.timeListView).setVisibility(View.VISIBLE)
            configTime = parentActivity!!.configTimeList!!.get(0)

            val startTime = configTime!!.serviceStartTime
            val endTime = configTime!!.serviceEndTime

            if (startTime != null && endTime != null) {
                // The start time shows date and minutes while the end shows only hours and
                // minutes, giving text like "date HH:mm - HH:mm".
                val startTimeStr = XUtils.date().getDateStrByDate(startTime, "yyyy-MM-dd HH:mm")

                val endTimeStr = XUtils.date().getDateStrByDate(endTime, "HH:mm")

                requireView().findViewById<TextView>(R.id.timeListTv).text =
                    startTimeStr + " - " + endTimeStr
            }

            // Request code 500 is the value onActivityResult checks for.
            requireView().findViewById<RelativeLayout>(R.id.timeListView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        XUtils.intent().openActivity(
                            parentActivity,
                            ActivityTimeListActivity::class.java
                        )
                            .putSerializableExtra("configTimeList", parentActivity!!.configTimeList)
                            .requestCode(500)
                            .startInFragment(this@ZyzSignInMainFragment)
                    }
                })
        } else {
            requireView().findViewById<RelativeLayout>(R.id.timeListView).setVisibility(View.GONE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 200 with data is accepted, so a standard RESULT_OK (-1) from the picker
        // would be ignored.
        if (requestCode == 500 && resultCode == 200 && data != null) {// 选择的签到时间
            // If the "value" extra is missing, this non-null cast throws.
            configTime = data.getSerializableExtra("value") as ZyzConfigDTOListBean

            // 选择的时间
            val startTime = configTime!!.serviceStartTime
            val endTime = configTime!!.serviceEndTime

            // If either time is null, the label keeps the previous slot's text even though
            // configTime has changed.
            if (startTime != null && endTime != null) {
                val startTimeStr = XUtils.date().getDateStrByDate(startTime, "yyyy-MM-dd HH:mm")

                val endTimeStr = XUtils.date().getDateStrByDate(endTime, "HH:mm")

                requireView().findViewById<TextView>(R.id.timeListTv).text =
                    startTimeStr + " - " + endTimeStr
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<Boolean>) {
        // Every ResultInfo posted on the bus reaches this method on the main thread; eventType
        // filters out events from other requests.
        if (result.eventType != "doActivitySignIn") return

        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                // A successful call can still return false, and the server message is then shown
                // instead of the success toast.
                val isSuccess: Boolean = result.data
                if (isSuccess) {
                    XUtils.toast().show("签到成功")
                } else {
                    XUtils.toast().show(result.msg)
                }
            }
            // The loading dialog is already closed; an expired login only skips the toast.
            ResultInfo.TOKEN_OVERDUE -> {
                // 登录过期时不提示
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
