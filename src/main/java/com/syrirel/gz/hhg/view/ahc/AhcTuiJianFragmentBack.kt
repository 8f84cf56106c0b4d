/*
 * Shows a home tab made of an image banner, a scrolling news marquee, shortcut tiles and a grid of
 * service icons. onViewCreated asks bizViewModel to load the main data and then wires the views.
 * The answer arrives later on the event bus in receiveEventBus, which fills the banner and the
 * marquee and writes both to LocalCache on background threads. Pull-to-refresh repeats the same
 * load after a delay. Taps go through onClick and onClickListener, which open some screens
 * directly and send the rest to login first when LocalCache.getAutoLogin() is false.
 */
package com.syrirel.gz.hhg.view.ahc

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.welnevan.android.utils.XUtils
import com.welnevan.banner.nice.Banner
import com.welnevan.banner.nice.Transformer
import com.welnevan.banner.nice.listener.OnBannerClickListener
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.welnevan.widgets.noticeView.marqueeListView.MarqueeListView
import com.welnevan.widgets.noticeView.marqueeListView.bean.MarqueeListEntity
import com.syrirel.gz.comm.base.BaseBusEventFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.util.BatchListUtil
import com.syrirel.gz.comm.view.banner.CustomViewHolder
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.NewsSubBean
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.SlideshowListBean
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity
import com.syrirel.gz.hhg.view.ahc.activity.YjwzMainActivity
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.adapter.HomeFunItemAdapter
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.FreePhotoMainActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HelpMeMainActivity
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.ReportMainActivity
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingForMeListActivity
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean
import com.syrirel.gz.hhg.view.mine.adapter.ScrollViewGridView
import com.syrirel.gz.hhg.view.wmzyz.ZyzMainActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The class is its own click listener for the tiles and the OnSuperListener of the grid adapter,
 * so both kinds of tap land back here.
 */
class AhcTuiJianFragmentBack : BaseBusEventFragment(), View.OnClickListener, OnSuperListener<IconTextBean> {

    /**
     * Holds the inflated layout across view re-creation: onCreateView inflates only while this is
     * null and returns the same View afterwards, while onViewCreated still reloads and rewires
     * each time.
     */
    private var currView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.ahc_tui_jian_fragment_main, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result is not returned here; it arrives as a ResultInfo event and is handled in
        // receiveEventBus.
        bizViewModel!!.loadMainData(MainPageVo(1))
        initView()
        initBtnListener()
    }


    private fun initView() {
        // Shows the cached banner first so the page has slides before the network answers; a null
        // or empty cache leaves the banner untouched.
        initBannerView(LocalCache.getTuiJianBannerData())
        requireView().findViewById<XRefreshLayout>(R.id.refreshLayout).refreshEnable = true
        requireView().findViewById<XRefreshLayout>(R.id.refreshLayout).setRefreshHandler(object : RefreshHandler {
            override fun onRefresh(refresh: XRefreshLayout) {
                // Handler() binds to the looper of the thread running onRefresh, and the reload is
                // posted 500 ms later; the spinner stops only when receiveEventBus gets a result
                // with event type "1".
                val handler = Handler()
                handler.postDelayed({
                    bizViewModel!!.loadMainData(MainPageVo(1))
                }, 500)
            }

            override fun onLoadMore(refresh: XRefreshLayout) {}
        })

        initFunItemView()
    }

    private fun initBtnListener() {
        requireView().findViewById<RelativeLayout>(R.id.noticeMoreBtn).setOnClickListener(this)
        //应急物资
        requireView().findViewById<LinearLayout>(R.id.yingJiWuZiItemView).setOnClickListener(this)
        //志愿者
        requireView().findViewById<LinearLayout>(R.id.zhiYuanZheItemView).setOnClickListener(this)
        //红城旅游
        requireView().findViewById<LinearLayout>(R.id.hongChengLvYouItemView).setOnClickListener(this)
        //会议接待
        requireView().findViewById<LinearLayout>(R.id.huiWuJIeDaiItemView).setOnClickListener(this)
    }

    /**
     * Views are matched by identity against findViewById results. The first three branches open
     * their screens without any login check; any other tapped view reaches the login gate below.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<LinearLayout>(R.id.zhiYuanZheItemView)) {
            XUtils.intent().openActivity(activity, ZyzMainActivity::class.java).start()
            return
        } else if (v == requireView().findViewById<LinearLayout>(R.id.yingJiWuZiItemView)) {
            XUtils.intent().openActivity(activity, YjwzMainActivity::class.java).start()
            return
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.noticeMoreBtn)) {
            XUtils.intent().openActivity(activity, NewsActivity::class.java)
                .putIntExtra("index", 1)
                .putStringExtra("title", "新闻热播").start()
            return
        }

        //检查登录状态
        if (!LocalCache.getAutoLogin()) {
            // When not logged in, only the login screen opens and the tapped tile's own screen is
            // skipped.
            XUtils.intent().openActivity(activity, LoginActivity::class.java).start()
            return
        }

        if (v == requireView().findViewById<LinearLayout>(R.id.huiWuJIeDaiItemView)) {
            XUtils.intent().openActivity(activity, MeetingForMeListActivity::class.java).start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<MainPageAo?>) {
        // Only results tagged with event type "1" are handled; other ResultInfo events on the bus
        // are ignored.
        if ("1" != resultInfo.eventType) {
            return
        }
        // Called before the code is checked, so the refresh indicator stops on success, token
        // expiry and every other outcome alike.
        requireView().findViewById<XRefreshLayout>(R.id.refreshLayout).refreshComplete()
        when (resultInfo.code) {
            ResultInfo.SUCCESS -> {
                // On success, data is dereferenced with !!, so a success result without data
                // throws here.
                initBannerView(resultInfo.data!!.slideshowList)
                //新闻快讯
                initNewView(resultInfo.data!!.xwrbList)
                //本地数据
                Thread { LocalCache.setTuiJianBannerData(resultInfo.data!!.slideshowList) }.start()
            }

            ResultInfo.TOKEN_OVERDUE -> {
            }

            else -> {
            }
        }
    }

    /**
     * 初始化Banner
     */
    private fun initBannerView(bannerList: List<SlideshowListBean>?) {
        // A null or empty list leaves the banner as it was, so an empty response keeps the slides
        // already shown.
        if (!bannerList.isNullOrEmpty()) {
            val banner = requireView().findViewById<Banner>(R.id.bannerView)
            banner
                .setAutoPlay(true)
                .setPages(bannerList, CustomViewHolder())
                .setBannerStyle(1)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(3000)
                .start()
            // 设置banner的监听事件
            requireView().findViewById<Banner>(R.id.bannerView)
                .setOnBannerClickListener(OnBannerClickListener { data, position: Int ->
                    val url = bannerList[position].openUrl
                    if (TextUtils.isEmpty(url)) {
                        return@OnBannerClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    CommWebDetailsActivity.start(activity, bundle)
                })
        }
    }

    /**
     * 新闻快讯
     *
     * @param xwrbList
     */
    private fun initNewView(xwrbList: List<NewsBean>?) {
        // A null or empty list leaves the marquee and its click listener unchanged.
        if (xwrbList.isNullOrEmpty()) return

        // 条数不少于5时截取为5的整数倍
        val resultList: List<NewsBean> = if (xwrbList.size >= 5) {
            // Integer division drops the remainder. With 12 items, 12 / 5 * 5 = 10 are kept, and
            // with 5 to 9 items, 5 are kept. Lists of 1 to 4 items are kept whole.
            xwrbList.subList(0, xwrbList.size / 5 * 5)
        } else {
            xwrbList
        }

        val mList = ArrayList<MarqueeListEntity>()
        for (bean in resultList) {
            // Each bean becomes a marquee entry built from its id, its theme (made non-null
            // through getNotNullValue) and its release date formatted as yyyy-MM-dd. The link flag
            // and the source go along in obj for the click handler.
            val dateStrByDate = XUtils.date().getDateStrByDate(bean.releaseTime, "yyyy-MM-dd")
            val entity = MarqueeListEntity(bean.id, XUtils.string().getNotNullValue(bean.theme), dateStrByDate)
            val newsSubBean = NewsSubBean(bean.isExternalLink, bean.source)
            entity.obj = newsSubBean
            mList.add(entity)
        }
        // 滚动数据
        val startDataList = BatchListUtil<MarqueeListEntity>().subList(mList, 5)

        // startDataList is the list of lists that BatchListUtil builds from the entries with a
        // size argument of 5; startXInWenWithList both shows it and caches it.
        this.startXInWenWithList(startDataList)
        // 设置Item点击事件
        requireView().findViewById<MarqueeListView>(R.id.marqueeListView).onItemClickListener =
            object : MarqueeListView.OnItemClickListener {
                // External links with a non-empty source open the web detail page. Anything else,
                // including an external item without a source, opens NewsDetailsActivity by id. If
                // obj is not a NewsSubBean, the cast throws and the catch opens the detail page
                // through the fragment instead.
                override fun onItemClick(position: Int, entity: MarqueeListEntity?) {
                    try {
                        val obj: Any? = entity!!.obj
                        val newsSubBean: NewsSubBean?
                        newsSubBean = obj as NewsSubBean
                        if (newsSubBean.isExternalLink) {
                            if (XUtils.string().isNotEmpty(newsSubBean.source)) {
                                val bundle = Bundle()
                                bundle.putString("url", newsSubBean.source)
                                CommWebDetailsActivity.start(activity, bundle)
                                return
                            }
                        }
                        XUtils.intent()
                            .openActivity(activity, NewsDetailsActivity::class.java)
                            .putStringExtra("id", entity.id)
                            .start()
                    } catch (e: Exception) {
                        XUtils.intent()
                            .openActivity(activity, NewsDetailsActivity::class.java)
                            .putStringExtra("id", entity!!.id)
                            .startInFragment(this@AhcTuiJianFragmentBack)
                    }
                }
            }
    }

    //开始滚动xinwen
    private fun startXInWenWithList(startDataList: List<ArrayList<MarqueeListEntity>>?) {
        // Nothing is started or cached for a null or empty batch list.
        if (startDataList.isNullOrEmpty()) {
            return
        }
        requireView().findViewById<MarqueeListView>(R.id.marqueeListView).startWithList(startDataList)
        // Caching is done off the main thread so that writing to LocalCache does not hold up the
        // marquee.
        Thread(Runnable { LocalCache.setXinWenNoticeData(startDataList) }).start()
    }

    private fun initFunItemView() {
        // 红程有你
        initHcynFunItemView()
    }

    private fun initHcynFunItemView() {
        // The fragment registers itself as the item listener, so grid taps land in onClickListener
        // with the tapped IconTextBean.
        val mAdapter = HomeFunItemAdapter(activity)
        val mGridView: ScrollViewGridView = requireView().findViewById(R.id.hcynGridView)
        mGridView.setAdapter(mAdapter)
        mAdapter.setListData(getHcynIconTxt())
        mAdapter.setOnItemClickListener(this)
    }

    private fun getHcynIconTxt(): ArrayList<IconTextBean> {
        // The text labels double as dispatch keys in onClickListener. Renaming one here needs the
        // same change there, or the tap falls through to the toast.
        val mList = ArrayList<IconTextBean>()
        mList.add(IconTextBean(R.drawable.icon_zi_zhu_zi_zun, "自助咨询"))
        mList.add(IconTextBean(R.drawable.icon_sui_shou_pai, "随手拍"))
        mList.add(IconTextBean(R.drawable.icon_wo_yao_qiu_zhu, "我要求助"))
        mList.add(IconTextBean(R.drawable.icon_wo_yao_tou_su, "我要投诉"))
        mList.add(IconTextBean(R.drawable.icon_jing_du_cha_xun, "进度查询"))
        return mList
    }

    override fun onClickListener(position: Int, itemData: IconTextBean, flag: String) {

        val text: String? = itemData.text
        // This first label opens a web page without a login check; every other label needs a
        // logged-in user.
        if (text == "自助咨询") {
            val bundle = Bundle()
            bundle.putString("url", "http://www.zunyi12345.com/BS/KnowledgeSearch.aspx")
            CommWebDetailsActivity.start(activity, bundle)
            return
        }
        //检查登录状态
        if (!LocalCache.getAutoLogin()) {
            // This login is started through the fragment, unlike the login started from onClick.
            XUtils.intent().openActivity(activity, LoginActivity::class.java).startInFragment(this)
            return
        }
        // Each label handled here opens its own screen and returns, so it never reaches the toast
        // below.
        when (itemData.text) {
            "进度查询" -> {
                XUtils.intent().openActivity(activity, HandleAffairListActivity::class.java).startInFragment(this)
                return
            }
            "我要投诉" -> {
                XUtils.intent().openActivity(activity, ReportMainActivity::class.java).startInFragment(this)
                return
            }
            "我要求助" -> {
                XUtils.intent().openActivity(activity, HelpMeMainActivity::class.java).startInFragment(this)
                return
            }
            "随手拍" -> {
                XUtils.intent().openActivity(activity, FreePhotoMainActivity::class.java).startInFragment(this)
                return
            }
        }

        // A label with no branch above ends here and shows a toast made of the label followed by a
        // notice text.
        if (itemData.text != "自助咨询11") {
            XUtils.toast().show(itemData.text + " 功能完善中")
        }
    }

}
