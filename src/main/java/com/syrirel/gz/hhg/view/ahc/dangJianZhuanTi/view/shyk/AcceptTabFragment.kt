/*
 * Shows a paged list of PersonInfoEntity records in a PullRefreshView, with pull-down refresh and
 * load-more. newInstance stores a type and an id in the arguments; onCreate reads them back and
 * creates a DjzlPresenter with this fragment as its AndroidView. onActivityCreated sets up the
 * list once and requests page 1; loadData sends every request, and loadComplete turns each paged
 * ResultInfo into adapter updates and refresh or load-more state. isRefresh and pageNo are shared
 * between the listeners and loadComplete, so a result is treated as a replacement or an append
 * according to isRefresh when it is handled, not when it was requested.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk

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
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter

class AcceptTabFragment : Fragment(), AndroidView {

    private var rootView: View? = null

    /**
     * True only for the onCreateView call that inflated rootView, so onActivityCreated builds the
     * adapter and listeners once per fragment instance.
     */
    private var isInit = false

    private var id_2: String? = ""
    private var type: String? = ""

    private lateinit var djzlPresenter: DjzlPresenter
    private lateinit var acceptListAdapter: AcceptListAdapter

    companion object {
        /**
         * The type is later sent as selectType and the id as mid; a null id is stored as null and
         * read back as null.
         */
        fun newInstance(type: String, s: String?): AcceptTabFragment {
            val fragment = AcceptTabFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("id", s)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments to be set, as newInstance does; without them arguments!! throws.
        id_2 = arguments!!.getString("id")
        type = arguments!!.getString("type")
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated view for the same instance returns the cached rootView, which keeps its
        // adapter, rows and listeners, and isInit records which case happened.
        if (rootView == null) {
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
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)
        // Load-more stays off until loadComplete sees that a later page exists.
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

        // isRefresh is still at its initial true here, so the first result replaces the list.
        loadData(1)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                // A pull-down goes back to page 1 and marks the coming result as a replacement.
                isRefresh = true
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView) {
                // Load-more requests pageNo, which loadComplete has already moved on to the next
                // page.
                isRefresh = false
                loadData(pageNo)
            }
        })
    }

    /**
     * isRefresh picks between replacing and appending in loadComplete; pageNo holds the next page
     * for load-more.
     */
    private var isRefresh = true
    private var pageNo = 1

    /**
     * The parameter shadows the pageNo field; each request asks for 20 rows of that page, filtered
     * by mid and selectType.
     */
    private fun loadData(pageNo: Int) {
        val req = PageReq<ShykReq>()

        req.pageNo = pageNo
        req.pageSize = 20

        val req1 = ShykReq()
        req.data = req1
        req1.mid = id_2
        req1.selectType = type

        djzlPresenter.loadMeetReceive(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun loadComplete(resultData: Any?) {
        // Only a code of exactly 0 counts as success; any other code, including null, shows msg as
        // a tip.
        var info: ResultInfo<AppPageData<PersonInfoEntity>> = resultData as ResultInfo<AppPageData<PersonInfoEntity>>

        if (info.code != null && info.code == 0) {

            // A non-empty page either replaces the list and hides noDataTv on refresh, or is
            // appended on load-more, and the matching spinner is stopped.
            if (info.data != null && info.data?.records != null && info.data?.records?.size != 0) {

                if (isRefresh) {
                    acceptListAdapter.setData(info.data?.records)
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                } else {
                    acceptListAdapter.addData(info.data?.records)
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                }

                // Example: current 1 of pages 3 sets pageNo to 2 and enables load-more; current 3
                // of 3 disables it. Both fields are dereferenced with !!, so a successful
                // non-empty page must carry them.
                if (info.data?.current!! < info.data?.pages!!) {
                    pageNo = info.data?.current!! + 1
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(true)
                } else {
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
                }

            } else {
                // An empty page clears the list and shows noDataTv on refresh, but keeps the rows
                // and shows a fixed tip on load-more; in both cases load-more is turned off.
                if (isRefresh) {
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                    acceptListAdapter.setData(ArrayList<PersonInfoEntity>())
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                }
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            }

        } else {
            showTip(info.msg)
            // A failed refresh also disables load-more, while a failed load-more leaves it on and
            // pageNo unchanged, so the same page can be requested again.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
            }
        }
    }
}
