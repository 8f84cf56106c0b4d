/*
 * Shows a ranked points list in which the first three records of a refreshed page fill a fixed
 * three-slot header and the rest go to a list adapter. Subclasses build the request in loadData
 * through ziYuanZheVM, and replies come back through the EventBus handler on the main thread,
 * filtered by event type. The handler passes successful data to setPageData, which either replaces
 * or appends depending on loadType, then turns load-more on or off from the page counters. The
 * header slot fields are filled once by createHeaderView in initView and must exist before any
 * data is shown.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.resource.androids.views.LoadRecycleViewBaseFragment

import com.bumptech.glide.Glide
import com.welnevan.android.utils.XUtils
import com.welnevan.view.image.rounded.RoundedImageView
import com.welnevan.widget.loadingRecyclerView.extend.LoadingRecycleViewHeader
import com.syrirel.gz.comm.base.AppRecycleViewBaseFragment
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean
import com.syrirel.gz.hhg.view.wmzyz.ZyzJiFenMainActivity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzJiFenListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import kotlinx.android.synthetic.main.zyz_fragment_ji_fen_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ZyzJiFenBaseListFragment : AppRecycleViewBaseFragment<ZyzJiFenBean>() {

    /**
     * Created fresh in every onViewCreated; subclasses call it in loadData, so it is null before
     * the view exists.
     */
    protected var ziYuanZheVM: ZiYuanZheViewModel? = null
    private var adapter: ZyzJiFenListAdapter? = null

    /**
     * Empty until updateData stores a value; subclasses copy it into each request.
     */
    protected var orgId: String = ""

    private var parentActivity: ZyzJiFenMainActivity? = null

    /**
     * Caches the inflated layout so a later onCreateView returns the same view instead of
     * inflating a new one.
     */
    private var currView: View? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.parentActivity = context as ZyzJiFenMainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == currView) {
            currView = inflater.inflate(R.layout.zyz_fragment_ji_fen_list, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        initRecycleLinearView(loadingRecyclerView);
        // The slot fields survive with the cached view, so the header is added only on the first
        // setup and not again when the view is reused.
        if (null == image01View) loadingRecyclerView.addHeaderView(createHeaderView())

        adapter = ZyzJiFenListAdapter(activity as Context)
        loadingRecyclerView.adapter = adapter
        // Both pull-to-refresh and load-more start off; setPageData turns load-more back on when
        // more pages remain.
        loadingRecyclerView.setPullRefreshEnabled(false)
        loadingRecyclerView.setLoadingMoreEnabled(false)

        loadingTipView.showLoading("努力加载中");
        loadingTipView.setRetryListener {
            loadingTipView.showLoading("努力加载中")
            refreshData()
        }

        // 先加载数据
        refreshData()
    }

    /**
     * 刷新数据
     */
    fun updateData(orgId: String) {
        // Stored before refreshing so that loadData reads the new orgId.
        this.orgId = orgId
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzJiFenBean>>) {
        when (result.eventType) {
            "getZyzJiFenOrderListData" + (if (this is ZyzJiFenMonthListFragment) "2" else "1") -> {
                hideLoadingDialog();
                if (result.code == ResultInfo.SUCCESS) {
                    if (null != result.data) {
                        setPageData(result.data);
                    } else {
                        loadingTipView.showError("数据异常");
                    }

                } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
                    loadingTipView.showError("Token过期，请重新登录")
                } else {
                    loadingTipView.showError(result.msg);
                }
                // stop loading
                stopLoading(loadingRecyclerView, loadType);
            }
        }
    }

    private fun setPageData(appPageData: AppPageData<ZyzJiFenBean>) {
        // A refresh replaces the header and the list, while any other load type appends to the
        // adapter.
        if (loadType == LoadRecycleViewBaseFragment.LoadType.REFRESH) {  //刷新数据
            if (appPageData.records.size == 0) {
                loadingTipView.showEmpty("暂无数据", R.drawable.empty_nodata);
                loadingRecyclerView.setLoadingMoreEnabled(false)
            } else {
                val size = appPageData.records!!.size
                // For example, 5 records put indexes 0–2 in the header and 3–4 in the adapter,
                // while 2 records fill two header slots and clear the adapter.
                if (size > 3) {// 前3条在头部显示
                    // TOP 显示
                    showHeaderView(appPageData.records!!.subList(0, 3))
                    // 列表显示
                    adapter!!.setData(appPageData.records!!.subList(3, size))
                } else {
                    // TOP 显示
                    showHeaderView(appPageData.records!!)
                    // 列表显示
                    adapter!!.setData(ArrayList())
                }
                loadingTipView.showContent()
            }
        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                adapter!!.updateData(appPageData.records!!)
                loadingTipView.showContent()
            }
        }

        // For example, current 2 of 3 pages enables load-more, while 3 of 3 disables it and marks
        // the list as having no more.
        if (appPageData.current < appPageData.pages) {
            loadingRecyclerView.setLoadingMoreEnabled(true)
        } else {
            loadingRecyclerView.setLoadingMoreEnabled(false)
            loadingRecyclerView.setNoMore(true)
        }

    }

    /**
     * Header slot views assigned in createHeaderView; showHeaderView dereferences them with !!.
     */
    private var score03Tv: TextView? = null
    private var name03Tv: TextView? = null
    private var image03View: RoundedImageView? = null

    private var score02Tv: TextView? = null
    private var name02Tv: TextView? = null
    private var image02View: RoundedImageView? = null

    private var score01Tv: TextView? = null
    private var name01Tv: TextView? = null
    private var image01View: RoundedImageView? = null

    /**
     * setPageData only passes between one and three records, so the else branch sees exactly
     * three; missing slots get placeholders.
     */
    private fun showHeaderView(records: List<ZyzJiFenBean>) {
        when (records.size) {
            1 -> {
                showOrderView(
                    records[0],
                    image01View!!,
                    name01Tv!!,
                    score01Tv!!
                )

                showOrderView(null, image02View!!, name02Tv!!, score02Tv!!)

                showOrderView(null, image03View!!, name03Tv!!, score03Tv!!)
            }
            2 -> {
                showOrderView(records[0], image01View!!, name01Tv!!, score01Tv!!)

                showOrderView(records[1], image02View!!, name02Tv!!, score02Tv!!)

                showOrderView(null, image03View!!, name03Tv!!, score03Tv!!)
            }
            else -> {
                showOrderView(records[0], image01View!!, name01Tv!!, score01Tv!!)

                showOrderView(records[1], image02View!!, name02Tv!!, score02Tv!!)

                showOrderView(records[2], image03View!!, name03Tv!!, score03Tv!!)
            }
        }
    }

    private fun showOrderView(
        data: ZyzJiFenBean?,
        image01View: RoundedImageView,
        name01Tv: TextView,
        score01Tv: TextView
    ) {
        // An empty slot shows the default image, "无" as the name and a score of 0.
        if (null == data) {
            image01View.setImageResource(R.drawable.icon_default_img)
            name01Tv.text = "无"
            score01Tv.text = "0"
        } else {
            // The default image is shown while Glide loads the photo.
            Glide.with(context!!).load(data.photo).placeholder(R.drawable.icon_default_img)
                .into(image01View)
            name01Tv.text = XUtils.string().getNotNullValue(data.userName)
            score01Tv.text = data.score.toString()
        }
    }

    /**
     * Inflates the header layout and looks up all nine slot views once, storing them for
     * showHeaderView.
     */
    private fun createHeaderView(): View {
        val headerView =
            LoadingRecycleViewHeader.getViewByLayoutId(
                activity as Activity,
                R.layout.zyz_ji_fen_header_view
            )

        image01View = headerView.findViewById(R.id.image01View)
        name01Tv = headerView.findViewById(R.id.name01Tv)
        score01Tv = headerView.findViewById(R.id.score01Tv)

        image02View = headerView.findViewById(R.id.image02View)
        name02Tv = headerView.findViewById(R.id.name02Tv)
        score02Tv = headerView.findViewById(R.id.score02Tv)

        image03View = headerView.findViewById(R.id.image03View)
        name03Tv = headerView.findViewById(R.id.name03Tv)
        score03Tv = headerView.findViewById(R.id.score03Tv)

        return headerView
    }

    /**
     * Uses the no-divider drawable, so rows have no separators.
     */
    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }
}
