/*
 * Shows a pull-to-refresh, paged list of messages, and opens a message's detail screen when a row
 * is tapped. The inflated view is cached, so setup runs only once per fragment instance. Pull-down
 * and load-more both go through loadData, and isRefresh tells loadComplete whether to replace or
 * append the rows. pageNo moves forward from the response's current and pages values. An EventBus
 * subscription, registered in init and released in onDestroy, marks a listed message as read when
 * a matching entity is posted.
 */
package com.syrirel.gz.hhg.view.ahc.djzl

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
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity
import com.syrirel.gz.hhg.model.domain.djzl.MsgReq
import com.syrirel.gz.hhg.view.ahc.djzl.msg.MsgAdapter
import com.syrirel.gz.hhg.view.ahc.djzl.msg.MsgDetailActivity
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

import kotlinx.android.synthetic.main.msg_remind_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgRemindFragment : Fragment(), AndroidView {

    /**
     * Kept across view recreation so the same inflated layout, with its adapter and listeners, is
     * handed back instead of being built again.
     */
    private var rootView: View? = null
    /**
     * True only on the call to onCreateView that inflated rootView, so onActivityCreated runs init
     * and initListener just once.
     */
    private var isInit = false
    /**
     * Set by the refresh and load-more listeners before each request, then read by loadComplete to
     * choose between replacing and appending the rows.
     */
    private var isRefresh: Boolean = true
    /**
     * Next page to request on load-more, set to current + 1 after each successful page and reset
     * to 1 on pull-down.
     */
    private var pageNo: Int = 1

    private var msgAdapter: MsgAdapter? = null

    private var djzlPresenter: DjzlPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.msg_remind_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isInit) {
            init()
            initListener()
        }
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {
    }

    override fun loadingDismiss() {
    }

    /**
     * A code of 0 counts as success; any other code shows the server message and only stops the
     * running indicator. Example: with current 2 and pages 5, pageNo becomes 3 and load-more stays
     * on. With current 5 and pages 5, load-more is turned off.
     */
    override fun loadComplete(resultData: Any?) {
        val resultInfo = resultData as ResultInfo<AppPageData<MsgEntity>>
        if (resultInfo.code == 0) {
            val pageData = resultInfo.data
            // An empty refresh clears the list and shows the no-data label, while an empty
            // load-more keeps the rows already shown and only shows a tip. Load-more is turned off
            // in both cases.
            if (pageData == null || pageData.records.isNullOrEmpty()) {
                if (isRefresh) {
                    msgPullRefreshView.stopPullRefresh()
                    msgAdapter!!.setData(mutableListOf())

                    noDataTv.visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    msgPullRefreshView.stopLoadMore()

                    noDataTv.visibility = View.GONE
                }

                msgPullRefreshView.setLoadMoreEnable(false)

            } else {
                pageData.run {
                    if (isRefresh) {
                        msgAdapter!!.setData(records)

                        msgPullRefreshView.stopPullRefresh()
                    } else {
                        msgAdapter!!.addData(records)

                        msgPullRefreshView.stopLoadMore()
                    }
                    if (current < pages) {
                        pageNo = current + 1
                        msgPullRefreshView.setLoadMoreEnable(true)
                    } else {
                        msgPullRefreshView.setLoadMoreEnable(false)
                    }

                }
            }
        } else {
            showTip(resultInfo.msg)
            // A failed refresh turns load-more off, but a failed load-more leaves it as it was, so
            // the same pageNo can be requested again.
            if (isRefresh) {
                msgPullRefreshView.stopPullRefresh()
                msgPullRefreshView.setLoadMoreEnable(false)
            } else {
                msgPullRefreshView.stopLoadMore()
            }
        }
    }

    private fun init() {
        this.djzlPresenter = DjzlPresenter(this)

        this.msgAdapter = MsgAdapter(context)

        msgPullRefreshView.setAdapter(this.msgAdapter)
        msgPullRefreshView.setPullRefreshEnable(true)
        msgPullRefreshView.setLoadMoreEnable(false)

        // isRefresh starts as true, so the response to this first request replaces the list.
        loadData(1)
        msgPullRefreshView.startPullRefresh()

        msgPullRefreshView.setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView?) {
                isRefresh = true
                pageNo = 1
                loadData(pageNo)
            }
        })

        // Requests the pageNo saved by the last successful loadComplete, not a page counted here.
        msgPullRefreshView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView?) {
                isRefresh = false
                loadData(pageNo)
            }
        })

        // 注册接收消息事件
        EventBus.getDefault().register(this)
    }

    /**
     * Builds the paged request with a fixed notice-type code and passes it to the presenter, which
     * reports back through loadComplete.
     */
    private fun loadData(pageNo: Int) {
        this.djzlPresenter = DjzlPresenter(this)

        val filter: PageReq<MsgReq> = PageReq()
        filter.pageNo = pageNo
        filter.pageSize = Int.MAX_VALUE

        val dto = MsgReq()
        val noticeType = MsgReq.NoticeType()
        noticeType.code = "SHYK"

        dto.noticeType = noticeType

        filter.data = dto

        djzlPresenter!!.loadMsgList(filter)
    }

    private fun initListener() {
        // Opens the detail screen with only the tapped entity's id as an extra.
        this.msgAdapter!!.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<MsgEntity> {
            override fun onAdapterItemClick(position: Int, entity: MsgEntity?) {
                XUtils.intent()
                        .openActivity(activity, MsgDetailActivity::class.java)
                        .putStringExtra("id", entity!!.id)

                        .start()
            }
        })
    }

    /**
     * Runs on the main thread, so the adapter can be refreshed directly. Only the first row with
     * the posted entity's id is marked as read before the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReadStateChange(entity: MsgEntity) {
        val data = msgAdapter!!.data
        for (msgEntity in data) {
            if (entity.id == msgEntity.id) {
                msgEntity.noticeState = true

                msgAdapter!!.notifyDataSetChanged()

                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销接收消息事件
        EventBus.getDefault().unregister(this)
    }
}
