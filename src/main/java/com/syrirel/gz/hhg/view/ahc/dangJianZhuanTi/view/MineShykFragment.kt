/*
 * Shows a paged list of ShykListEntity records, 20 per page, filtered by the "type" argument sent
 * as listType. Pull-down reloads page 1 and replaces the rows; load-more requests the next page
 * and appends it. isRefresh and pageNo are shared between the listeners and loadComplete: a
 * listener sets them before the request, and loadComplete reads them to decide whether to replace
 * or append and what page comes next. Load-more is enabled only while the server reports that more
 * pages remain. Tapping a row opens the detail screen with the row's id.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view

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
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykDetailActivity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykListAdapter

class MineShykFragment : Fragment(), AndroidView {

    /**
     * Read from the arguments in onCreate and sent unchanged as listType in every request.
     */
    private var type: String? = ""
    private var isInit = false
    /**
     * True means the next response replaces the list; false means it appends. It starts as true so
     * the first load from onActivityCreated replaces.
     */
    private var isRefresh = true
    /**
     * Holds the next page to request. It resets to 1 on pull-down and advances only after a
     * successful, non-empty response.
     */
    private var pageNo = 1


    private var rootView: View? = null
    private var shykListAdapter: ShykListAdapter? = null
    private var djzlPresenter: DjzlPresenter? = null

    companion object {
        /**
         * onCreate reads the arguments with !!, so creating this fragment without these arguments
         * throws there.
         */
        fun newInstance(type: String): MineShykFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = MineShykFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments!!.getString("type")
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == rootView) {
            isInit = true
            rootView = inflater.inflate(R.layout.mine_shyk_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A reused rootView already carries its adapter and listeners, so wiring them again is
        // skipped.
        if (!isInit) {
            return
        }
        shykListAdapter = ShykListAdapter(context)
        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView).adapter =
            shykListAdapter

        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
            .setPullRefreshEnable(true)
        // Load-more stays off until the first response shows that more pages exist.
        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
            .setLoadMoreEnable(false)
        loadData(1)
        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView).startPullRefresh()
        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
            .setOnPullRefreshListener(object :
                OnPullRefreshListener {
                override fun onPullDownRefresh(listView: PullRefreshView?) {
                    isRefresh = true
                    pageNo = 1
                    loadData(pageNo)
                }
            })

        requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
            .setOnLoadMoreListener(object :
                OnLoadMoreListener {
                override fun onLoadMore(listView: PullRefreshView?) {
                    // No increment happens here: pageNo already points to the page after the last
                    // one loaded, as set in loadComplete.
                    isRefresh = false
                    loadData(pageNo)
                }
            })
        shykListAdapter!!.setOnAdapterItemClickListener(object :
            SimpleBaseAdapter.OnAdapterItemClickListener<ShykListEntity> {
            override fun onAdapterItemClick(index: Int, item: ShykListEntity) {
                XUtils.intent().openActivity(
                    activity, ShykDetailActivity::class.java
                ).putStringExtra("id", item.id).start()
            }
        })

    }

    /**
     * The parameter shadows the pageNo field. Callers pass either 1 or the field's value.
     */
    private fun loadData(pageNo: Int) {
        val req = PageReq<ShykReq>()
        req.setPageNo(pageNo)
        req.setPageSize(20)
        val data = ShykReq()
        data.listType = type
        req.data = data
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
        // This is an unchecked cast. A result of any other type throws ClassCastException.
        val resultInfo = resultData as ResultInfo<AppPageData<ShykListEntity>>
        val requestCode = resultInfo.code
        if (requestCode != null && requestCode == 0) {
            val dataPage = resultInfo.data
            val dataList = dataPage?.records
            if (dataPage != null && dataList != null && dataList.isNotEmpty()) {
                if (isRefresh) {
                    shykListAdapter!!.setData(dataList)
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .stopPullRefresh()
                } else {
                    shykListAdapter!!.addData(dataList);
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .stopLoadMore()
                }
                // For example, with current 1 and pages 3, pageNo becomes 2 and load-more turns
                // on. With current 3 and pages 3, load-more turns off.
                if (dataPage.current < dataPage.pages) {
                    pageNo = dataPage.current + 1;
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .setLoadMoreEnable(true)
                } else {
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .setLoadMoreEnable(false)
                }
            } else {
                // An empty refresh clears the rows and shows noDataTv. An empty load-more keeps
                // the existing rows and only shows a tip. Either way, load-more is then disabled.
                if (isRefresh) {
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .stopPullRefresh()
                    shykListAdapter!!.setData(java.util.ArrayList())
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                        .stopLoadMore()
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                }
                requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                    .setLoadMoreEnable(false)
            }
        } else {
            showTip(resultInfo.msg);
            // pageNo is not changed on failure, so a later load-more, if still enabled, requests
            // the same page again.
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                    .stopPullRefresh()
                requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                    .setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.myShykPullRefreshView)
                    .stopLoadMore()
            }
        }
    }
}
