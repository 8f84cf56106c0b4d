/*
 * Home tab that shows a banner carousel, a news list, a grid of service entries and several
 * shortcut buttons, with content kept up to date through bizViewModel and the event bus. The
 * banner is filled from LocalCache before any request. Main page data is requested on the first
 * onResume of each view lifecycle and on pull to refresh. Results arrive on the main thread in
 * receiveEventBus, which updates the banner, news list and loading tip and writes the banner back
 * to LocalCache. Clicks go to other activities. Some entries need auto login first, and the photo
 * entry runs the EasyPermissions request flow before it opens.
 */
package com.syrirel.gz.hhg.view.ahc

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.welnevan.android.utils.XUtils
import com.welnevan.banner.nice.Transformer
import com.welnevan.banner.nice.listener.OnBannerClickListener
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.syrirel.gz.comm.base.BaseBusEventFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.view.banner.CustomViewHolder
import com.syrirel.gz.hhg.MainApplication
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.SlideshowListBean
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity
import com.syrirel.gz.hhg.view.ahc.activity.YjwzMainActivity
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.adapter.HomeFunItemAdapter
import com.syrirel.gz.hhg.view.ahc.adapter.NewListAdapter
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.FreePhotoMainActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HelpMeMainActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.ReportMainActivity
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingForMeListActivity
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean
import com.syrirel.gz.hhg.view.wmzyz.ZyzMainActivity
import com.syrirel.gz.hhg.viewModel.BizViewModel

import kotlinx.android.synthetic.main.ahc_tui_jian_fragment_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the click listener for its own buttons, the item listener for the service grid, and the
 * callback target for the photo entry's permission request.
 */
class AhcTuiJianFragment : BaseBusEventFragment(), View.OnClickListener,
    OnSuperListener<IconTextBean>, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the layout inflated once for this fragment instance, so recreating the view hands back
     * the same tree with its state.
     */
    private var currView: View? = null
    /**
     * Stops onResume from requesting again once data has been asked for; onDestroyView clears it,
     * so the next view lifecycle reloads.
     */
    private var isLoaded = false

    private var newsAdapter: NewListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.ahc_tui_jian_fragment_main, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use synthetic view properties, which resolve against the view returned by
        // onCreateView, so they can only run here or later.
        initView()
        initBtnListener()
    }

    private fun initView() {
        // Fills the banner from cache before the network answers; with no cached pages
        // initBannerView leaves the banner untouched.
        initBannerView(LocalCache.getTuiJianBannerData())

        refreshLayout.setRefreshEnable(true)
        refreshLayout.setRefreshHandler(object : RefreshHandler {
            override fun onRefresh(refresh: XRefreshLayout) {
                // Waits 500 ms and then requests data; the spinner stops only when receiveEventBus
                // calls refreshComplete, so it keeps spinning until an event with eventType "1"
                // arrives.
                Handler().postDelayed({
                    val vo = MainPageVo(
                        1
                    )
                    bizViewModel!!.loadMainData(vo)

                }, 500)
            }

            // No paging: pulling up does nothing.
            override fun onLoadMore(refresh: XRefreshLayout) {}
        })

        // 新闻/通告列表
        initRequestListRv()
        initFunItemView()
    }

    private fun initBtnListener() {
        noticeMoreBtn.setOnClickListener(this)
        yingJiWuZiItemView.setOnClickListener(this)
        zhiYuanZheItemView.setOnClickListener(this)
        hongChengLvYouItemView.setOnClickListener(this)
        huiWuJIeDaiItemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // The shortcut buttons are checked in order; the first four need no login.
        if (v == zhiYuanZheItemView) {
            XUtils.intent()
                .openActivity(activity, ZyzMainActivity::class.java)
                .start()
            return
        }

        if (v == yingJiWuZiItemView) {
            XUtils.intent()
                .openActivity(activity, YjwzMainActivity::class.java)
                .start()
            return
        } else if (v == noticeMoreBtn) {
            XUtils.intent()
                .openActivity(activity, NewsActivity::class.java)
                .putIntExtra("index", 1)
                .putStringExtra("title", "新闻热播")
                .start()
            return
        } else if (v == hongChengLvYouItemView) {
            XUtils.toast().show("功能待完善")
            return
        }

        // Every other registered view has returned above, so only huiWuJIeDaiItemView reaches this
        // check and alone requires auto login.
        if (!LocalCache.getAutoLogin()) {
            XUtils.intent().openActivity(activity, LoginActivity::class.java).start()
            return
        }

        if (v == huiWuJIeDaiItemView) {
            XUtils.intent().openActivity(activity, MeetingForMeListActivity::class.java).start()
            return
        }
    }

    /**
     * Runs on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<MainPageAo>) {
        // Events whose eventType is not "1" belong to other screens and are ignored.
        if ("1" != resultInfo.eventType) {
            return
        }

        // Stops the refresh spinner whatever the outcome, so a failed request does not leave it
        // spinning.
        refreshLayout.refreshComplete()
        if (resultInfo.code != null && resultInfo.code == ResultInfo.SUCCESS) {

            // On success, data is taken to be non-null and its lists drive the banner and news
            // views.
            initBannerView(resultInfo.data!!.slideshowList)

            showNewsView(resultInfo.data!!.xwrbList)

            //保存当前数据
            Thread { LocalCache.setTuiJianBannerData(resultInfo.data!!.slideshowList) }.start()

            loadingTipView.showContent()
        } else if (resultInfo.code != null && resultInfo.code == ResultInfo.TOKEN_OVERDUE) {
            // Token 过期时不显示错误
        } else {
            // Any other result, including a null code, shows the server message as an error.
            loadingTipView.showError(resultInfo.msg)
        }
    }

    /**
     * 初始化 新闻资讯 recyclerView
     */
    private fun initRequestListRv() {
        // Vertical scrolling is turned off, so the list does not scroll on its own and moves with
        // the page that holds it.
        newsRecyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        newsRecyclerView.isNestedScrollingEnabled = false
        newsRecyclerView.setHasFixedSize(true)
        newsRecyclerView.isFocusable = false

        // 创建Adapter
        newsAdapter = NewListAdapter(activity)
        newsRecyclerView.adapter = newsAdapter

        newsAdapter!!.setOnSuperListener(object : com.welnevan.android.utils.inters.OnSuperListener<NewsBean> {
            override fun onClick(i: Int, bean: NewsBean, s: String) {
                try {
                    // An external link with a non-empty source opens in the web view at that URL;
                    // everything else opens the native details screen by id.
                    if (bean.isExternalLink && XUtils.string().isNotEmpty(bean.source)) {
                        val bundle = Bundle()
                        bundle.putString("url", bean.source)
                        CommWebDetailsActivity.start(activity, bundle)
                    } else {
                        XUtils.intent().openActivity(activity, NewsDetailsActivity::class.java)
                            .putStringExtra("id", bean.id)
                            .start()
                    }
                } catch (e: Exception) {
                    // If the first try throws, the details screen is opened by id through the
                    // fragment instead.
                    XUtils.intent().openActivity(activity, NewsDetailsActivity::class.java)
                        .putStringExtra("id", bean.id)
                        .startInFragment(this@AhcTuiJianFragment)
                }
            }

        })
    }

    /**
     * 显示新闻列表
     */
    private fun showNewsView(newsList: List<NewsBean>) {
        // Replaces the adapter's list with the news from the latest successful result.
        newsAdapter!!.setData(newsList)
    }

    /**
     * 初始化bannerView
     */
    private fun initBannerView(bannerList: List<SlideshowListBean>?) {
        // A null or empty list returns early, so the banner already on screen (cached or earlier)
        // stays.
        if (bannerList == null || bannerList.isEmpty()) {
            return
        }

        // Autoplay turns the page every 3000 ms.
        bannerView!!.setAutoPlay(true)
            .setPages(bannerList, CustomViewHolder())
            .setBannerStyle(1)
            .setBannerAnimation(Transformer.Default)
            .setDelayTime(3000)
            .start()

        bannerView!!.setOnBannerClickListener(object : OnBannerClickListener {
            override fun onBannerClick(list: MutableList<Any>, i: Int) {
                // Indexes the list captured when this listener was set; a page with an empty
                // openUrl does nothing.
                val url = bannerList[i].openUrl
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("url", url)
                CommWebDetailsActivity.start(activity, bundle)
            }
        })
    }

    private fun initFunItemView() {
        initHcynFunItemView()
    }

    private fun initHcynFunItemView() {
        // Each call builds a new adapter for the grid, with this fragment as its item listener.
        val adapter = HomeFunItemAdapter(activity)
        hcynGridView.adapter = adapter
        adapter.setListData(hcynIconTxt)
        adapter.setOnItemClickListener(this)
    }

    /**
     * Builds a new list on each read; onClickListener matches on these texts, so renaming a label
     * also means changing its branch.
     */
    private val hcynIconTxt: ArrayList<IconTextBean>
        private get() {
            val list = ArrayList<IconTextBean>()
            list.add(IconTextBean(R.drawable.icon_zi_zhu_zi_zun, "自助咨询"))
            list.add(IconTextBean(R.drawable.icon_sui_shou_pai, "随手拍"))
            list.add(IconTextBean(R.drawable.icon_wo_yao_qiu_zhu, "我要求助"))
            list.add(IconTextBean(R.drawable.icon_wo_yao_tou_su, "我要投诉"))
            list.add(IconTextBean(R.drawable.icon_jing_du_cha_xun, "进度查询"))
            return list
        }

    /**
     * 功能入口点击
     */
    override fun onClickListener(position: Int, itemData: IconTextBean, flag: String) {
        // The self-service consulting entry opens a fixed web page and needs no login.
        if (itemData.text == "自助咨询") {
            val url = "http://www.zunyi12345.com/BS/KnowledgeSearch.aspx"
            val bundle = Bundle()
            bundle.putString("url", url)
            CommWebDetailsActivity.start(activity, bundle)
            return
        }

        // Every entry below requires auto login; without it the login screen opens instead.
        if (!LocalCache.getAutoLogin()) {
            XUtils.intent().openActivity(activity, LoginActivity::class.java).startInFragment(this)
            return
        }

        when (itemData.text) {
            "我要求助" -> {
                XUtils.intent()
                    .openActivity(activity, HelpMeMainActivity::class.java)
                    .startInFragment(this)
                return
            }
            "进度查询" -> {
                XUtils.intent()
                    .openActivity(activity, HandleAffairListActivity::class.java)
                    .startInFragment(this)
                return
            }
            "我要投诉" -> {
                XUtils.intent()
                    .openActivity(activity, ReportMainActivity::class.java)
                    .startInFragment(this)
                return
            }
            "随手拍" -> {
                // With all MainApplication.permissions granted the photo screen opens at once;
                // otherwise a request with PERMISSION_STORAGE_CODE starts, and its answer comes
                // back through onRequestPermissionsResult.
                if (EasyPermissions.hasPermissions(activity!!, *MainApplication.permissions)) {
                    // 有权限
                    XUtils.intent().openActivity(activity, FreePhotoMainActivity::class.java)
                        .startInFragment(this)
                } else {
                    // 没有权限: Do not have permissions, request them now
                    EasyPermissions.requestPermissions(
                        this,
                        PERMISSION_STORAGE_MSG,
                        PERMISSION_STORAGE_CODE,
                        *MainApplication.permissions
                    )
                }
                return
            }
            // 此项无操作
            "自助咨询11" -> return
            else -> XUtils.toast().show(itemData.text + " 功能完善中")
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume after the view is created sends one MainPageVo(1) request; later
        // resumes skip it until onDestroyView resets the flag.
        if (!isLoaded) {
            val vo = MainPageVo(1)
            bizViewModel!!.loadMainData(vo)
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next view lifecycle request fresh data, even though currView
        // is reused.
        isLoaded = false
    }

    // ========================权限申请开始========================
    var PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
    // Request code for the permission request.
    val PERMISSION_STORAGE_CODE = 10001

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only the photo request's code opens the photo screen, so the original tap goes ahead
        // once access is granted.
        if (requestCode == PERMISSION_STORAGE_CODE) {
            // 有权限
            XUtils.intent().openActivity(activity, FreePhotoMainActivity::class.java)
                .startInFragment(this)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // 权限被永久拒绝时打开设置对话框
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Permanently denied permissions can only be changed in system settings, so that
            // dialog is shown; an ordinary denial does nothing, and the next tap asks again.
            AppSettingsDialog.Builder(this).build().show()
        }
    }
}
