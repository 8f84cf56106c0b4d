/*
 * Shows a news page with an auto-playing banner, a marquee of headline items and a stack of
 * sub-views built per data entry, all filled from one main-page request. The request goes through
 * bizViewModel with bizVo on the first onResume of each view lifetime and again on
 * pull-to-refresh. The reply arrives on the main thread through the event bus in receiveEventBus,
 * which passes the data to initBannerView, initNewView and addSubView. quanWeiFaBuNewsBeanData
 * keeps the headline list from the last successful reply so the more button can hand it on, and
 * isLoaded, cleared in onDestroyView, limits loading to once per view lifetime.
 */
package com.syrirel.gz.hhg.view.ahc

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welnevan.android.utils.XUtils
import com.welnevan.banner.nice.Transformer
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.welnevan.widgets.noticeView.marqueeListView.MarqueeListView
import com.welnevan.widgets.noticeView.marqueeListView.bean.MarqueeListEntity
import com.syrirel.gz.comm.base.BaseBusEventFragment
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.util.BatchListUtil
import com.syrirel.gz.comm.view.banner.CustomViewHolder
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.NewsSubBean
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.DataListBean
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.SlideshowListBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.xinwen.XinWenFunction
import java.io.Serializable
import kotlinx.android.synthetic.main.ahc_xin_wen_fragment_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AhcXinWenFragment : BaseBusEventFragment() {
    /**
     * The same request object is sent on the first resume and on every pull-to-refresh.
     */
    val bizVo = MainPageVo(2)

    private var currView: View? = null
    /**
     * Set as soon as the request is sent, not when it returns, so a second resume while a request
     * is pending does not send another one.
     */
    private var isLoaded = false // 是否已经请求完毕
    /**
     * Assigned only by a successful reply; marqueeMoreIv checks isInitialized before reading it,
     * because reading an unset lateinit property throws.
     */
    lateinit var quanWeiFaBuNewsBeanData: Serializable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached and returned again when the view is recreated, so the
        // widgets keep their state while isLoaded decides whether to reload.
        if (currView == null) {
            currView = inflater.inflate(R.layout.ahc_xin_wen_fragment_main, container, false)
        }
        return currView
    }

    /**
     * 初始化控件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置加载手势
        refreshLayout.setRefreshEnable(true)
        refreshLayout.setRefreshHandler(object : RefreshHandler {
            override fun onLoadMore(refresh: XRefreshLayout?) {
            }

            override fun onRefresh(refresh: XRefreshLayout?) {
                // Reloads after a 500 ms delay; the spinner is stopped in receiveEventBus when a
                // reply arrives, not here.
                Handler().postDelayed(Runnable {
                    // 执行刷新数据
                    bizViewModel!!.loadMainData(bizVo);
                }, 500)
            }
        })

        initBtnListener()
    }

    private fun initBtnListener() {
        noticeItemView.setOnClickListener {

        }

        marqueeMoreIv.setOnClickListener {
            if (!::quanWeiFaBuNewsBeanData.isInitialized) {
                return@setOnClickListener
            }
            XUtils.intent()
                .openActivity(activity, QuanWeiAcitvity::class.java)
                .putSerializableExtra("newsBean", quanWeiFaBuNewsBeanData)
                .start()
        }
    }

    /**
     * 处理后台信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<MainPageAo>) {
        // Replies tagged with any other eventType are skipped, and the refresh spinner keeps
        // running for this fragment.
        if ("2" != resultInfo.eventType) {
            return
        }
        // Stops the spinner for every code; for TOKEN_OVERDUE and unmatched codes the shown
        // content stays as it was.
        refreshLayout.refreshComplete()

        when (resultInfo.code) {
            ResultInfo.SUCCESS -> {

                // 各模块数据初始化
                quanWeiFaBuNewsBeanData = resultInfo.data!!.qwfbList

                initBannerView(resultInfo.data!!.slideshowList);

                initNewView(resultInfo.data!!.qwfbList);

                val dataBeans = resultInfo.data!!.dataList
                addSubView(dataBeans)

                loadingTipView.showContent()
                // Posted so the scroll runs after the current work, once the views added above
                // have had a chance to lay out and bannerView.top reflects them.
                scrollView.post {
                    // 滚动到轮播图的位置
                    scrollView.scrollTo(0, bannerView.top)
                }

            }
            ResultInfo.TOKEN_OVERDUE -> {
            }
        }
    }

    /**
     * 初始化播放器
     */
    private fun initBannerView(bannerList: MutableList<SlideshowListBean>?) {
        if (bannerList == null) {
            return
        }
        // 设置banner样式
        bannerView.setAutoPlay(true)
            .setPages(bannerList, CustomViewHolder())
            .setBannerStyle(1)
            .setBannerAnimation(Transformer.Default)
            .setDelayTime(3000)
            .start()

        bannerView.setOnBannerClickListener { _, position ->
            val url = bannerList[position].openUrl
            if (TextUtils.isEmpty(url)) {
                return@setOnBannerClickListener
            }
            val data = Bundle()
            data.putString("url", url)
            CommWebDetailsActivity.start(activity, data)
        }
    }

    private fun initNewView(qwfbList: MutableList<NewsBean>?) {
        if (qwfbList == null) {
            return
        }

        var newList: List<NewsBean>? = null
        // Trims the list to a multiple of three: 7 items keep the first 6 and 5 keep 3, while 1 or
        // 2 items are kept whole.
        if (qwfbList.size >= 3) {
            val count: Int = qwfbList.size / 3 * 3
            newList = qwfbList.subList(0, count)
        } else {
            newList = qwfbList
        }

        val idTitleEntityList = mutableListOf<MarqueeListEntity>()
        newList.forEach {
            val entity = MarqueeListEntity(
                it.id,
                R.drawable.point_gray2,
                XUtils.string().getNotNullValue(it.theme), "")

            // The link flag and source travel on the entity so the click handler can choose
            // between the web view and the details screen.
            entity.setObj(NewsSubBean(it.isExternalLink, it.source))
            idTitleEntityList.add(entity)
        }

        // 每组2条
        val dataList = BatchListUtil<MarqueeListEntity>().subList(idTitleEntityList, 2)

        marqueeListView.startWithList(dataList)

        marqueeListView.setOnItemClickListener(object : MarqueeListView.OnItemClickListener {
            override fun onItemClick(position: Int, entity: MarqueeListEntity) {
                // A failed cast, for example when getObj returns something other than a
                // NewsSubBean, or any other exception here falls back to opening the details
                // screen by id from the fragment.
                try {
                    val newsSubBean = entity.getObj() as NewsSubBean
                    if (newsSubBean.isExternalLink && XUtils.string().isNotEmpty(newsSubBean.source)) {
                        val data = Bundle()
                        data.putString("url", newsSubBean.source)
                        CommWebDetailsActivity.start(activity, data)
                    } else {
                        XUtils.intent()
                            .openActivity(activity, NewsDetailsActivity::class.java)
                            .putStringExtra("id", entity.id)
                            .start()
                    }
                } catch (e: Exception) {
                    val intent = XUtils.intent()
                        .openActivity(activity, NewsDetailsActivity::class.java)
                    intent.putStringExtra("id", entity.id).startInFragment(this@AhcXinWenFragment)
                }
            }
        })
    }

    /**
     * 动态添加控件
     */
    private fun addSubView(data: MutableList<DataListBean>) {
        // 防止数据合并
        subViewContain.removeAllViews()

        // One sub-view is created per DataListBean in list order, so the container matches the
        // latest reply.
        data.forEach { item ->
            val fun_view = XinWenFunction(item)
            subViewContain.addView(fun_view.onCreateSubView(context))
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume of each view lifetime; coming back from another screen
        // does not reload.
        if (!isLoaded) {
            loadingTipView.showLoading()
            bizViewModel!!.loadMainData(bizVo)
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next onResume show the loading tip and request again.
        isLoaded = false
    }
}
