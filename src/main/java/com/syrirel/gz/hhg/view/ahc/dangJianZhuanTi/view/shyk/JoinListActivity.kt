/*
 * Hosts four tabs of attendee lists for one meeting, each a JoinTabFragment in a ViewPager linked
 * to a ScrollTab. It reads the meeting id, a starting tab index and four head counts from the
 * launching Intent. It builds the tab titles from the counts and pairs each title, by position,
 * with a fragment that filters by a type code.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

class JoinListActivity : AppTitleBaseActivity() {

    private var index = 0

    private var id_2: String? = ""
    private var personSum: String? = ""
    private var leaveSum: String? = ""
    private var noSignninSum: String? = ""
    private var signninSum: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_accept_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("参会情况")

        initView()
    }

    private fun initView() {
        // index defaults to 0; a missing count extra stays null, and the string template prints it
        // as "null" in its title.
        index = intent.getIntExtra("index", 0)
        id_2 = intent.getStringExtra("id")

        personSum = intent.getStringExtra("personSum")
        leaveSum = intent.getStringExtra("leaveSum")
        noSignninSum = intent.getStringExtra("noSignninSum")
        signninSum = intent.getStringExtra("signninSum")

        initTab(findViewById(R.id.stabTab), findViewById(R.id.viewPager), listOf("全部(${personSum}人)", "已请假(${leaveSum}人)", "未签到(${noSignninSum}人)", "已签到(${signninSum}人)"))
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        // One fragment per tab title, in the same order as the titles
        val list: List<Fragment> = mutableListOf(JoinTabFragment.newInstance("0", id_2),
                JoinTabFragment.newInstance("1", id_2),
                JoinTabFragment.newInstance("4", id_2),
                JoinTabFragment.newInstance("3", id_2))
        // getItem hands out the pre-built instances, so a position always maps to the same
        // fragment and type code.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(p0: Int): Fragment {
                return list[p0]
            }
        }

        stabTab.setTitles(titles, index)
        stabTab.setViewPager(viewPager)
        // ViewPager keeps this many pages on each side of the current one; with four pages the
        // farthest is 3 away, so all four stay created.
        viewPager.offscreenPageLimit = 4

        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(index: Int, view: View?) {
                // Tapping a tab moves the pager to that position with a smooth scroll.
                viewPager.setCurrentItem(index, true)
            }
        })
    }
}
