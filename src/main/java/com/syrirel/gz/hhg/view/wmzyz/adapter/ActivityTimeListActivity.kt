/*
 * Shows a fixed list of ZyzConfigDTOListBean rows that the caller passes in under the intent extra
 * "configTimeList", and sends the tapped row back to the caller. The adapter reports row clicks
 * through OnSuperListener to onClickListener, which returns the row and closes the screen. The
 * rows are set once in initView, straight from the intent, and pull-to-refresh and load-more are
 * both off.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter

import android.os.Bundle
import android.view.View

import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.model.domain.ZyzConfigDTOListBean

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityTimeListActivity : AppEventBusRecycleViewTitleBaseActivity<ZyzConfigDTOListBean>(), OnSuperListener<ZyzConfigDTOListBean> {
    private var adapter: ActivityTimeListAdapter? = null

    var configTimeList: ArrayList<ZyzConfigDTOListBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("活动时间")

        // The caller must put a serializable ArrayList under "configTimeList". This must run
        // before initView, because initView hands configTimeList to the adapter.
        configTimeList = intent.getSerializableExtra("configTimeList") as ArrayList<ZyzConfigDTOListBean>
        initView()
    }

    private fun initView() {
        initRecycleLinearView(findViewById(R.id.loadingRecyclerView))

        adapter = ActivityTimeListAdapter(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)
        // Registers this activity so that row clicks reach onClickListener below.
        adapter?.setOnSuperListener(this)

        // Both gestures are off because the whole list arrives with the intent, so there is
        // nothing to page in.
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setPullRefreshEnabled(false)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)

        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
                refreshData()
            }
        })

        // The data is already local, so the loading tip switches to content at once.
        adapter!!.setData(configTimeList)
        findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<MeetTimeBean>>) {
    }

    override fun loadData(pageVo: PageVo<ZyzConfigDTOListBean>) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun onClickListener(position: Int, itemData: ZyzConfigDTOListBean, flag: String) {
        // The result reuses the incoming intent, so besides "value" it still carries the original
        // "configTimeList" extra.
        intent.putExtra("value", itemData as Serializable)
        // Callers must check for result code 200, not Activity.RESULT_OK (-1).
        setResult(200, intent)
        finish()
    }
}
