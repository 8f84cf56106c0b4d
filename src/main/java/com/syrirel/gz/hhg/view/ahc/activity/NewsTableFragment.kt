/*
 * Shows a pull-to-refresh list of news items, requesting pages of 20 through ZhenJiePresenter
 * filtered by the module index, post type and town id taken from the fragment arguments.
 * ZhenJiePresenter is given this fragment as its AndroidView, and results come back through the
 * overridden callbacks. The fields isRefresh and curPage are shared between the listeners and
 * those callbacks. They decide whether a page replaces or extends the list, which indicator stops,
 * and which page is requested next. Arguments must be read in onCreate before any load, and the
 * view must exist before init, loadData and initListener run.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.OnLoadMoreListener
import com.syrirel.gz.comm.view.listview.OnPullRefreshListener
import com.syrirel.gz.comm.view.listview.PullRefreshView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity
import com.syrirel.gz.hhg.view.ahc.zhenjie.ZhenJieAdapter
import com.syrirel.gz.hhg.viewModel.ZhenJiePresenter
import kotlinx.android.synthetic.main.news_table_fragment.*

/**
 * 新闻资讯，村社公告使用同一个页面（村社公告传townId）
 */
class NewsTableFragment : Fragment(), AndroidView {


    // Module category, sent as modularIndex in every request.
    private var index: Int = 0

    // Sent unchanged as the request's townId; only the three-argument factory stores a townId
    // argument.
    private var townId: Long? = null;

    // Sent as postType in every request.
    private var type:String = "";
    private lateinit var zhenJiePresenter: ZhenJiePresenter
    private lateinit var adapter: ZhenJieAdapter
    // Next page to request: reset to 1 by a pull refresh, and moved to current + 1 by loadComplete
    // while more pages remain.
    private var curPage = 1;
    // Cached so that a later onCreateView returns the same view instead of inflating a new one.
    private var rootView: View? = null
    // True while the pending request reloads from the first page; loadComplete and loadingDismiss
    // use it to choose between replacing and appending rows, and between the two indicators.
    private var isRefresh: Boolean = true;

    companion object {
        /**
         * Builds the fragment with a townId argument.
         */
        fun newInstance(index: Int, townId: Long, type:String): NewsTableFragment {
            val fragment = NewsTableFragment()
            val args = Bundle()
            args.putInt("index", index)
            args.putLong("townId", townId)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the fragment without a townId argument.
         */
        fun newInstance(index: Int, type:String): NewsTableFragment {
            val fragment = NewsTableFragment()
            val args = Bundle()
            args.putInt("index", index)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no arguments were set, so the fragment must be created
        // through newInstance.
        requireArguments().apply {
            index = getInt("index")
            townId = getLong("townId")
            type = getString("type", "")
        }

        zhenJiePresenter = ZhenJiePresenter(this)
        adapter = ZhenJieAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.news_table_fragment, container, false)
        }
        return rootView
    }

    // The synthetic pullRefreshView can only be found once the view exists, so setup runs here in
    // this order: adapter, first page, listeners.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        isRefresh = true;
        init();

        loadData(1);

        initListener();
    }

    private fun init() {

        pullRefreshView.setAdapter(adapter);

        pullRefreshView.setPullRefreshEnable(true)
        // Load-more stays off until loadComplete sees that more pages exist.
        pullRefreshView.setLoadMoreEnable(false);
        pullRefreshView.startPullRefresh();
    }

    private fun loadData(pageNo: Int) {
        val dto = PageReq<MainPageVo>().apply {
            this.pageNo = pageNo
            pageSize = 20
            data = MainPageVo().apply {
                modularIndex = index // 模块分类
                postType = type
                townId = this@NewsTableFragment.townId
            }
        }

        // Logs the serialized request at error level under the tag RxRetrofit.
        Log.e("RxRetrofit", JSON.toJSONString(dto))

        zhenJiePresenter.loadNewsData(dto)
    }

    private fun initListener() {
        pullRefreshView.setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onPullDownRefresh(mPullRefreshView: PullRefreshView) {
                isRefresh = true;
                curPage = 1;

                loadData(curPage)
            }
        })

        pullRefreshView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(mPullRefreshView: PullRefreshView) {
                // A false value makes loadComplete append the page and makes loadingDismiss stop
                // the load-more indicator.
                isRefresh = false;
                // Uses the page that loadComplete set; for example, after page 2 of 5 it requests
                // page 3.
                loadData(curPage)
            }
        })

        // An external link with a non-empty source opens in the web activity; any other item opens
        // NewsDetailsActivity with its id.
        adapter.setOnAdapterItemClickListener { position, bean ->

            // 如果是外链，直接访问
            if(bean.isExternalLink && XUtils.string().isNotEmpty(bean.source)){
                val bundle = Bundle().apply {
                    putString("url", bean.source)
                }
                CommWebDetailsActivity.start(activity, bundle)
            }else{
                XUtils.intent().openActivity(activity, NewsDetailsActivity::class.java)
                    .putStringExtra("id", bean.id)
                    .startInFragment(this@NewsTableFragment)
            }
        }
    }

    override fun loadingShow() {

    }

    // Stops whichever indicator matches the kind of request that was running.
    override fun loadingDismiss() {
        if (isRefresh) {
            pullRefreshView.stopPullRefresh();
        } else {
            pullRefreshView.stopLoadMore();

        }
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg);
    }

    override fun loadComplete(resultData: Any?) {

        // The cast assumes the presenter passes AppPageData<NewsBean>; any other type throws
        // ClassCastException.
        val data = resultData as AppPageData<NewsBean>
        if (data.records != null && data.records.size > 0) {
            val dataList = data.records
            if (isRefresh) {
                noDataTv.visibility = View.GONE;
                adapter.setData(dataList);
            } else {
                adapter.addData(dataList);
            }

            // With current 2 and pages 5, the next request asks for page 3 and load-more is
            // enabled; with current 5 and pages 5, load-more is turned off.
            if (data.current < data.pages) {
                curPage = (data.current + 1);
                pullRefreshView.setLoadMoreEnable(true)
            } else {
                pullRefreshView.setLoadMoreEnable(false)
            }
        } else { // 获取数据为空值
            if (isRefresh) {
                pullRefreshView.stopPullRefresh();
                pullRefreshView.setLoadMoreEnable(false)

                // The empty-text view is shown only when the list is still empty, so rows already
                // displayed stay visible.
                if (adapter.data.size === 0) {

                    noDataTv.visibility = View.VISIBLE;
                    adapter.setData(ArrayList())
                } else {
                    noDataTv.visibility = View.GONE;
                }

            } else {//加载更多
                // An empty load-more result only shows a tip and stops the indicator, and the list
                // keeps its rows.
                showTip("暂无数据");
                pullRefreshView.stopLoadMore();
            }
        }
    }
}
