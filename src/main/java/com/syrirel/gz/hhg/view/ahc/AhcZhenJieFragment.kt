/*
 * Shows a horizontal strip of township tabs above a ViewPager that holds one ZhenJieTableFragment
 * per township, and keeps the strip and the pager in step. ZhenJiePresenter is created in onCreate
 * with this fragment as its AndroidView. It is asked for data on the first onResume of each view
 * lifetime and answers through loadComplete, which fills the tab adapter and builds the pages. The
 * root view is inflated once and cached, and isInit is true only on that first inflation, so the
 * RecyclerView setup and the listeners are attached once. lastCur records the last selected tab,
 * so scrollTab can tell which way the selection moved and onPageSelected can skip a repeated
 * scroll.
 */
package com.syrirel.gz.hhg.view.ahc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.SimpleFragmentPagerAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.zhenjie.TownShipEntity
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieEntity
import com.syrirel.gz.hhg.view.ahc.zhenjie.ZhenJieSelectAdapter
import com.syrirel.gz.hhg.view.ahc.zhenjie.ZhenJieTableFragment
import com.syrirel.gz.hhg.viewModel.ZhenJiePresenter
import kotlinx.android.synthetic.main.zwfw_zhenjie_fragment.*

/**
 * 镇街Fragment
 */
class AhcZhenJieFragment : Fragment(), AndroidView {

    private var rootView: View? = null

    private var zhenJiePresenter: ZhenJiePresenter? = null

    private var zhenJieSelectAdapter: ZhenJieSelectAdapter? = null

    // Guards initView and initListener so a reused root view does not get a second page-change
    // listener.
    private var isInit = false

    /**
     * 第一次请求服务器
     */
    private var isLoaded = false

    private var tabList: MutableList<Fragment> = mutableListOf()
    // Index of the tab last scrolled to; a new position is compared with it to decide which
    // neighbour to reveal.
    private var lastCur = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    /**
     * 第一步
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.zwfw_zhenjie_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    /**
     * 第二步,一般在onViewCreated中初始化
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isInit) {
            initView()

            initListener()
        }
    }

    private fun init() {
        // Built in onCreate with this.context, before any view exists, so loadComplete can fill it
        // once data arrives.
        zhenJieSelectAdapter =
            ZhenJieSelectAdapter(
                this.context)

        zhenJiePresenter =
            ZhenJiePresenter(this)
    }

    private fun initView() {

        val linearLayoutManager = LinearLayoutManager(this.context)
        // 设置为RecyclerView为水平方向
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL


        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = zhenJieSelectAdapter
    }

    /**
     * 添加事件监听器
     */
    private fun initListener() {

        zhenJieSelectAdapter!!.setOnTabListClickListener(object : ZhenJieSelectAdapter.OnTabListClickListener {
            override fun onTabClick(position: Int, obj: Any?) {
                zhenJieSelectAdapter!!.setCurPosition(position)

                scrollTab(position)

                // Changing the page fires onPageSelected with the same position, but scrollTab has
                // already set lastCur to it, so that callback does not scroll again.
                viewPager.currentItem = position//内容页切换
            }
        })

        // 设置ViewPager切换监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                zhenJieSelectAdapter!!.setCurPosition(i)
                // Scrolls only for swipes and other page changes that did not already go through
                // scrollTab.
                if (i != lastCur) {
                    scrollTab(i)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
    }

    private fun scrollTab(position: Int) {
        // Moving right scrolls to the next tab so it is visible, and moving left scrolls to the
        // previous one. For example, from lastCur 2, choosing 5 scrolls to 6, choosing 1 scrolls
        // to 0, and choosing 0 scrolls to 0.
        if (position > lastCur) {//当前选择位置>上一次被选中的位置(滑向右边)
            recyclerView.scrollToPosition(position + 1)//设置当前选中项在屏幕中最后一个可见项
        } else if (position >= 1) {
            recyclerView.scrollToPosition(position - 1)
        } else {
            recyclerView.scrollToPosition(position)
        }
        lastCur = position
    }

    private fun initTab(data: MutableList<TownShipEntity>) {
        // Clears the old pages first so a reload replaces them instead of appending to them.
        tabList.clear()
        for (entity in data) {
            tabList.add(ZhenJieTableFragment.newInstance(entity.id))
        }

        val adapter = SimpleFragmentPagerAdapter(
            childFragmentManager,
            tabList)
        viewPager.adapter = adapter
        viewPager.currentItem = 0
        // Keeps every page alive, so each township fragment is created once and not rebuilt on
        // swipe.
        viewPager.offscreenPageLimit = tabList.size//每个fragment会被缓存
    }

    override fun loadComplete(resultData: Any?) {
        // Unchecked cast of the presenter's result; an empty township list leaves the tabs and
        // pages as they were.
        val resultInfo = resultData as ResultInfo<ZhenJieEntity>
        val dataList = resultInfo.data.townshipList
        if (dataList.size > 0) {
            zhenJieSelectAdapter!!.setData(dataList)

            initTab(dataList)
        }
    }

    override fun showTip(msg: String?) {
    }

    override fun loadingShow() {
    }

    override fun loadingDismiss() {
    }

    override fun onResume() {
        super.onResume()

        // Requests data once per view lifetime; onDestroyView clears the flag so a recreated view
        // loads again.
        if (!isLoaded) {
            val bizVo = MainPageVo(3)

            zhenJiePresenter!!.loadZhenJieData(bizVo)

            isLoaded = true
        }
    }

    /**
     * 第四步
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }
}
