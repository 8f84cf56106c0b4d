/*
 * Shows one tab of content for a given type. It is a pull-to-refresh list whose adapter is an
 * EmptyAdapter, with the content placed in a header that holds a banner and a container of
 * sub-views built at runtime. The type comes in through newInstance's arguments. Every onResume
 * and every pull-down calls loadData, which sends a MainPageVo carrying that type to
 * ZhenJiePresenter. The presenter answers through the AndroidView callbacks, where loadComplete
 * stops the refresh, switches the empty hint on or off, rebuilds the banner and replaces the
 * sub-views.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnevan.banner.nice.Banner
import com.welnevan.banner.nice.Transformer
import com.welnevan.banner.nice.listener.OnBannerClickListener
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.util.CommonUtils
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.EmptyAdapter
import com.syrirel.gz.comm.view.listview.OnPullRefreshListener
import com.syrirel.gz.comm.view.listview.PullRefreshView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.zhenjie.SlideShowEntity
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieDataEntity
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieEntity
import com.syrirel.gz.hhg.viewModel.ZhenJiePresenter

class ZhenJieTableFragment : Fragment(), AndroidView {

    /**
     * Read from the arguments in onCreate. It is sent with each request and passed as text to
     * every ZhenJieFunction.
     */
    private var type: Long = 0

    private var rootView: View? = null
    /**
     * True only right after onCreateView has inflated rootView. onActivityCreated checks it so the
     * header and listeners are added only once.
     */
    private var isInit = false
    private var zhenJiePresenter: ZhenJiePresenter? = null

    private var bannerView: Banner? = null
    private var subViewContain : LinearLayout? = null

    companion object {
        fun newInstance(type: Long): ZhenJieTableFragment {
            val bundle = Bundle()
            bundle.putLong("type", type)

            val fragment = ZhenJieTableFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments are required here, so a fragment not created through newInstance throws at
        // this line.
        type = arguments!!.getLong("type")

        zhenJiePresenter = ZhenJiePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 根视图只创建一次，isInit 标记是否需要初始化控件
        if (rootView == null) {
            isInit = true

            rootView = inflater.inflate(R.layout.zhenjie_table_fragment, container, false)
        } else {
            // The kept rootView already has the header and listeners from the first pass. Running
            // initView again would call addHeaderView a second time.
            isInit = false
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (isInit) {
            initView()
        }
    }

    private fun initView() {

        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setHeaderOffset(
            CommonUtils.dp2Px(25))
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).adapter =
            EmptyAdapter()
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setPullRefreshEnable(true)
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).setLoadMoreEnable(false)

        // 1. 添加 headerView
        val headerView = LayoutInflater.from(context)
            .inflate(R.layout.zhenjie_table_fragment_head_view, requireView().findViewById<PullRefreshView>(R.id.pullRefreshView), false)

        // 子View容器
        subViewContain = headerView.findViewById(R.id.zhengjie_subView_contain)

        // Banner
        bannerView = headerView.findViewById<Banner>(R.id.banner);

        // 页面
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).addHeaderView(headerView)

        // 监听刷新
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView)
            .setOnPullRefreshListener(object : OnPullRefreshListener {
                override fun onPullDownRefresh(view: PullRefreshView) {
                    loadData()
                }
            })
    }

    private fun loadData() {

        // Every request uses page 3 with this tab's type.
        val page = 3
        val vo: MainPageVo = MainPageVo(page, type)
        zhenJiePresenter!!.loadZhenJieData(vo)
    }

    override fun loadingShow() {
    }

    override fun loadingDismiss() {
    }

    override fun loadComplete(resultData: Any?) {

        // The refresh is stopped before the result is read, so it ends no matter which branch
        // follows.
        requireView().findViewById<PullRefreshView>(R.id.pullRefreshView).stopPullRefresh()


        // 轮播及文章是否为空的提示
        val zhenjieEntityResultInfo = resultData as ResultInfo<ZhenJieEntity>
        // The hint appears only when both the slideshow list and the data list are empty. If
        // either one has items, the hint stays hidden.
        if ( zhenjieEntityResultInfo.data!!.slideshowList.size == 0 && zhenjieEntityResultInfo.data!!.dataList.size == 0){
            requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.noDataTv).visibility = View.GONE
        }

        // Banner
        if ( zhenjieEntityResultInfo.data!!.slideshowList.size > 0 ) {
            val slideshowList = zhenjieEntityResultInfo.data!!.slideshowList
            initBannerView(slideshowList)

            bannerView!!.visibility = View.VISIBLE
        }else{
            // With no slides, the banner is hidden instead of being set up.
            bannerView!!.visibility = View.GONE
        }

        // 展现数据
        val dataEntityList: List<ZhenJieDataEntity?> = zhenjieEntityResultInfo.data!!.dataList
        // An empty data list leaves the previously added sub-views in place, because only
        // addSubView clears the container.
        if ( dataEntityList.size > 0 ) {
            addSubView(dataEntityList)
        }

    }

    private fun addSubView(data: List<ZhenJieDataEntity?>) {

        // The container is cleared first, so each load replaces the old views instead of adding to
        // them. For example, two items leave exactly two views.
        subViewContain!!.removeAllViews()

        // 动态添加View
        for ( itemData in data){
            // Each entry gets its own ZhenJieFunction with the tab type as text, and that object
            // builds the view added below.
            val titleFunction = ZhenJieFunction(itemData!!, type.toString())
            val subView = titleFunction.onCreateSubView(context)
            subViewContain!!.addView(subView);
        }
    }

    private fun initBannerView(dataEntityList: List<SlideShowEntity?>) {

        // The pages advance automatically every 3000 ms. Each load with slides calls this again,
        // which sets up the same Banner with the new list.
        bannerView!!.setAutoPlay(true)
            .setPages(dataEntityList, ZhenJieBannerViewHolder())
            .setBannerStyle(1)
            .setBannerAnimation(Transformer.Default)
            .setDelayTime(3000)
            .start()


        // 设置 banner 点击事件
        bannerView!!.setOnBannerClickListener(object : OnBannerClickListener {
            override fun onBannerClick(mList: List<Any?>?, position: Int) {
                // The position indexes the list captured when this listener was set. A null entry
                // or an empty openUrl does nothing.
                val url = dataEntityList[position]?.openUrl
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("url", url)
                // Otherwise the url opens in the shared web detail screen under the "url" key.
                CommWebDetailsActivity.start(activity, bundle)
            }
        })
    }

    override fun showTip(msg: String?) {
    }

    // -----------------------

    override fun onResume() {
        super.onResume()

        // Every resume, including the first one after creation, sends a request, so there is no
        // separate initial load.
        loadData()
    }
}
