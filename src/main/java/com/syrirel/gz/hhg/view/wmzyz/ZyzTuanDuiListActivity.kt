/*
 * Shows a paged list of team records filtered by an organization chosen from up to three cascading
 * spinners. onCreate builds the view model, then initView wires the list, the loading tip and its
 * retry, and requests the organization tree. Both kinds of result come back as EventBus posts of
 * ResultInfo, and each subscriber checks eventType to keep only its own. The tree fills the
 * spinners, whose selections write parentId and call refreshData. loadData copies parentId into
 * every page request, so a new filter applies from the next load onward.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import cn.resource.androids.views.LoadRecycleViewBaseActivity

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.rxretrofit.bean.PageVo
import com.welnevan.switchTabView.style1.UIUtil
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView
import com.syrirel.gz.comm.base.AppRecycleViewTitleBaseActivity
import com.syrirel.gz.comm.inters.OnItemViewEventListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.OrgTreeBean
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzTuanDuiListAdapter
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the adapter's item listener, so a tapped row is routed to onClickListener below
 * with its position and entity.
 */
class ZyzTuanDuiListActivity : AppRecycleViewTitleBaseActivity<ZyzTuanDuiEntity>(),
    OnItemViewEventListener<ZyzTuanDuiEntity> {

    /**
     * Created in initView and filled by setPageData; the !! uses there rely on initView having run
     * first from onCreate.
     */
    private var adapter: ZyzTuanDuiListAdapter? = null

    /**
     * Built directly rather than through a ViewModelProvider, so it lives only as long as this
     * activity instance; initView and loadData dereference it with !!, so it must be set before
     * either runs.
     */
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun getLineDrawable(): Int {
        return R.drawable.list_divider_none
    }

    /**
     * Registration lasts only from onResume to onPause, so results posted while the screen is
     * paused or stopped do not reach either subscriber below.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Pairs with the register call in onResume, which keeps the two calls balanced across every
     * pause and resume cycle.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("志愿者服务")

        // Must come before initView, which requests the organization tree through this view model
        // straight away.
        ziYuanZheVM = ZiYuanZheViewModel()

        initView()
    }

    private fun initView() {
        // The base class's linear setup runs on the recycler before the adapter is attached below.
        initRecycleLinearView(findViewById(R.id.loadingRecyclerView))

        // The activity is passed to the adapter, and the listener is set right after, so row taps
        // reach this activity's onClickListener.
        adapter = ZyzTuanDuiListAdapter(this)
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setAdapter(adapter)
        adapter?.setOnItemViewEventListener(this)

        // Load-more starts off and is only enabled by setPageData once a response shows that more
        // pages exist.
        findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
        // Retry shows the loading state again and asks for page data once more; it does not
        // request the organization tree again.
        findViewById<LoadingTipView>(R.id.loadingTipView).setRetryListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("努力加载中")
                refreshData()
            }
        })

        // The result arrives later as a ResultInfo whose eventType is "loadOrgList", which
        // eventBus2Callback handles.
        ziYuanZheVM!!.loadOrgList("9999") // (组织结构树)
    }

    /**
     * Holds the filter for the list. It starts empty, is reset to empty when "全部" is picked at
     * level one, and otherwise is set to the id of the deepest organization chosen.
     */
    private var parentId: String = ""

    /**
     * Builds one page request: the page number comes from the base class's PageVo, each page holds
     * 7 rows, and the filter entity carries recordType 1 and the current parentId. For example, a
     * load of pageNum 2 under parentId "x" asks for rows 8 to 14 of that organization's list.
     */
    override fun loadData(pageVo: PageVo<ZyzTuanDuiEntity>) {
        val req = PageReq<ZyzTuanDuiEntity>()
        req.pageNo = pageVo.pageNum
        req.pageSize = 7

        val req2 = ZyzTuanDuiEntity()
        req2.recordType = 1
        req2.parentId = parentId
        req.data = req2

        // No result is returned here; the response is posted through EventBus and handled by
        // eventBusCallback.
        ziYuanZheVM!!.getZyzTuanDuiListData(req)
    }

    /**
     * Opens the detail screen for the tapped row, passing its id and orgName as string extras
     * under the keys "id" and "name", with request code 100.
     */
    override fun onClickListener(position: Int, itemData: ZyzTuanDuiEntity) {
        XUtils.intent()
            .openActivity(this, ZyzTuanDuiDetailActivity::class.java)
            .putStringExtra("id", itemData.id)
            .putStringExtra("name", itemData.orgName)
            .requestCode(100)
            .start()
    }

    /**
     * A successful result with null data is treated as an error rather than as an empty list. On
     * refresh, an expired token gets its own message and any other failure shows the server's msg;
     * a failed load-more only shows the msg as a toast. Org tree results are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<AppPageData<ZyzTuanDuiEntity>>) {
        // EventBus matches subscribers by raw class, and both subscribers take ResultInfo, so
        // every ResultInfo post reaches both methods. Returning on the org-tree eventType keeps
        // the tree result out of the page handler.
        if ("loadOrgList" == result.eventType) {
            return
        }

        val code = result.code
        if (code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                // setPageData takes care of the content, empty and paging states and also ends the
                // loading animation.
                setPageData(result.data)
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError("数据异常")
            }
        } else {
            // Loading is stopped before the branch so that every failure path ends the pull or
            // load-more spinner.
            stopLoading(findViewById(R.id.loadingRecyclerView), loadType)
            // loadType is the base class's current load mode; anything other than REFRESH counts
            // as a load-more here.
            if (loadType !== LoadRecycleViewBaseActivity.LoadType.REFRESH) {
                tip(result.msg)
            } else if (code == ResultInfo.TOKEN_OVERDUE) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg)
            }
        }
    }

    /**
     * Fills the list according to loadType. A refresh replaces the adapter data with setData, or
     * shows the empty view and turns load-more off when no records come back. A load-more appends
     * with updateData, or only shows the "没有更多数据了" toast when the page is empty. The paging check
     * after that decides whether load-more stays available.
     */
    private fun setPageData(appPageData: AppPageData<ZyzTuanDuiEntity>) {
        if (loadType === LoadRecycleViewBaseActivity.LoadType.REFRESH) {
            if (appPageData.records.size == 0) {
                findViewById<LoadingTipView>(R.id.loadingTipView).showEmpty(
                    "暂无数据",
                    R.drawable.empty_nodata
                )
                findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(
                    false
                )
            } else {
                // Replaces the rows, so a refresh after a filter change drops the previous
                // organization's results.
                adapter!!.setData(appPageData.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        } else {
            if (appPageData.records.size == 0) {
                tip("没有更多数据了")
            } else {
                // Appends to the rows already shown, unlike setData on refresh.
                adapter!!.updateData(appPageData.records)
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }
        }


        // current and pages come from the response. With current 1 and pages 3, load-more is
        // turned on. With current 3 and pages 3, or 0 and 0 for an empty result, it is turned off
        // and the no-more footer is set.
        if (appPageData.current < appPageData.pages) {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(true)
        } else {
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setLoadingMoreEnabled(false)
            findViewById<LoadingRecyclerView>(R.id.loadingRecyclerView).setNoMore(true) //显示没有更多数据了
        }

        // Runs on every success path, including the empty cases, so the refresh or load-more
        // indicator always ends here.
        stopLoading(findViewById(R.id.loadingRecyclerView), loadType)
    }

    override fun getLayoutResId(): Int {
        return R.layout.comm_activity_load_recycle_view_load_tip_tuan_dui_main
    }


    /**
     * Only one field is shared by all three spinners: each initSpinnerView call overwrites it, so
     * it always points at the adapter built most recently, whichever spinner that was.
     */
    private var spinnerAdapter: ArrayAdapter<String>? = null

    /**
     * Top-level organizations exactly as received. A level-one spinner position p maps to index p
     * - 1 because "全部" sits at position 0.
     */
    var l1ListData: ArrayList<OrgTreeBean>? = null
    /**
     * Children of the level-one organization chosen last. It is reassigned on every level-one pick
     * that has children, and the level-two listener reads it when a selection happens.
     */
    var l2ListData: ArrayList<OrgTreeBean>? = null
    /**
     * Children of the level-two organization chosen last, read by the level-three listener in the
     * same way.
     */
    var l3ListData: ArrayList<OrgTreeBean>? = null

    /**
     * Counterpart of eventBusCallback. It also receives every ResultInfo post and keeps only those
     * whose eventType is "loadOrgList". Failures, or success with null data, leave the spinners
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus2Callback(result: ResultInfo<ArrayList<OrgTreeBean>>) {
        if ("loadOrgList" != result.eventType) {
            return
        }

        val code = result.code
        if (code == ResultInfo.SUCCESS) {
            if (result.data != null) {
                showOrgView(result.data)
            }
        }
    }

    /**
     * Builds the level-one spinner from the tree. Each selection rebuilds the level-two spinner,
     * and a level-two selection rebuilds level three, so picking a higher level always resets the
     * levels below it to fresh adapters. Whenever "全部" is picked at a level, the filter becomes
     * the organization chosen one level up, or empty at level one. A childless organization
     * becomes the filter at once.
     */
    private fun showOrgView(orgTree: ArrayList<OrgTreeBean>) {
        l1ListData = orgTree

        // Names are added in tree order and "全部" is then inserted at index 0, shifting each name
        // one place up. A tree [A, B] becomes ["全部", A, B].
        val streetDataStr1 = java.util.ArrayList<String>()
        for (item in orgTree) {
            streetDataStr1.add(item.orgName)
        }
        streetDataStr1.add(0, "全部")

        val spinner = findViewById<AppCompatSpinner>(R.id.type1Spinner)
        initSpinnerView(spinner, streetDataStr1, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position1: Int,
                id: Long
            ) {
                // The selected view is styled only when present, and the filter logic is inside
                // the same check, so a selection reported without a view changes nothing.
                if (view != null) {
                    val tv = view as TextView
                    tv.setTextColor(
                        ContextCompat.getColor(
                            this@ZyzTuanDuiListActivity,
                            R.color.page_title
                        )
                    )
                    // -- 设置字体的大小
                    tv.paint.textSize = UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)
                    // Position 0 is "全部": the filter is cleared, the list is refreshed, and levels
                    // two and three are reset to a lone "全部" entry whose listeners only style the
                    // text.
                    if (position1 == 0) {
                        parentId = ""
                        refreshData()

                        val streetDataStr2 = ArrayList<String>()
                        streetDataStr2.add(0, "全部")
                        val spinner2 = findViewById<AppCompatSpinner>(R.id.type2Spinner)
                        initSpinnerView(
                            spinner2,
                            streetDataStr2,
                            object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view2: View?,
                                    position2: Int,
                                    id: Long
                                ) {
                                    // A safe cast and safe calls are used, so a null view is
                                    // tolerated here, unlike in the nested listener below.
                                    val tv = view2 as TextView?
                                    tv?.setTextColor(
                                        ContextCompat.getColor(
                                            this@ZyzTuanDuiListActivity,
                                            R.color.page_title
                                        )
                                    )
                                    // -- 设置字体的大小
                                    tv?.paint?.textSize = UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)

                                    val streetDataStr3 = ArrayList<String>()
                                    streetDataStr3.add(0, "全部")
                                    val spinner3 = findViewById<AppCompatSpinner>(R.id.type3Spinner)
                                    // This level-three spinner has a single "全部" entry and its
                                    // listener only styles the text, so it never changes parentId.
                                    initSpinnerView(
                                        spinner3,
                                        streetDataStr3,
                                        object : AdapterView.OnItemSelectedListener {
                                            override fun onItemSelected(
                                                parent: AdapterView<*>,
                                                view2: View,
                                                position3: Int,
                                                id: Long
                                            ) {
                                                val tv = view2 as TextView
                                                tv.setTextColor(
                                                    ContextCompat.getColor(
                                                        this@ZyzTuanDuiListActivity,
                                                        R.color.page_title
                                                    )
                                                )
                                                // -- 设置字体的大小
                                                tv.paint.textSize =
                                                    UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)
                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                        })
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {}
                            })
                    } else {
                        // The position is shifted by one for the "全部" entry: position 2 reads
                        // l1ListData[1].
                        val bean = l1ListData!![position1 - 1]
                        // A level-one organization with null or empty children is a leaf. Its id
                        // becomes the filter at once, and levels two and three each show only
                        // "全部".
                        if (bean.children == null || bean.children.size == 0) {
                            parentId = bean.id
                            refreshData()

                            val streetDataStr2 = ArrayList<String>()
                            streetDataStr2.add(0, "全部")
                            val spinner2 = findViewById<AppCompatSpinner>(R.id.type2Spinner)
                            initSpinnerView(
                                spinner2,
                                streetDataStr2,
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        parent: AdapterView<*>?,
                                        view2: View,
                                        position2: Int,
                                        id: Long
                                    ) {
                                        val tv = view2 as TextView
                                        tv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ZyzTuanDuiListActivity,
                                                R.color.page_title
                                            )
                                        )
                                        // -- 设置字体的大小
                                        tv.paint.textSize = UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)

                                        val streetDataStr3 = ArrayList<String>()
                                        streetDataStr3.add(0, "全部")
                                        val spinner3 = findViewById<AppCompatSpinner>(R.id.type3Spinner)
                                        // Again only styling: with a leaf above, neither lower
                                        // spinner can change the filter.
                                        initSpinnerView(
                                            spinner3,
                                            streetDataStr3,
                                            object : AdapterView.OnItemSelectedListener {
                                                override fun onItemSelected(
                                                    parent: AdapterView<*>,
                                                    view2: View,
                                                    position: Int,
                                                    id: Long
                                                ) {
                                                    val tv = view2 as TextView
                                                    tv.setTextColor(
                                                        ContextCompat.getColor(
                                                            this@ZyzTuanDuiListActivity,
                                                            R.color.page_title
                                                        )
                                                    )
                                                    // -- 设置字体的大小
                                                    tv.paint.textSize =
                                                        UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)
                                                }

                                                override fun onNothingSelected(parent: AdapterView<*>?) {}
                                            })
                                    }

                                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                                })
                        } else {
                            // 有下级
                            l2ListData = bean.children as ArrayList<OrgTreeBean>
                            // Same shape as level one: child names in order, with "全部" at index 0.
                            val streetDataStr2 = java.util.ArrayList<String>()
                            for (item in l2ListData!!) {
                                streetDataStr2.add(item.orgName)
                            }
                            streetDataStr2.add(0, "全部")

                            val spinner2 = findViewById<AppCompatSpinner>(R.id.type2Spinner)
                            initSpinnerView(
                                spinner2,
                                streetDataStr2,
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        parent: AdapterView<*>?,
                                        view2: View?,
                                        position2: Int,
                                        id: Long
                                    ) {
                                        if (view2 != null) {
                                            val tv = view2 as TextView
                                            tv.setTextColor(
                                                ContextCompat.getColor(
                                                    this@ZyzTuanDuiListActivity,
                                                    R.color.page_title
                                                )
                                            )
                                            // -- 设置字体的大小
                                            tv.paint.textSize =
                                                UIUtil.sp2px(this@ZyzTuanDuiListActivity, 14f)
                                            // "全部" at level two filters on the level-one
                                            // organization chosen above, captured as bean from the
                                            // enclosing listener.
                                            if (position2 == 0) {
                                                parentId = bean.id
                                                refreshData()

                                                val streetDataStr3 = ArrayList<String>()
                                                streetDataStr3.add(0, "全部")
                                                val spinner3 =
                                                    findViewById<AppCompatSpinner>(R.id.type3Spinner)
                                                // The level-three spinner is reset to "全部" only and
                                                // cannot change the filter from here.
                                                initSpinnerView(
                                                    spinner3,
                                                    streetDataStr3,
                                                    object : AdapterView.OnItemSelectedListener {
                                                        override fun onItemSelected(
                                                            parent: AdapterView<*>,
                                                            view2: View,
                                                            position: Int,
                                                            id: Long
                                                        ) {
                                                            val tv = view2 as TextView
                                                            tv.setTextColor(
                                                                ContextCompat.getColor(
                                                                    this@ZyzTuanDuiListActivity,
                                                                    R.color.page_title
                                                                )
                                                            )
                                                            // -- 设置字体的大小
                                                            tv.paint.textSize = UIUtil.sp2px(
                                                                this@ZyzTuanDuiListActivity,
                                                                14f
                                                            )
                                                        }

                                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                                    })
                                            } else {
                                                // This bean shadows the level-one bean. From here
                                                // down, including inside the level-three listener,
                                                // bean means the level-two organization.
                                                val bean = l2ListData!![position2 - 1]

                                                // A childless level-two organization becomes the
                                                // filter immediately; level three is then reset to a
                                                // styling-only "全部" spinner.
                                                if (bean.children == null || bean.children.size == 0) {
                                                    parentId = bean.id
                                                    refreshData()

                                                    val streetDataStr3 = ArrayList<String>()
                                                    streetDataStr3.add(0, "全部")
                                                    val spinner3 =
                                                        findViewById<AppCompatSpinner>(R.id.type3Spinner)
                                                    initSpinnerView(
                                                        spinner3,
                                                        streetDataStr3,
                                                        object : AdapterView.OnItemSelectedListener {
                                                            override fun onItemSelected(
                                                                parent: AdapterView<*>?,
                                                                view: View?,
                                                                position: Int,
                                                                id: Long
                                                            ) {
                                                                if (view != null) {
                                                                    val tv = view as TextView
                                                                    tv.setTextColor(
                                                                        ContextCompat.getColor(
                                                                            this@ZyzTuanDuiListActivity,
                                                                            R.color.page_title
                                                                        )
                                                                    )
                                                                    // -- 设置字体的大小
                                                                    tv.paint.textSize = UIUtil.sp2px(
                                                                        this@ZyzTuanDuiListActivity,
                                                                        14f
                                                                    )
                                                                }
                                                            }

                                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                                        })
                                                } else {
                                                    // The cast assumes children is an ArrayList; any
                                                    // other List type would throw ClassCastException
                                                    // here.
                                                    l3ListData =
                                                        bean.children as ArrayList<OrgTreeBean>
                                                    val streetDataStr3 = java.util.ArrayList<String>()
                                                    for (item in l3ListData!!) {
                                                        streetDataStr3.add(item.orgName)
                                                    }
                                                    streetDataStr3.add(0, "全部")

                                                    val spinner3 =
                                                        findViewById<AppCompatSpinner>(R.id.type3Spinner)
                                                    // Only this level-three listener changes the filter,
                                                    // and only when level two has children.
                                                    initSpinnerView(
                                                        spinner3,
                                                        streetDataStr3,
                                                        object : AdapterView.OnItemSelectedListener {
                                                            override fun onItemSelected(
                                                                parent: AdapterView<*>?,
                                                                view: View?,
                                                                position3: Int,
                                                                id: Long
                                                            ) {
                                                                if (view != null) {
                                                                    val tv = view as TextView
                                                                    tv.setTextColor(
                                                                        ContextCompat.getColor(
                                                                            this@ZyzTuanDuiListActivity,
                                                                            R.color.page_title
                                                                        )
                                                                    )
                                                                    // -- 设置字体的大小
                                                                    tv.paint.textSize = UIUtil.sp2px(
                                                                        this@ZyzTuanDuiListActivity,
                                                                        14f
                                                                    )
                                                                    // "全部" at level three filters on the level-two
                                                                    // organization, which is the shadowing bean from
                                                                    // above. Another position p picks l3ListData[p - 1];
                                                                    // for example, position 1 selects the first child.
                                                                    if (position3 == 0) {
                                                                        // 当前选择的
                                                                        parentId = bean.id
                                                                        refreshData()
                                                                    } else {
                                                                        val bean = l3ListData!![position3 - 1]
                                                                        parentId = bean.id
                                                                        refreshData()
                                                                    }
                                                                }
                                                            }

                                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                                        })
                                                } // if 三级
                                            } // if选择
                                        }
                                    }

                                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                                }) // initSpinnerView(2)
                        } // if 二级
                    } // if选择(1)
                } // if空(1)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }) // initSpinnerView(1)
    }

    /**
     * Attaches a new ArrayAdapter over the given list on each call, using street_spinner_item for
     * the closed view and the platform's simple dropdown layout for the open list. It then sets
     * the selection listener.
     */
    private fun initSpinnerView(
        spinner: AppCompatSpinner,
        streetStrList: ArrayList<String>,
        itemSelectedListener: AdapterView.OnItemSelectedListener
    ) {
        spinnerAdapter =
            ArrayAdapter<String>(this@ZyzTuanDuiListActivity, R.layout.street_spinner_item, streetStrList)
        spinnerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerAdapter
        // The Spinner API takes this offset in pixels, so the dropdown opens 100 px below the
        // spinner on every screen density.
        spinner.dropDownVerticalOffset = 100
        // The listener is set after the adapter, so each rebuild of a level puts both the new
        // entries and the new listener in place together.
        spinner.onItemSelectedListener = itemSelectedListener
    }
}
