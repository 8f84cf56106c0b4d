/*
 * Lists the current person's sign-in records for the parent activity's meeting, on top of
 * AppRecycleViewBaseFragment's recycler and loading helpers. loadData asks MeetingViewModel for
 * the whole list by meetId and peopleId. The reply arrives over EventBus, is filtered by
 * eventType, and drives both the adapter and loadingTipView. Paging is disabled: loading more is
 * switched off and the PageVo argument is unused.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingSignInEntity
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingKaoQingActivity
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingSignInListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.comm_fragment_rv_loading_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingSignInListFragment : AppRecycleViewBaseFragment<ZyzKaoQingBean>() {

    private var adapter: MeetingSignInListAdapter? = null
    private var currView: View? = null

    var parentActivity: MeetingKaoQingActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host other than MeetingKaoQingActivity makes this cast throw; loadData reads
        // meetingInfo from it with !!.
        parentActivity = context as MeetingKaoQingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the first inflated view, so a later onCreateView returns the same list.
        if (currView == null) {
            currView = inflater.inflate(R.layout.comm_fragment_rv_loading_list, container, false)
        }
        return currView
    }

    private var viewModel: MeetingViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = MeetingViewModel()
        initView()
    }

    private fun initView() {
        // 初始化LoadingRecyclerView的参数值
        super.initRecycleLinearView(loadingRecyclerView) //列表初始化设置

        // 创建适配器
        adapter = MeetingSignInListAdapter(this.activity)

        // 向loadingRecyclerView添加适配器
        loadingRecyclerView.setAdapter(adapter)
        loadingRecyclerView.setLoadingMoreEnabled(false)

        // 加载数据
        loadingTipView.showLoading("努力加载中")
        // Retry shows the loading state again and repeats the same request.
        loadingTipView.setRetryListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadingTipView.showLoading("努力加载中")
                refreshData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is requested on every resume, so sign-ins submitted while it was hidden appear.
        refreshData()
    }

    override fun loadData(pageVo: PageVo<ZyzKaoQingBean>) {
        viewModel!!.getMeetingSignInListData(
            parentActivity!!.meetingInfo!!.meetId,
            parentActivity!!.meetingInfo!!.peopleId
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<MeetingSignInEntity>>) {
        if (result.eventType != "getMeetingSignInListData") {
            return
        }
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                if (result.data != null) {
                    // An empty list shows the empty placeholder; the adapter is left holding
                    // whatever it had before.
                    if (result.data.size == 0) {
                        loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                        loadingRecyclerView.setLoadingMoreEnabled(false)
                    } else {
                        adapter!!.setData(result.data!!)
                        loadingTipView.showContent()
                    }
                } else {
                    loadingTipView.showError("数据异常")
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
            }
            else -> loadingTipView.showError(result.msg)
        }
        // Runs for every outcome of a matching reply, so the base class's refresh state always
        // ends.
        stopLoading(loadingRecyclerView, loadType)
    }
}
