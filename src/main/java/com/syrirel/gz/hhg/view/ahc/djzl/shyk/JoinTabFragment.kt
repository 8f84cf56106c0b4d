/*
 * Shows a pull-to-refresh list of PersonInfoEntity rows for one id and type, fetched 20 at a time
 * through DjzlPresenter, which reports each result back through loadComplete. newInstance stores
 * id and type in the arguments, onCreate reads them back, and every ShykReq carries them as mid
 * and type. onActivityCreated wires the adapter and listeners once, and loadData sends a page
 * request. loadComplete then uses isRefresh to decide whether the page replaces or extends the
 * rows, and uses the server's current and pages values to set the next pageNo and whether
 * load-more stays on.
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

class JoinTabFragment : Fragment(), AndroidView {
    private var rootView: View? = null
    private var isInit = false
    /**
     * Sent as ShykReq.mid; it is null when newInstance was given a null id.
     */
    private var id_2: String? = ""
    private var type: String? = ""
    private var djzlPresenter: DjzlPresenter? = null

    private var joinListAdapter: JoinListAdapter? = null

    companion object{
        /**
         * onCreate reads arguments with !!, so a fragment built without this factory throws there.
         */
        fun newInstance(type: String, id: String?): JoinTabFragment{
            val fragment = JoinTabFragment()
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
        // The presenter gets this fragment as its view, so page results arrive in loadComplete and
        // messages in showTip.
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused; only the first creation initialises the list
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
        // Skipped when onCreateView reused the kept view, so the adapter and listeners are not
        // rebuilt and page 1 is not requested again.
        if (!isInit) return

        joinListAdapter = JoinListAdapter(context)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setAdapter(joinListAdapter)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)
        // Load-more starts off; loadComplete turns it on only after a page reports that more pages
        // remain.
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

        // isRefresh is still true at this point, so this first page is handled as a refresh and
        // replaces the list.
        loadData(1)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnPullRefreshListener(object: OnPullRefreshListener{
            override fun onPullDownRefresh(view: PullRefreshView) {
                isRefresh = true
                // Pull-down always restarts at page 1 and marks the result as a refresh, so it
                // replaces the rows instead of appending.
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(view: PullRefreshView) {
                // Requests the pageNo that loadComplete stored after the last successful page; it
                // is not advanced here, so after a failure the same page is asked for again.
                isRefresh = false
                loadData(pageNo)
            }
        })
    }

    /**
     * Shared by the listeners and loadComplete: true means the pending result replaces the list,
     * false means it is appended to it.
     */
    private var isRefresh = true
    private var pageNo = 1
    /**
     * The parameter shadows the pageNo field; the field changes only in the refresh listener and
     * in loadComplete.
     */
    private fun loadData(pageNo: Int){
        val req = PageReq<ShykReq>()
        req.pageNo = pageNo
        req.pageSize = 20
        val shykReq = ShykReq()
        req.data = shykReq

        shykReq.mid = id_2
        shykReq.type = type

        djzlPresenter!!.loadJoinPerson(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    /**
     * Assumes the presenter delivers a ResultInfo wrapping one page of PersonInfoEntity.
     */
    override fun loadComplete(resultData: Any?) {
        val info = resultData as ResultInfo<AppPageData<PersonInfoEntity>>

        // Any code other than 0, including a missing code, counts as failure.
        if (info.code == null || info.code != 0) {
            showTip(info.msg)

            // A failed refresh also turns load-more off, while a failed load-more only stops its
            // spinner, leaving the rows and pageNo unchanged.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
            }
            return
        }

        if (info.data == null || info.data.records == null || info.data.records.size == 0) {
            // An empty refresh clears the rows and shows the no-data text; an empty load-more
            // keeps the rows, shows a toast and hides that text.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()

                joinListAdapter!!.setData(ArrayList<PersonInfoEntity>())

                requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
            } else {
                showTip("暂无数据")
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
            }
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            return
        }

        val appPage = info.data
        val list = appPage.records
        if (isRefresh) {
            joinListAdapter!!.setData(list)
            requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
        } else {
            joinListAdapter!!.addData(list)
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
        }

        val current = appPage.current
        val pages = appPage.pages
        // Example: current 2 with pages 5 sets pageNo to 3 and keeps load-more on; current 5 with
        // pages 5 turns it off and leaves pageNo as it was.
        if (current < pages) {
            pageNo = (current + 1)
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(true)
        } else {
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
        }
    }
}
