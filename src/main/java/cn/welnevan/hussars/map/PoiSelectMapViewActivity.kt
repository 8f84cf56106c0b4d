/*
 * Shows a map point picker whose list holds nearby POIs. When loadNearbyPointData is called, it
 * fetches a POI list, fills the adapter and marks the first entry, and tapping a row marks that
 * entry instead. The picked latitude, longitude and address are held by the parent class and
 * updated through refreshMark, and they go back to the caller when the select button is pressed.
 * While in the foreground the activity also listens on EventBus for NetResult events of type
 * getReplyByCode.
 */
package cn.welnevan.hussars.map

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.welnevan.hussars.R
import cn.welnevan.hussars.data.NetResult
import cn.welnevan.map.amap.base.MapCallback

import com.welnevan.android.utils.XUtils
import com.welnevan.android.utils.inters.OnSuperListener
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.org_town_loc_ppdate_map_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 根据经纬度返回PIO，列表选择，
 */
class PoiSelectMapViewActivity : MapViewPointSelectActivity() {

    /**
     * Registering here and unregistering in onPause limits the subscription to the foreground and
     * avoids a second register call, which EventBus rejects for a subscriber that is already
     * registered.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.org_town_loc_ppdate_map_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initPointList creates and attaches adapter; before it runs, adapter is null and the safe
        // call in loadNearbyPointData drops any results.
        initPointList()

        setOnListener()
    }


    private fun setOnListener() {

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.selectBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The extras are added to the intent that started this activity, and that same
                // object is sent back; the caller receives result code 200, not RESULT_OK, and
                // must compare against 200.
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
                intent.putExtra("address", address)

                setResult(200, intent)
                finish()
            }
        })

    }

    //================================================================================
    // eventBus 事件
    //================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: NetResult<String?>) {
        // Only the getReplyByCode type is handled. A successful result with null data shows a
        // no-result toast, and a successful result with data does nothing further here. Any other
        // code, including null, shows the server message.
        when (result.eventType) {
            "getReplyByCode" -> {

                if (result.code != null && result.code == NetResult.SUCCESS) {

                    if (result.data == null) {
                        XUtils.toast().show("查无结果");
                        return;
                    }

                } else {
                    XUtils.toast().show(result.msg)
                }
            }
        }
    }

    //================================================================================
    // POI列表
    //================================================================================

    private fun initPointList() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // 分割线
        recyclerView.addItemDecoration(
            recyclerView.getListViewLine(
                this,
                R.drawable.list_divider
            )
        )

        recyclerView.setRefreshProgressStyle(9)
        recyclerView.setLoadingMoreProgressStyle(9)
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey)

        val refreshHeaderView = recyclerView.defaultRefreshHeaderView
        refreshHeaderView.setRefreshTimeVisible(true)

        recyclerView.defaultFootView.setLoadingHint("正在加载...")// 自定义加载更多文本，可在数据加载完成后，设置空字符串，重新提示信息
        recyclerView.defaultFootView.setNoMoreHint("已全部加载")// 自定义无更多数据文本

        // 设置触发加载更多的剩余条目数
        recyclerView.setLimitNumberToCallLoadMore(2)

        // 禁止下拉刷新
        recyclerView.isPullRefreshEnabled = false
        // 禁止加载更多
        recyclerView.isLoadingMoreEnabled = false
        // Pull-to-refresh and load-more are both disabled just above, so the list is filled only
        // by loadNearbyPointData and these empty callbacks have no work.
        recyclerView.setLoadingListener(object : LoadingRecyclerView.LoadingListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
            }
        })

        adapter = LifeRecycleAdapter(this)
        recyclerView.adapter = adapter

        // adapter was assigned on the line above, so the non-null assertion holds; a row tap moves
        // the marker to that POI and records its address.
        adapter!!.setOnSuperListener(object : OnSuperListener<LifePoiEntity> {
            override fun onClick(pos: Int, locationInfo: LifePoiEntity, type: String?) {

                refreshMark(locationInfo.latLonPoint.latitude, locationInfo.latLonPoint.longitude, getAddress(locationInfo))
            }
        })
    }

    /**
     * Uses the POI snippet when it is non-empty; otherwise it joins the province, city and
     * district names with no separator, each passed through getNotNullValue. For example, an empty
     * snippet with names A, B and C gives ABC.
     */
    private fun getAddress(locationInfo: LifePoiEntity): String {
        var address = ""
        if (XUtils.string().isNotEmpty(locationInfo.snippet)) {
            address = locationInfo.snippet
        } else {
            address = XUtils.string().getNotNullValue(locationInfo.provinceName) +
                    XUtils.string().getNotNullValue(locationInfo.cityName) +
                    XUtils.string().getNotNullValue(locationInfo.adName)
        }
        return address
    }

    var adapter: LifeRecycleAdapter? = null

    /**
     * The latitude and longitude parameters are not used in this body; the query is made with
     * fixed arguments.
     */
    override fun loadNearbyPointData(latitude: Double, longitude: Double) {

        getPoiForNearbyList(this, "", 1, 1000, 10 * 1000, object : MapCallback<ArrayList<LifePoiEntity>>() {
            // The same no-more-data toast is shown whatever msg says, and nothing is shown when
            // msg is null.
            override fun onFail(msg: String?) {
                if (msg != null) XUtils.toast().show("没有更多数据了")
            }

            override fun onSuccess(poiListInfo: ArrayList<LifePoiEntity>?) {

                // A null or empty list leaves the adapter's current rows unchanged. Otherwise the
                // list replaces the rows and the first POI becomes the selected point, so a result
                // is preset even if the user taps nothing.
                if (poiListInfo == null || poiListInfo.size == 0) {
                    XUtils.toast().show("没有更多数据了")
                } else {
                    adapter?.setListData(poiListInfo)

                    refreshMark(poiListInfo[0].latLonPoint.latitude, poiListInfo[0].latLonPoint.longitude, getAddress(poiListInfo[0]))
                }
            }
        })
    }

}
