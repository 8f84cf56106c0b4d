/*
 * Hosts four tab fragments in a ViewPager driven by a ScrollTab. Tab titles and pages are matched
 * by index.
 */
package com.syrirel.gz.hhg.view.ahc.djzl

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

import androidx.fragment.app.Fragment

class DjzlListActivity : AppTitleBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        val stabTab = findViewById<ScrollTab>(R.id.stabTab)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        // The order must match the fragment list built in initTab, since tab n selects page n.
        val titles = listOf("三会一课", "党组织", "消息提醒", "我的三会一课")

        initTab(stabTab, viewPager, titles)
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        val list = ArrayList<Fragment>()
        list.add(ShykFragment())
        list.add(DzzFragment())
        list.add(MsgRemindFragment()) // 消息提醒
        list.add(MineShykFragment())

        // With this behavior only the visible page reaches RESUMED; the others stop at STARTED, so
        // onResume-based loading runs when a page is shown.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(arg0: Int): Fragment {
                return list[arg0]
            }

            override fun getCount(): Int {
                return list.size
            }
        }

        stabTab.setTitles(titles)
        stabTab.setViewPager(viewPager)
        // A limit equal to the page count keeps all four fragments attached, so their cached views
        // are not torn down on swipes.
        viewPager.offscreenPageLimit = titles.size
        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, textView: View?) {
                viewPager.setCurrentItem(position, true)
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_djzl_list
    }
}
