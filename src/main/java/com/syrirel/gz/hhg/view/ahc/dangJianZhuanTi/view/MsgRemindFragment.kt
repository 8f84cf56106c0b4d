/*
 * Shows a pull-to-refresh list of messages filtered by one notice type code, loaded through
 * DjzlPresenter, which answers through the AndroidView callbacks showTip and loadComplete. The
 * fields isRefresh and pageNo are shared by both sides. Pull-down and onResume set isRefresh and
 * load page 1, and load-more clears it and asks for the stored pageNo. loadComplete reads
 * isRefresh to choose between replacing and appending, and to pick which spinner to stop. The root
 * view is cached, so setup and EventBus registration run once per instance, and onDestroy
 * unregisters. Tapping a row opens MsgDetailActivity, and a MsgEntity posted on EventBus flags the
 * matching row.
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
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity
import com.syrirel.gz.hhg.model.domain.djzl.MsgReq
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.msg.MsgAdapter
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.msg.MsgDetailActivity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgRemindFragment : Fragment(), AndroidView {

    /**
     * Kept after the first inflation, so a later onCreateView returns the same view with its list
     * and adapter still in place.
     */
    private var rootView: View? = null

    private var djzlPresenter: DjzlPresenter? = null

    private var msgAdapter: MsgAdapter? = null

    /**
     * True only on the onCreateView call that inflated rootView; onActivityCreated reads it to
     * decide whether to set up.
     */
    private var isInit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            isInit = true;
            rootView = inflater.inflate(R.layout.msg_remind_fragment, container, false);
        } else {
            isInit = false;
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isInit) {
            init();//只在第一次加载时进行初始化
            // Must follow init, because it uses msgAdapter, which init creates.
            initListener()
        }
    }

    private fun init() {
        djzlPresenter = DjzlPresenter(this)

        msgAdapter = MsgAdapter(context)
        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setAdapter(msgAdapter)

        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setPullRefreshEnable(true)
        // Load-more stays off until a successful response reports more pages.
        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setLoadMoreEnable(false)
        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).startPullRefresh()

        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(view: PullRefreshView) {
                // Marks the pending response as a refresh so loadComplete replaces the list, and
                // restarts paging from page 1.
                isRefresh = true
                pageNo = 1
                loadData(pageNo)
            }
        })

        requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: PullRefreshView) {
                // pageNo here is the next page that loadComplete stored after the previous
                // success.
                isRefresh = false
                loadData(pageNo)
            }
        })

        // Paired with unregister in onDestroy; because init runs once, the fragment registers at
        // most once.
        EventBus.getDefault().register(this)
    }

    /**
     * Tells loadComplete whether the response in flight is a refresh or a load-more.
     */
    private var isRefresh = true
    private var pageNo = 1;
    /**
     * The parameter shadows the pageNo field, so a call with 1 does not change the stored next
     * page.
     */
    private fun loadData(pageNo: Int) {
        djzlPresenter = DjzlPresenter(this)
        val request = PageReq<MsgReq>()

        request.pageNo = pageNo
        request.pageSize = Int.MAX_VALUE
        val req = MsgReq()

        val noticeType = MsgReq.NoticeType()
        noticeType.code = "SHYK"
        req.noticeType = noticeType

        request.data = req
        // The outcome arrives through loadComplete, or through showTip.
        djzlPresenter!!.loadMsgList(request)
    }

    private fun initListener() {
        msgAdapter!!.setOnAdapterItemClickListener(object : SimpleBaseAdapter.OnAdapterItemClickListener<MsgEntity> {
            override fun onAdapterItemClick(position: Int, entity: MsgEntity) {
                // Passes only the entity's id as the "id" extra; the detail screen must look the
                // message up from it.
                XUtils.intent().openActivity(activity, MsgDetailActivity::class.java).putStringExtra("id", entity.id).start()
            }
        })
    }

    /**
     * Runs on the main thread because it changes adapter rows. Only the first row with a matching
     * id gets noticeState set to true, and the list redraws only when a match is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReadStateChange(entity: MsgEntity) {
        val data = msgAdapter!!.data!!
        for (item in data) {
            if (entity.id == item.id) {
                item.noticeState = true
                msgAdapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadingShow() {
    }

    override fun loadingDismiss() {
    }

    override fun loadComplete(resultData: Any?) {
        val result = resultData as ResultInfo<AppPageData<MsgEntity>>

        // Any code other than 0, including null, counts as failure, and result.msg is shown as a
        // tip.
        if (result.code == null || result.code != 0) {
            val tipMsg = result.msg
            showTip(tipMsg)
            if (isRefresh) {
                requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopPullRefresh()
                // A failed refresh also turns load-more off. A failed load-more leaves pageNo as
                // it was, so the next load-more retries the same page.
                requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setLoadMoreEnable(false)
            } else {
                requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopLoadMore()
            }
        } else {
            // A null data, null records or empty records all take the no-data branch below.
            if (result.data != null && result.data.records != null && result.data.records.size != 0) {
                val list = result.data.records
                if (isRefresh) {
                    msgAdapter!!.data = list;
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopPullRefresh()
                } else {
                    msgAdapter!!.addData(list);
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopLoadMore()
                }

                // With current = 2 and pages = 5, pageNo becomes 3 and load-more turns on. With
                // current = 5 and pages = 5, load-more turns off.
                if (result.data.current < result.data.pages) {
                    pageNo = result.data.current + 1;
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setLoadMoreEnable(true)
                } else {
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setLoadMoreEnable(false)
                }
            } else {
                // An empty refresh clears the list and shows the empty label. An empty load-more
                // keeps the existing rows and hides the label.
                if (isRefresh) {
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopPullRefresh()
                    msgAdapter!!.data = ArrayList<MsgEntity>()
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
                } else {
                    showTip("暂无数据")
                    requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).stopLoadMore()
                    requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
                }
                requireView().findViewById<PullRefreshView>(R.id.msgPullRefreshView).setLoadMoreEnable(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, the first one included, reloads page 1 as a refresh, so rows changed
        // elsewhere appear when the user returns.
        isRefresh = true
        loadData(1)
    }
}
