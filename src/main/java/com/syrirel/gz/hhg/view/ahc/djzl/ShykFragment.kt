/*
 * Links a horizontal strip of four status labels to a ViewPager that holds one ShykTableFragment
 * for each status. A tap on a label sets the pager page, and a swipe sets the label adapter's
 * curPosition, so both always show the same index. The label list and the fragment list must stay
 * in the same order for this to hold. Setup runs only on the first inflation, because the root
 * view is cached.
 */
package com.syrirel.gz.hhg.view.ahc.djzl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.syrirel.gz.comm.view.SimpleFragmentPagerAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.ahc.djzl.shyk.ShykTableFragment
import com.syrirel.gz.hhg.view.ahc.djzl.shyk.ShykTagAdapter

import kotlinx.android.synthetic.main.shyk_fragment.*

class ShykFragment : Fragment() {

    private var rootView: View? = null
    private var isInit: Boolean = false

    private var tabList: MutableList<Fragment> = ArrayList()
    private var shykTagAdapter: ShykTagAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.shyk_fragment, container, false)
        } else {
            isInit = false
        }
        return rootView
    }

    // Skipped when onCreateView returns the cached rootView, so listeners are never added to the
    // pager a second time.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isInit) {
            initView()
            initListener()
        }
    }

    private fun initView() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = mLayoutManager
        shykTagAdapter = ShykTagAdapter(context)
        recyclerView.adapter = shykTagAdapter

        // Index i here must match the i-th fragment added in initTab, since both sides move by
        // position alone.
        val list = listOf("全部", "未开始", "进行中", "已结束")
        shykTagAdapter!!.setData(list)

        this.initTab()
    }

    private fun initListener() {
        shykTagAdapter!!.setOnTabListClickListener(object : ShykTagAdapter.OnTabListClickListener {
            override fun onTabClick(position: Int, entity: Any?) {
                // Both curPosition and the pager page are set. The pager's onPageSelected then
                // sets curPosition to the same value again.
                shykTagAdapter!!.curPosition = position

                shykViewPager.currentItem = position
            }
        })

        // viewPapper 切换
        shykViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                shykTagAdapter!!.curPosition = position
            }
        })
    }

    // Each page gets its status filter through newInstance: one page takes the value "all" and the
    // others each take a status code. This builds its own fragment list and does not fill the
    // tabList field.
    private fun initTab() {
        val tabList = ArrayList<Fragment>()
        tabList.add(ShykTableFragment.newInstance("all"))

        tabList.add(ShykTableFragment.newInstance("WKS"))
        tabList.add(ShykTableFragment.newInstance("JXZ"))
        tabList.add(ShykTableFragment.newInstance("YJS"))

        val fragmentPagerAdapter = SimpleFragmentPagerAdapter(childFragmentManager, tabList)

        shykViewPager.adapter = fragmentPagerAdapter

        shykViewPager.currentItem = 0
        // With the limit equal to the page count, all four fragments stay alive, so moving between
        // labels does not rebuild a page.
        shykViewPager.offscreenPageLimit = tabList.size
    }
}
