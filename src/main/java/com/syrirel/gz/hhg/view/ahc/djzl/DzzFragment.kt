/*
 * Loads the whole party-organization list in one request and shows it with pull-down refresh only,
 * with no load more. Tapping an item with children opens DzzListActivity with the item itself;
 * tapping any other item opens DzzDetailActivity with its id. The view is cached like the other
 * tab fragments, so setup runs only on the first onActivityCreated.
 */
package com.syrirel.gz.hhg.view.ahc.djzl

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
import com.syrirel.gz.hhg.view.ahc.djzl.dzz.DzzDetailActivity
import com.syrirel.gz.hhg.view.ahc.djzl.dzz.DzzListActivity
import com.syrirel.gz.hhg.view.ahc.djzl.dzz.DzzListAdapter
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

import kotlinx.android.synthetic.main.dzz_fragment.*

class DzzFragment : Fragment(), AndroidView {
    private var rootView: View? = null

    // Set true only when onCreateView inflates; a false value makes onActivityCreated skip
    // initView and initListener on the reused view.
    private var isInit: Boolean = false // 仅仅初始化一次，Tab切换时不移除view

    private var djzlPresenter: DjzlPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        djzlPresenter = DjzlPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.dzz_fragment, container, false)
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

        initView()
        initListener()
    }

    private var dzzListAdapter: DzzListAdapter? = null
    private fun initView() {
        dzzListAdapter = DzzListAdapter(context)
        // The adapter is attached before loadData, so a fast response in loadComplete already has
        // a list to fill.
        dzzPullRefreshView.setAdapter(dzzListAdapter)
        dzzPullRefreshView.setPullRefreshEnable(true)
        dzzPullRefreshView.setLoadMoreEnable(false)

        loadData()

        dzzPullRefreshView.startPullRefresh()

        dzzPullRefreshView.setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                loadData()
            }
        })
    }

    private fun initListener() {

        // Needs dzzListAdapter, so it must run after initView, which is the order
        // onActivityCreated uses.
        dzzListAdapter!!.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<DzzListEntity> {
            override fun onAdapterItemClick(position: Int, item: DzzListEntity) {

                // An item counts as a branch only when children is non-null and non-empty; an
                // empty list is treated as a leaf and goes to the detail screen.
                if (item.children != null && item.children.size > 0) {

                    XUtils.intent().openActivity(activity, DzzListActivity::class.java)
                        .putSerializableExtra("entity", item)
                        .putSerializableExtra("title", item.orgName)
                        .start()

                } else {

                    XUtils.intent().openActivity(activity, DzzDetailActivity::class.java)
                        .putStringExtra("id", item.id)
                        .putSerializableExtra("title", item.orgName)
                        .start()
                }
            }
        })
    }

    private fun loadData() {
        djzlPresenter = DjzlPresenter(this)

        val req = PageReq<DzzReq>()
        req.pageNo = 1
        // Int.MAX_VALUE as page size asks for everything in one page, which is why this screen
        // never enables load more.
        req.pageSize = Int.MAX_VALUE
        req.data = DzzReq()

        djzlPresenter!!.loadDzzList(req)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {

    }

    override fun loadComplete(any: Any?) {
        // Stopped first so every outcome, including the early return below, ends the refresh
        // indicator.
        dzzPullRefreshView.stopPullRefresh()

        val resultInfo = any as ResultInfo<List<DzzListEntity>>
        if (resultInfo.code == null || resultInfo.code != 0) {
            XUtils.toast().show(resultInfo.msg)
        } else {

            val info = resultInfo.data
            // A null or empty list both only show a toast; the adapter keeps whatever rows it had,
            // and only a non-empty list replaces them.
            if (info == null) {
                XUtils.toast().show("暂无党组织结构信息")
                return
            }
            if (info.isEmpty()) {
                XUtils.toast().show("暂无党组织结构信息")
            } else {
                dzzListAdapter!!.setData(info)
            }
        }
    }
}
