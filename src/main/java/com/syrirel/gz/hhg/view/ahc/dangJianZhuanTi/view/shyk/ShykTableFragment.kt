/*
 * Shows a paged list of items filtered by the type code passed to newInstance. Requests go out
 * through DjzlPresenter, and the results come back through loadComplete. The view is inflated once
 * and cached, so the adapter and listeners are set up only on the first onActivityCreated. The
 * isRefresh flag decides whether a result replaces the list (pull-down refresh and onResume) or is
 * appended (load more). pageNo is advanced from the page number the server returns.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.OnLoadMoreListener
import com.syrirel.gz.comm.view.listview.OnPullRefreshListener
import com.syrirel.gz.comm.view.listview.PullRefreshView
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.ShykListEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter

import kotlinx.android.synthetic.main.shyk_table_fragment.*

class ShykTableFragment : Fragment(), AndroidView {
    // Kept across onCreateView calls, so a recreated fragment view returns the same inflated
    // layout with its adapter and rows intact.
    private var rootView: View? = null

    private var type: String? = ""
    // True only on the onCreateView call that actually inflated; onActivityCreated checks it so
    // listeners and the adapter are not set up twice on the cached view.
    private var isInit: Boolean = false // 仅仅初始化一次，Tab切换时不移除view

    private var djzlPresenter: DjzlPresenter? = null

    companion object {
        /**
         * The type is stored under the key "type", and onCreate reads it back with arguments!!, so
         * a fragment built without this factory throws in onCreate.
         */
        fun newInstance(type: String): ShykTableFragment {
            val fragment = ShykTableFragment()
            val bundle = Bundle()

            bundle.putString("type", type)// 集体课程类型 代码
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        type = arguments!!.getString("type")

        // The presenter receives this fragment as its AndroidView, so its responses arrive through
        // showTip and loadComplete.
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.shyk_table_fragment, container, false)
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

        shykListAdapter = ShykListAdapter(context)
        pullRefreshView.setAdapter(shykListAdapter)
        pullRefreshView.setPullRefreshEnable(true)
        pullRefreshView.setLoadMoreEnable(false)
        pullRefreshView.startPullRefresh()
        pullRefreshView.setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                isRefresh = true
                // A refresh always restarts at page 1, and loadComplete replaces the adapter data
                // because isRefresh is true.
                pageNo = 1
                loadData(pageNo)
            }
        })

        pullRefreshView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView?) {
                isRefresh = false
                // Uses the pageNo that loadComplete last set to current + 1; load more is enabled
                // only after such a step.
                loadData(pageNo)
            }
        })

        shykListAdapter!!.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<ShykListEntity> {
            override fun onAdapterItemClick(position: Int, item: ShykListEntity) {
                XUtils.intent().openActivity(activity, ShykDetailActivity::class.java)
                    .putStringExtra("id", item.id)
                    .start()
            }
        })

    }

    // Set before each request and read in loadComplete to pick replace or append, and which
    // indicator to stop.
    private var isRefresh = true
    private var shykListAdapter: ShykListAdapter? = null
    private var pageNo = 1
    // The parameter shadows the field; the request asks for 20 rows of the given page, filtered by
    // listType = type.
    private fun loadData(pageNo: Int) {
        val req = PageReq<ShykReq>()
        req.pageNo = pageNo
        req.pageSize = 20
        val shykReq = ShykReq()
        shykReq.listType = this.type
        req.data = shykReq

        djzlPresenter!!.loadShykList(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun loadComplete(any: Any?) {

        // The presenter must pass a ResultInfo<AppPageData<ShykListEntity>>; any other object
        // makes this cast throw ClassCastException.
        val resultInfo = any as ResultInfo<AppPageData<ShykListEntity>>
        // A null or non-zero code counts as failure: the message is shown and existing rows are
        // kept. A failed refresh also disables load more.
        if (resultInfo.code == null || resultInfo.code != 0) {
            showTip(resultInfo.msg)
            if (isRefresh) {
                pullRefreshView.stopPullRefresh()
                pullRefreshView.setLoadMoreEnable(false)
            } else {
                pullRefreshView.stopLoadMore()
            }
        } else {
            val info = resultInfo.data
            // An empty page after a refresh clears the list and shows noDataTv. After load more it
            // only shows a tip. Either way load more is turned off.
            if (info == null || info.records == null || info.records.size == 0) {
                if (isRefresh) {
                    pullRefreshView.stopPullRefresh()
                    shykListAdapter!!.setData(ArrayList())
                    noDataTv.visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    pullRefreshView.stopLoadMore()
                    noDataTv.visibility = View.GONE
                }
                pullRefreshView.setLoadMoreEnable(false)
            } else {
                val records = info.records
                if (isRefresh) {
                    shykListAdapter!!.setData(records)
                    pullRefreshView.stopPullRefresh()
                } else {
                    shykListAdapter!!.addData(records)
                    pullRefreshView.stopLoadMore()
                }

                // For example, current 2 of pages 5 sets pageNo to 3 and enables load more, while
                // current 5 of 5 disables it.
                if (info.current < info.pages) {
                    this.pageNo = info.current + 1
                    pullRefreshView.setLoadMoreEnable(true)
                } else {
                    pullRefreshView.setLoadMoreEnable(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from ShykDetailActivity, so the list is
        // reloaded from page 1 and its result replaces the rows.
        isRefresh = true
        loadData(1)
    }
}
