/*
 * Shows a pull-to-refresh list of ShykListEntity items selected by the type argument, loaded 20
 * per page through DjzlPresenter, and opens ShykDetailActivity for an item when it is tapped.
 * newInstance stores the type, onCreate reads it back, and each loadData call copies it into
 * ShykReq.listType before asking the presenter for a page. The presenter answers through
 * loadComplete, where isRefresh chooses between replacing and appending rows. The server's current
 * and pages values then set the next pageNo and decide whether load-more stays enabled.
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
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.ShykListEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

class ShykTableFragment : Fragment(), AndroidView {

    private var rootView: View? = null
    private var isInit = false
    private var type: String? = ""
    private var djzlPresenter: DjzlPresenter? = null

    private var shykListAdapter: ShykListAdapter? = null

    companion object{
        /**
         * The type travels in the arguments Bundle; onCreate reads it with !!, so a fragment
         * created without this factory throws there.
         */
        fun newInstance(type: String): ShykTableFragment{
            val fragment = ShykTableFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments!!.getString("type")
        // Passing this fragment as the view routes page results to loadComplete and messages to
        // showTip.
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused; only the first creation initialises the list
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
        // Returns early when onCreateView handed back the kept view, so adapter, listeners and the
        // first request are set up only once.
        if (!isInit) return

        shykListAdapter = ShykListAdapter(context)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setAdapter(shykListAdapter)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)
        // Load-more stays disabled until loadComplete sees a page with current below pages.
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

        // Handled as a refresh because isRefresh starts as true, so this page replaces whatever
        // the adapter holds.
        loadData(1)

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnPullRefreshListener(object: OnPullRefreshListener{
            override fun onPullDownRefresh(view: PullRefreshView) {
                isRefresh = true
                // Resetting to page 1 together with isRefresh makes the reply replace the rows
                // rather than append to them.
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(view: PullRefreshView) {
                // Reuses the pageNo left by the last successful page; a failed load-more does not
                // change it, so the next attempt repeats the same page.
                isRefresh = false
                loadData(pageNo)
            }
        })


        // The adapter must exist before this listener is attached, which is why it is created at
        // the top of this method.
        shykListAdapter!!.setOnAdapterItemClickListener(object:
            SimpleBaseAdapter.OnAdapterItemClickListener<ShykListEntity> {
            override fun onAdapterItemClick(position: Int, entity: ShykListEntity?) {
                // The tapped item's id is passed under the key "id".
                XUtils.intent().openActivity(activity, ShykDetailActivity::class.java)
                    .putStringExtra("id", entity!!.id)
                    .start()
            }

        })

    }


    /**
     * Written by the listeners and read in loadComplete: true replaces the list with the incoming
     * page, false appends the page.
     */
    private var isRefresh = true
    private var pageNo = 1
    /**
     * The parameter shadows the pageNo field; only the refresh listener and loadComplete change
     * the field.
     */
    private fun loadData(pageNo: Int){
        val req = PageReq<ShykReq>()
        req.pageNo = pageNo
        req.pageSize = 20
        val shykReq = ShykReq()
        req.data = shykReq

        // Only listType is filled in; the presenter sends the whole PageReq with page number and
        // size.
        shykReq.listType = type

        djzlPresenter!!.loadShykList(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun loadComplete(resultData: Any?) {
        // Assumes the presenter delivers a ResultInfo wrapping one page of ShykListEntity.
        val info = resultData as ResultInfo<AppPageData<ShykListEntity>>

        // Treats a null code or any non-zero code as failure and shows the server message.
        if (info.code == null || info.code != 0) {
            showTip(info.msg)

            // On a failed refresh, load-more is also disabled; on a failed load-more only the
            // spinner stops and the current rows stay.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
            }
            return
        }

        if (info.data == null || info.data.records == null || info.data.records.size == 0) {
            // With no records, a refresh empties the list and shows the no-data text, while a
            // load-more keeps the rows and only shows a toast; both end with load-more off.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()

                shykListAdapter!!.setData(ArrayList<ShykListEntity>())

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
        // Refresh replaces the adapter's rows with this page, and load-more appends it after the
        // rows already shown.
        if (isRefresh) {
            shykListAdapter!!.setData(list)
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
        } else {
            shykListAdapter!!.addData(list)
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
        }

        val current = appPage.current
        val pages = appPage.pages
        // Example: current 1 with pages 3 sets pageNo to 2 and enables load-more; current 3 with
        // pages 3 disables it.
        if (current < pages) {
            pageNo = (current + 1)
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(true)
        } else {
            requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
        }
    }
}
