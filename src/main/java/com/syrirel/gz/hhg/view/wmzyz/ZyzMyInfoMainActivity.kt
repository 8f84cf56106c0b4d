/*
 * Hosts five fragments in a pager whose labels come from a scrollable tab strip. initTabView
 * builds two parallel lists, one of titles and one of fragments, and initTab binds them. Because
 * the page at index i is labelled by title i, both lists must keep the same order and length. Tab
 * taps move the pager with a smooth scroll, and setViewPager links the strip to the pager.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.DQPYMainFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzBangWoByMeListFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzHuoDongByMeListFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzTuanDuiByMeListFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzWoDeDangAnFragment

import kotlinx.android.synthetic.main.zyz_my_info_main_activity.*

class ZyzMyInfoMainActivity : AppTitleBaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.zyz_my_info_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("志愿服务")

        initTabView()
    }

    private fun initTabView() {
        // Title i labels fragment i in the list below, so reordering one list means reordering the
        // other.
        val testTitles = listOf("来帮我", "团队", "活动", "档案", "勋章")

        val testList = listOf(
                ZyzBangWoByMeListFragment(), // 来帮我
                ZyzTuanDuiByMeListFragment(), // 团队
                ZyzHuoDongByMeListFragment(), // 活动
                ZyzWoDeDangAnFragment(), // 档案
                DQPYMainFragment() // 勋章

        )

        initTab(testTitles, testList)
    }

    private fun initTab(titles: List<String>, fragments: List<Fragment>) {
        val fragmentPagerAdapter: FragmentPagerAdapter =
                object : FragmentPagerAdapter(this.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getCount(): Int {
                        return fragments.size
                    }

                    override fun getItem(position: Int): Fragment {
                        return fragments[position]
                    }
                }

        // This count comes from the titles but applies to the fragments: 5 - 1 = 4, so all five
        // pages stay alive once created. It holds only while both lists have the same size.
        viewPager.offscreenPageLimit = titles.size - 1
        viewPager.adapter = fragmentPagerAdapter

        scrollTab.setTitles(titles)
        scrollTab.setViewPager(viewPager)

        // When a tab changes, the pager moves to the same index with a smooth scroll.
        scrollTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, view: View) {
                viewPager.setCurrentItem(position, true)
            }
        })

    }

}
