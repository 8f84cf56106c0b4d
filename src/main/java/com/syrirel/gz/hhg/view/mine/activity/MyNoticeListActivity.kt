/*
 * Shows a paged list of notices, marks a tapped notice as read and opens a detail screen chosen by
 * its type code. The base class hands loadData a page, which asks BizViewModel for it. The reply
 * comes back as an EventBus event, filtered by eventType, and setPageData either replaces or
 * appends the adapter's rows and then switches load-more on or off. The EventBus subscription
 * lives only between onResume and onPause, so replies that arrive while the screen is paused are
 * not received.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.NoticeBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykDetailActivity
import com.syrirel.gz.hhg.view.mine.adapter.NoticeListAdapter
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongDetailActivity
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiJoinActivity
import com.syrirel.gz.hhg.viewModel.BizViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyNoticeListActivity : AppRecycleViewTitleBaseActivity<NoticeBean>(), OnSuperListener<NoticeBean> {
    override fun onResume() {
        super.onResume()
        // Register and unregister are paired across onResume and onPause; EventBus throws if the
        // same subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private var adapter: NoticeListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("消息通知");

        // The view model is created before initView, because initView calls refreshData and
        // loadData dereferences viewModel with !!.
        viewModel = BizViewModel()

        initView()
    }

    var viewModel: BizViewModel? = null

    private fun initView() {
        /* ----------------- 刷新设置  start ----------------*/
        initRecycleLinearView(findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView))
        /* ----------------- 刷新设置  end ----------------*/

        //------------------列表设置 start ------------
        adapter = NoticeListAdapter(this);
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).adapter = adapter
        // Row taps come back through onClickListener below.
        adapter?.setOnSuperListener(this)
        //------------------列表设置 end ------------


        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false

        /* ----------------- 重新加载设置  start ----------------*/
        refreshData()

        // The tip view keeps showing this loading state until eventBusCallback swaps it for
        // content, the empty state or an error.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中");
        // Retry shows the loading state again and repeats the same refresh, so loadType is REFRESH
        // and the list is replaced, not appended.
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中");
                refreshData()
            }
        });
        /* ----------------- 重新加载设置  end ----------------*/
    }

    override fun loadData(pageVo: PageVo<NoticeBean>) {
        val req = PageReq<NoticeBean>()
        // The page number and size come straight from the base class's PageVo, and the request
        // body is an empty NoticeBean.
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize

        val data = NoticeBean();
        req.data = data

        // Nothing is returned here; the page arrives later in eventBusCallback.
        viewModel!!.getMyNoticeList(req)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLineDrawable(): Int {
        // Rows are drawn with no divider.
        return com.syrirel.gz.hhg.R.drawable.list_divider_none;
    }
    override fun onClickListener(position: Int, itemData: NoticeBean, flag: String) {


        // The row at position is flagged read locally and redrawn before the server call, so it
        // looks read whatever the request's outcome.
        val listData = adapter!!.listData
        (listData.get(position) as NoticeBean).noticeState = true
        adapter!!.notifyDataSetChanged()


        // The read-status request carries a fresh bean holding a one-element id array with just
        // this notice's id.
        val bean = NoticeBean()
        bean.ids = arrayOf(itemData.id)
        viewModel!!.updateNoticeReadStatus(bean)


        // 按通知类型跳转到对应详情页
        val noticeType = itemData.noticeType
        // Each branch opens a page for the notice's bizId; a type code matching none of the
        // branches only marks the notice read. The activity and team pages use request code 100,
        // and onActivityResult just calls super.
        if (noticeType.code == "SHYK") {
            XUtils.intent().openActivity(this, ShykDetailActivity::class.java)
                .putStringExtra("id", itemData.bizId).start()
        } else if (noticeType.code == "WXSPTX"
            || noticeType.code == "WXSPBH"
            || noticeType.code == "WXSPTG"
            || noticeType.code == "WXFBCG"
            || noticeType.code == "WXCKTX"
        ) {
            XUtils.intent().openActivity(this, NewsDetailsActivity::class.java)
                .putStringExtra("id", itemData.bizId)
                .start()
        } else if (noticeType.code == "HDSPTX"
            || noticeType.code == "HDSPBH"
            || noticeType.code == "HDSPTG"
        ) {
            XUtils.intent().openActivity(this, ZyzHuoDongDetailActivity::class.java)
                .putStringExtra("id", itemData.bizId)
                .requestCode(100)
                .start()
        } else if (noticeType.code == "ZYZSPTG"
            || noticeType.code == "ZYZSPBH"
        ) {
            XUtils.intent().openActivity(this, ZyzTuanDuiJoinActivity::class.java)
                .putStringExtra("id", itemData.bizId)
                .putStringExtra("title", "加入组织")
                .requestCode(100)
                .start()
        }

    }


    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip;
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<NoticeBean>>) {
        // Generic types are erased, so every posted ResultInfo reaches this method; eventType
        // keeps only replies to the notice-list request.
        if ("getMyNoticeList" != result.eventType) {
            return;
        }


        if (result?.code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                setPageData(result.data)
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常");
            }
        } else if (result?.code == ResultInfo.TOKEN_OVERDUE) {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录");
        } else {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError(result?.msg);
        }
        stopLoading(this.findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)

    }


    private fun setPageData(appPageData: AppPageData<NoticeBean>) {

        // A REFRESH replaces the rows or shows the empty state, and any other load type appends
        // rows. An empty appended page only shows a toast.
        if (loadType == LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty("暂无数据", R.drawable.empty_nodata);
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false
            } else {
                adapter!!.setData(appPageData.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }

        /* ----------------- 加载更多设置  start ----------------*/
        if (appPageData.current < appPageData.pages) {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = true
        } else {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).loadingMoreEnabled = false
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true);
        }
        stopLoading(this.findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView), loadType)
        /* ----------------- 加载更多设置  end ----------------*/
    }
}
