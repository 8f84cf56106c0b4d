/*
 * Shows one tab of PersonInfoEntity records for a meeting in a PullRefreshView, with pull-down
 * refresh and load-more in pages of 20. newInstance stores a type code and an id; onCreate reads
 * them back and creates a DjzlPresenter with this fragment as its AndroidView. onActivityCreated
 * sets up the list once and sends the page-1 request through loadData, which calls loadJoinPerson.
 * loadComplete turns each paged ResultInfo into a replace or an append on JoinListAdapter and
 * updates the refresh, load-more and empty-text state, driven by the shared isRefresh and pageNo
 * fields.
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

class JoinTabFragment : Fragment(), AndroidView {

    private var rootView: View? = null

    /**
     * Set only when onCreateView inflates a new view, so the setup in onActivityCreated runs once
     * per instance.
     */
    private var isInit = false

    private var id_2: String? = ""
    private var type: String? = ""

    private lateinit var djzlPresenter: DjzlPresenter
    private lateinit var joinListAdapter: JoinListAdapter

    companion object {
        fun newInstance(type: String, s: String?): JoinTabFragment {
            val fragment = JoinTabFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("id", s)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws unless the fragment was given arguments, as newInstance does.
        id_2 = arguments!!.getString("id")
        type = arguments!!.getString("type")
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first inflated view is cached and returned again for later view creations, keeping
        // the adapter, rows and listeners in place.
        if (rootView == null) {
            isInit = true
            // Uses the same layout as AcceptTabFragment; pullRefreshView and noDataTv are looked
            // up in it.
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

        joinListAdapter = JoinListAdapter(context)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setAdapter(joinListAdapter)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

        // The first request goes out with isRefresh at its initial true, so its result replaces
        // the list.
        loadData(1)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                isRefresh = true
                // A pull-down restarts at page 1 and marks the result as a replacement.
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView) {
                // Requests the page that loadComplete last set as the next one.
                isRefresh = false
                loadData(pageNo)
            }
        })
    }

    /**
     * isRefresh decides between replace and append; pageNo is the next page for load-more.
     */
    private var isRefresh = true
    private var pageNo = 1

    private fun loadData(pageNo: Int) {
        val req = PageReq<ShykReq>()

        req.pageNo = pageNo
        req.pageSize = 20

        val req1 = ShykReq()
        req.data = req1
        req1.mid = id_2
        // The code is sent as type here, whereas AcceptTabFragment sends its code as selectType.
        req1.type = type

        djzlPresenter.loadJoinPerson(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun loadComplete(resultData: Any?) {
        // Success means a code of exactly 0; any other code, or null, only shows msg as a tip.
        var info: ResultInfo<AppPageData<PersonInfoEntity>> = resultData as ResultInfo<AppPageData<PersonInfoEntity>>

        if (info.code != null && info.code == 0) {

            // A page with rows replaces the list and hides noDataTv on refresh, or is appended on
            // load-more.
            if (info.data != null && info.data?.records != null && info.data?.records?.size != 0) {

                if (isRefresh) {
                    joinListAdapter.setData(info.data?.records)
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                } else {
                    joinListAdapter.addData(info.data?.records)
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
                }

                // Example: current 2 of pages 4 sets pageNo to 3 and keeps load-more on; current 4
                // of 4 turns it off. current and pages are read with !!, so a non-empty page must
                // carry both.
                if (info.data?.current!! < info.data?.pages!!) {
                    pageNo = info.data?.current!! + 1
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(true)
                } else {
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
                }

            } else {
                // With no rows, a refresh empties the list and shows noDataTv, while a load-more
                // keeps the rows and shows a fixed tip; load-more is disabled either way.
                if (isRefresh) {
                    requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                    joinListAdapter.setData(ArrayList<PersonInfoEntity>())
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
            // On failure only a refresh disables load-more; a failed load-more keeps pageNo, so
            // retrying asks for the same page.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopLoadMore()
            }
        }
    }
}
