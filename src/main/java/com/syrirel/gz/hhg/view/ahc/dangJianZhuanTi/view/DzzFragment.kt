/*
 * Lists organization entries fetched in one unpaged request through DjzlPresenter. The presenter
 * reports back through this fragment's AndroidView methods, and loadComplete fills the adapter.
 * onResume issues the request on every resume, and pull-down repeats it. Tapping an entry that has
 * children opens a nested list screen; tapping any other entry opens a detail screen by id. The
 * inflated view and its adapter are kept in fields across view recreation, and isInit limits the
 * one-time wiring to the call that inflated the layout.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.OnPullRefreshListener
import com.syrirel.gz.comm.view.listview.PullRefreshView
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity
import com.syrirel.gz.hhg.model.domain.djzl.DzzReq
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz.DzzDetailActivity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz.DzzListActivity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz.DzzListAdapter

class DzzFragment : Fragment(), AndroidView {

    /**
     * The fragment keeps this view even after its view is destroyed. Later onCreateView calls
     * return the same instance with its adapter and listeners still attached.
     */
    private var rootView: View? = null
    /**
     * Set to true only on the onCreateView call that actually inflates. onActivityCreated checks
     * it so that setup runs once.
     */
    private var isInit = false
    private var dzzListAdapter: DzzListAdapter? = null
    private var djzlPresenter: DjzlPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == rootView) {
            isInit = true
            rootView = inflater.inflate(R.layout.dzz_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isInit) {
            initView();
            initListener();
        }
    }

    private fun initView() {
        dzzListAdapter = DzzListAdapter(context)
        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).adapter = dzzListAdapter

        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).setPullRefreshEnable(true)
        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).setLoadMoreEnable(false)
        // The pull listener is registered after this call. The request that ends this refresh
        // comes from onResume, and loadComplete stops the indicator.
        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).startPullRefresh()
        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(listView: PullRefreshView?) {
                loadData()
            }
        })
    }

    private fun initListener() {
        dzzListAdapter!!.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<DzzListEntity> {
            override fun onAdapterItemClick(index: Int, item: DzzListEntity) {
                // An entity with a non-empty children list is sent whole as a serializable extra
                // so the next screen can show its sub-organizations. A null or empty list falls
                // through to the detail screen, which gets only the id. Both screens receive
                // orgName as "title".
                if (item.children != null && item.children.size > 0) {
                    XUtils.intent().openActivity(
                        activity,
                        DzzListActivity::class.java
                    ).putSerializableExtra("entity", item)
                        .putSerializableExtra("title", item.orgName).start()
                } else {
                    XUtils.intent().openActivity(
                        activity, DzzDetailActivity::class.java
                    ).putStringExtra("id", item.id)
                        .putSerializableExtra("title", item.orgName).start()
                }
            }
        })

    }

    private fun loadData() {
        // This builds a new presenter on every load and replaces the one created in onCreate.
        djzlPresenter = DjzlPresenter(this)
        val req = PageReq<DzzReq>()
        req.setPageNo(1)
        // Page 1 with a size of Int.MAX_VALUE asks for every record in a single page, which is why
        // load-more is disabled in initView.
        req.setPageSize(Int.MAX_VALUE)
        val dataReq = DzzReq()
        req.data = dataReq
        djzlPresenter!!.loadDzzList(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {
    }

    override fun loadingDismiss() {
    }

    override fun loadComplete(resultData: Any?) {
        // The indicator is stopped before the result is inspected, so it also stops on failure.
        // requireView() requires the fragment's view to still exist when the callback arrives.
        requireView().findViewById<PullRefreshView>(R.id.dzzPullRefreshView).stopPullRefresh()
        // This is an unchecked cast. Any other result type from the presenter throws
        // ClassCastException here.
        val resultInfo = resultData as ResultInfo<List<DzzListEntity>>
        val requestCode = resultInfo.code
        // Only code 0 counts as success. A null or non-zero code shows the server's msg.
        if (requestCode != null && requestCode == 0) {
            val dataList = resultInfo.data
            if (dataList != null) {
                // A null or empty list leaves the adapter's previous rows in place and only shows
                // a toast.
                if (!dataList.isEmpty()) {
                    dzzListAdapter!!.setData(dataList)
                    return
                }
            }
            XUtils.toast().show("暂无党组织结构信息")
        } else {
            XUtils.toast().show(resultInfo.msg)
        }
    }

    override fun onResume() {
        super.onResume()
        // Combined with the pager's resume-only-current behavior, this reloads the list whenever
        // this tab becomes the current page.
        loadData()
    }
}
