/*
 * Lists the time arrangements of one meeting so the caller can pick one. onCreate reads the meetId
 * and planType extras and creates the view model, and initView then wires the adapter and starts a
 * refresh. The list reply comes back as an EventBus event on the main thread and fills either the
 * adapter or the tip view. Tapping a row hands that row back as the activity result.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingTimeListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingTimePlanListActivity : AppEventBusRecycleViewTitleBaseActivity<MeetTimeBean>(),
    OnSuperListener<MeetTimeBean> {

    override fun getLayoutResId() = R.layout.comm_activity_load_recycle_view_load_tip
    override fun getLineDrawable(): Int = R.drawable.list_divider_none

    var meetId: String = ""
    var planType: String = ""
    var viewModel: MeetingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("会议时间安排")
        // Both extras must be present, because casting a missing (null) extra to non-null String
        // throws at start-up.
        planType = intent.getStringExtra("planType") as String
        meetId = intent.getStringExtra("meetId") as String
        viewModel = MeetingViewModel()
        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView)
        adapter = MeetingTimeListAdapter(this)
        loadingRecyclerView.adapter = this.adapter
        adapter?.setOnSuperListener(this)

        loadingRecyclerView.setLoadingMoreEnabled(false)

        refreshData()

        loadingTipView.showLoading("努力加载中")
        loadingTipView.setRetryListener(View.OnClickListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        })
    }

    override fun loadData(pageVo: PageVo<MeetTimeBean>) {
        // pageVo is ignored because the request depends only on meetId and planType, and the
        // answer arrives in eventBusCallback rather than being returned.
        viewModel!!.getMeetingTimeListData(meetId, planType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<MeetTimeBean>>) {
        // EventBus matches subscribers by the erased ResultInfo class, so this method receives
        // every ResultInfo posted, and the eventType check keeps only the list reply.
        when (result.eventType) {
            "getMeetingTimeListData" -> {

                val code = result.code

                if (code == null || code != ResultInfo.SUCCESS) { // 服务器出错或token过期
                    if ((code == null || code != ResultInfo.TOKEN_OVERDUE)) {
                        loadingTipView.showError(result.msg)
                    } else {
                        loadingTipView.showError("Token过期，请重新登录")
                    }
                } else { // 取到数据则更新列表，为空则显示为空的报错
                    if (result.data != null && result.data.size > 0) {
                        adapter!!.setData(result.data)
                        loadingTipView.showContent()
                    } else {
                        loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                    }
                }

                // This runs on every branch, so the refresh indicator stops whether the call
                // failed, came back empty or filled the list.
                stopLoading(loadingRecyclerView, loadType)
            }

        }
    }

    override fun onClickListener(position: Int, itemData: MeetTimeBean, flag: String) {
        // The picked item goes into this activity's own intent under "value" and is returned with
        // result code 200, which is where callers read it.
        intent.putExtra("value", itemData as Serializable)
        setResult(200, intent)
        finish()
    }

    private var adapter: MeetingTimeListAdapter? = null
}
