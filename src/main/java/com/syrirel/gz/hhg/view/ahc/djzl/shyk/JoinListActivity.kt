/*
 * Shows attendance for one id as four tabs: titles are built from counts passed as intent extras,
 * and each tab is a JoinTabFragment for the same id with its own type code, paged by a ViewPager
 * tied to a ScrollTab.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

/**
 * 参会情况
 */

class JoinListActivity : AppTitleBaseActivity() {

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

        // All values come from the starting intent; a missing count shows as the text null in its
        // title, since Kotlin string concatenation turns null into "null".
        id_2 = intent.getStringExtra("id")
        personSum = intent.getStringExtra("personSum")
        leaveSum = intent.getStringExtra("leaveSum")
        noSignninSum = intent.getStringExtra("noSignninSum")
        signninSum = intent.getStringExtra("signninSum")


        val stabTab: ScrollTab = findViewById(R.id.stabTab)
        val viewPager: ViewPager = findViewById(R.id.viewPager)
        // Title order must match the fragment order in initTab, as both are indexed by tab
        // position.
        val titles = listOf(
            "全部(" + personSum + "人)",
            "已请假(" + leaveSum + "人)",
            "未签到(" + noSignninSum + "人)",
            "已签到(" + signninSum + "人)"
        )//数据

        initTab(stabTab, viewPager, titles)
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        // The type codes run 0, 1, 4, 3, so list position, not code value, decides which title
        // each page gets.
        val list: MutableList<Fragment> = java.util.ArrayList()

        // tab切换
        list.add(JoinTabFragment.newInstance("0",id_2))
        list.add(JoinTabFragment.newInstance("1",id_2))
        list.add(JoinTabFragment.newInstance("4",id_2))
        list.add(JoinTabFragment.newInstance("3",id_2))

        // Fragments are created up front, and getItem hands back those same instances by position.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(p0: Int): Fragment {
                return list[p0]
            }
        }

        stabTab.setTitles(titles) //设置标题
        stabTab.setViewPager(viewPager)

        // With four pages, a limit of 4 keeps every page alive once created instead of destroying
        // its view when off screen.
        viewPager.setOffscreenPageLimit(4)

        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, view: View?) {
                viewPager.setCurrentItem(position, true)
            }
        })
    }
}
