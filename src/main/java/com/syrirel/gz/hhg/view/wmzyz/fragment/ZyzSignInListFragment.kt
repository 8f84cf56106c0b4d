/*
 * Shows a paged list of sign-in records for the activity whose id the host ZyzKaoQingMainActivity
 * holds. onResume and the retry button call refreshData. loadData builds a PageReq with the page
 * number, page size and activityId, then asks the view model for the list. The result arrives
 * later through the EventBus handler, which filters on eventType and passes successful pages to
 * setPageData. setPageData uses the base class's loadType to choose between replacing and
 * appending adapter data, switches load-more from current versus total pages, and then stops the
 * loading state.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean
import com.syrirel.gz.hhg.view.wmzyz.ZyzKaoQingMainActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzQianDaoListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import kotlinx.android.synthetic.main.zyz_fragment_sign_in_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzSignInListFragment : AppRecycleViewBaseFragment<ZyzKaoQingBean>() {

    var parentActivity: ZyzKaoQingMainActivity? = null

    private var currView: View? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    private var adapter: ZyzQianDaoListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws if any other activity hosts this fragment, and loadData later reads
        // activityId through this reference with !!.
        parentActivity = context as ZyzKaoQingMainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a later onCreateView returns the same layout instead of
        // inflating it again.
        if (currView == null) {
            currView = inflater.inflate(R.layout.zyz_fragment_sign_in_list, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is built directly with its constructor, so each onViewCreated makes a
        // fresh instance.
        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        //初始化列表控件
        initRecycleLinearView(requireView().loadingRecyclerView)
        adapter = ZyzQianDaoListAdapter(activity as Context)
        requireView().loadingRecyclerView.setAdapter(adapter)
        // Load-more starts disabled, and setPageData turns it on only when more pages remain.
        requireView().loadingRecyclerView.setLoadingMoreEnabled(false)

        // 加载提示框
        requireView().loadingTipView.showLoading("努力加载中")
        requireView().loadingTipView.setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireView().loadingTipView.showLoading("努力加载中")
                refreshData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so coming back to this screen refreshes the
        // list.
        refreshData()
    }

    override fun loadData(pageVo: PageVo<ZyzKaoQingBean>) {
        val req = PageReq<ZyzKaoQingBean>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize

        val bean = ZyzKaoQingBean()
        // Limits the query to the host activity's activityId, and a null parentActivity throws
        // here.
        bean.activityId = parentActivity!!.activityId
        req.data = bean

        ziYuanZheVM!!.getZyzQianDaoListData(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzKaoQingBean>>) {
        // EventBus matches on the erased ResultInfo class, so results of other requests also reach
        // this method, and the eventType string filters them out.
        if (result.eventType != "getZyzQianDaoListData") {
            return
        }
        hideLoadingDialog()
        if (result.code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                setPageData(result.data)
            } else {
                requireView().loadingTipView.showError("数据异常")
            }
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            requireView().loadingTipView.showError("Token过期，请重新登录")
            stopLoading(requireView().loadingRecyclerView, loadType)
        } else {
            requireView().loadingTipView.showError(result.msg)
            stopLoading(requireView().loadingRecyclerView, loadType)
        }
    }

    private fun setPageData(appPageData: AppPageData<ZyzKaoQingBean>) {
        // A REFRESH load replaces the adapter contents, and any other load type appends the new
        // page to what is shown.
        if (loadType === LoadRecycleViewBaseFragment.LoadType.REFRESH) {
            // An empty first page shows the empty view with its drawable instead of the list.
            if (appPageData.records.size == 0) {
                requireView().loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                requireView().loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                adapter!!.setData(appPageData.records!!)
                requireView().loadingTipView.showContent()
            }
        } else {
            // An empty later page keeps the current rows and only shows a toast-style tip.
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                requireView().loadingTipView.showContent()
            }
        }

        //如果当前页小于总页数，说明还可以加载更多
        if (appPageData.current < appPageData.pages) {
            requireView().loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            requireView().loadingRecyclerView.setLoadingMoreEnabled(false)
            requireView().loadingRecyclerView.setNoMore(true)
        }

        //停止加载
        stopLoading(requireView().loadingRecyclerView, loadType)
    }

}
