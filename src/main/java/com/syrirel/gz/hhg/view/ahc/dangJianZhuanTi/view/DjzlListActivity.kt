/*
 * Shows a screen titled "党建专题" whose three tab pages are three fragments in a ViewPager, driven by
 * a ScrollTab. The tab titles and the fragment list are parallel lists, so tab index i selects
 * page i. Selecting a tab scrolls the pager to that page.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welnevan.android.utils.XUtils
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

class DjzlListActivity : AppTitleBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_djzl_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("党建专题")

        initView()
    }

    private fun initView() {
        val stabTab = findViewById<ScrollTab>(R.id.stabTab)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The order must match the fragments added in initTab: the first title labels
        // ShykFragment, the second DzzFragment and the third MsgRemindFragment.
        val titles = listOf("三会一课", "党组织", "消息提醒")
        initTab(stabTab,viewPager,titles)
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        // Fragments
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(ShykFragment())
        fragmentList.add(DzzFragment())
        fragmentList.add(MsgRemindFragment())

        // 适配器
        class PageAdapter(fm: FragmentManager?) :
            FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                // Reads the fragmentList captured from initTab, which is filled once with three
                // entries and never changed.
                return fragmentList!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList!![position]
            }
        }

        viewPager.adapter = PageAdapter(supportFragmentManager)
        // 设置标题
        stabTab.setTitles(titles)
        stabTab.setViewPager(viewPager)
        // With three pages and a limit of 3, every page stays attached once created.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, so onResume in a
        // page runs each time its tab becomes current.
        viewPager.offscreenPageLimit = titles.size

        // 设置事件
        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(index: Int, view: View) {
                // The second argument animates the scroll to the selected page.
                viewPager.setCurrentItem(index, true)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        XUtils.page().removeActivity(this)
    }
}
