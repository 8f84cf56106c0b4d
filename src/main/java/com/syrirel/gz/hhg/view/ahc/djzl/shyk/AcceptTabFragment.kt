/*
 * Shows one paged list of people records for the id and type passed in its arguments, fetched 20
 * at a time through DjzlPresenter into a PullRefreshView. loadData builds the request, and the
 * presenter answers through the AndroidView callbacks, chiefly loadComplete, which replaces or
 * extends the adapter's rows and stops the matching spinner. The shared fields isRefresh and
 * pageNo tell loadComplete how to apply a result and which page comes next, so they are set before
 * each loadData call.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.OnLoadMoreListener
import com.syrirel.gz.comm.view.listview.OnPullRefreshListener
import com.syrirel.gz.comm.view.listview.PullRefreshView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.PersonInfoEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

/**
 * 接收情况
 */
class AcceptTabFragment : Fragment(), AndroidView {

    /**
     * Created only in the first-inflation setup in onActivityCreated; loadComplete dereferences it
     * with !!, so results must not arrive before that setup.
     */
    private var acceptListAdapter: AcceptListAdapter? = null

    private var rootView: View? = null
    /**
     * True only when onCreateView inflated a new root, so the setup in onActivityCreated runs once
     * even when the cached rootView is handed back again.
     */
    private var isInit = false
    /**
     * Reset to 1 on pull-down and advanced by loadComplete to current + 1 while more pages remain.
     */
    private var pageNo: Int = 1
    /**
     * Starts true, so the first load replaces the list like a pull-down does, while load-more sets
     * it false so rows are appended.
     */
    private var isRefresh = true

    private var id_2: String? = ""
    private var type: String? = ""

    private var djzlPresenter: DjzlPresenter? = null

    companion object {
        fun newInstance(type: String, id: String?): AcceptTabFragment {
            val fragment = AcceptTabFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id_2 = arguments!!.getString("id")
        type = arguments!!.getString("type")
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == rootView) {
            isInit = true
            rootView = inflater.inflate(R.layout.accept_table_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isInit) {
            return
        }

        acceptListAdapter = AcceptListAdapter(context)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setAdapter(acceptListAdapter)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)// 是否可以下拉刷新查询数据
        // Load-more stays off until a successful result reports fewer current pages than total
        // pages.
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)// 是否可以上拉刷新查询数据

        loadData(1)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnPullRefreshListener(object :
            OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                isRefresh = true
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView) {
                // pageNo is not reset here, because the last successful loadComplete already set
                // it to the next page.
                isRefresh = false
                loadData(pageNo)
            }
        })
    }

    /**
     * The result is not returned here but arrives later through loadComplete, with the id sent as
     * mid and the tab type as selectType.
     */
    private fun loadData(pageNo: Int) {
        val pageReq = PageReq<ShykReq>()
        pageReq.setPageNo(pageNo)
        pageReq.setPageSize(20)

        val req = ShykReq()
        pageReq.setData(req)
        req.mid = id_2
        req.selectType = type

        djzlPresenter!!.loadMeetReceive(pageReq)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadComplete(resultData: Any?) {
        // Unchecked cast: any other result type throws ClassCastException.
        val info = resultData as ResultInfo<AppPageData<PersonInfoEntity>>

        // A non-zero code is an error: the tip is shown and only the active spinner stops, with
        // existing rows kept; on refresh load-more is also turned off.
        if (info.code != 0) {
            showTip(info.msg)
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
            }
        } else {
            val appPageData = info.data
            val records = appPageData?.records

            // An empty result on refresh clears the list and shows the no-data text; on load-more
            // it only shows a tip and keeps the rows already shown.
            if (appPageData == null || records == null || records.size == 0) {
                if (isRefresh) {
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                    acceptListAdapter!!.setData(java.util.ArrayList())
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                }

                // An empty page means nothing more to fetch, so load-more is turned off in both
                // branches.
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

            } else {

                if (isRefresh) {
                    acceptListAdapter!!.setData(records)
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                } else {
                    acceptListAdapter!!.addData(records)
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                }

                val current: Int = appPageData.getCurrent()
                val pages: Int = appPageData.getPages()

                // Example: current 1 of pages 3 sets pageNo to 2 and enables load-more; current 3
                // of 3 disables it and leaves pageNo as it was.
                if (current >= pages) {//没有了
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView)
                        .setLoadMoreEnable(false)// 是否可以上拉刷新查询数据
                } else {
                    pageNo = current + 1
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView)
                        .setLoadMoreEnable(true)// 是否可以上拉刷新查询数据
                }
            }
        }
    }
}
