/*
 * Lists a meeting's resource files in a vertical grid and opens a tapped file in a web preview.
 * onCreate reads meetId and builds the grid, loadData asks MeetingViewModel for the file list, and
 * eventBusCallback takes the ResultInfo reply off EventBus on the main thread. A non-empty list
 * goes to MeetingSourceFileListAdapter. The activity registers itself as the adapter's
 * OnSuperListener, so item taps reach onClickListener, which turns the item's fileUrl into a
 * preview address and starts WebViewForFilePreviewActivity.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.comm.base.AppEventBusRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.plugin.webView.WebViewForFilePreviewActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingMemberEntity
import com.syrirel.gz.hhg.model.domain.MeetingResourceBean
import com.syrirel.gz.hhg.view.ahc.meeting.adapter.MeetingSourceFileListAdapter
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.comm_activity_load_recycle_view_load_tip.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会议资料
 */
class MeetingSourceFileMainActivity : AppEventBusRecycleViewTitleBaseActivity<MeetingMemberEntity>() ,OnSuperListener<MeetingResourceBean> {
    private var adapter: MeetingSourceFileListAdapter? = null
    var viewModel: MeetingViewModel? = null
    var meetId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("会议资料")

        // The launching intent must carry a meetId string extra; a missing one makes this cast
        // throw.
        meetId = intent.getStringExtra("meetId") as String

        viewModel = MeetingViewModel()
        initView()
    }

    private fun initView() {
        initRecycleGridView(loadingRecyclerView, 30, 3, RecyclerView.VERTICAL);

        adapter = MeetingSourceFileListAdapter(this)
        // Routes item taps from the adapter back to onClickListener in this activity.
        adapter!!.setOnSuperListener(this)
        loadingRecyclerView.adapter = adapter
        loadingRecyclerView.setLoadingMoreEnabled(false)
        refreshData()

        loadingTipView.showLoading("努力加载中")

        // A retry shows the spinner again and repeats the refresh for the same meetId.
        loadingTipView.retryListener = View.OnClickListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip;
    }

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    override fun loadData(pageVo: PageVo<MeetingMemberEntity>) {
        // pageVo is ignored: the full file list for meetId is fetched each time, which matches the
        // disabled load-more.
        viewModel!!.getMeetingResourceFileList(meetId)
    }

    /**
     * EventBus matches on the erased class ResultInfo, so every ResultInfo posted while registered
     * lands here; the eventType check keeps out results meant for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<MeetingResourceBean>>) {
        if ("getMeetingResourceFileList" != result.eventType) {
            return
        }
        when (result.code) {
            ResultInfo.SUCCESS -> {
                // Unlike the schedule list, a null list is shown as empty rather than as an error;
                // for example, three files fill the grid, while zero or null show the empty tip.
                if (result.data != null && result.data.size > 0) {
                    loadingTipView.showContent()
                    adapter!!.setData(result.data)
                } else {
                    loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata)
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                loadingTipView.showError("Token过期，请重新登录")
            }
            else -> {
                loadingTipView.showError(result.msg)
            }
        }
        // Runs for every outcome of this screen's own request, so the loading indicator stops on
        // success, on empty and on error alike.
        stopLoading(loadingRecyclerView, loadType);

    }

    /**
     * position and flag are not used; only the tapped item's rsName and fileUrl matter.
     */
    override fun onClickListener(position: Int, itemData: MeetingResourceBean, flag: String?) {
        val rsName = XUtils.string().getNotNullValue(itemData.rsName)
        val fileUrl = XUtils.string().getNotNullValue(itemData.fileUrl)
        // An item whose fileUrl fails isNotEmpty does nothing on tap, so no preview opens without
        // an address.
        if(XUtils.string().isNotEmpty(fileUrl)){
            // This inner fileUrl shadows the raw one. From here it holds the preview address built
            // by ServerConfig, and that is what the preview screen receives together with rsName.
            val fileUrl = ServerConfig.getFilePreviewUrl(fileUrl)
            WebViewForFilePreviewActivity.start(this, rsName, fileUrl)
        }
    }
}
