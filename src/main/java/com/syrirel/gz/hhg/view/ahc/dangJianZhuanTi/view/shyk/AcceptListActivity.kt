package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

class AcceptListActivity : AppTitleBaseActivity() {

    private var index = 0
    private var id: String? = ""
    private var personSum: String? = ""
    private var readSum: String? = ""
    private var noReadSum: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("接收情况")
        initView()
    }


    private fun initView() {

        index = intent.getIntExtra("index", 0)
        id = intent.getStringExtra("id")

        personSum = intent.getStringExtra("personSum")

        readSum = intent.getStringExtra("readSum")

        noReadSum = intent.getStringExtra("noReadSum")

        val stabTab: ScrollTab = findViewById(R.id.stabTab)
        val viewPager: ViewPager = findViewById(R.id.viewPager)

        initTab(
            stabTab,
            viewPager,
            listOf(
                "参加人员(${personSum}人)",
                "未读(${noReadSum}人)",
                "已读(${readSum}人)"
            )
        )
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        val fModels: MutableList<Fragment> = ArrayList<Fragment>()
        fModels.add(
            AcceptTabFragment.newInstance(
                "",
                id
            )
        )
        fModels.add(
            AcceptTabFragment.newInstance(
                "WD",
                id
            )
        )
        fModels.add(
            AcceptTabFragment.newInstance(
                "YD",
                id
            )
        )

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fModels.size
            }

            override fun getItem(position: Int): Fragment {
                return fModels.get(position)
            }
        }

        stabTab.setTitles(titles, index)
        stabTab.setViewPager(viewPager)
        viewPager.offscreenPageLimit = 4
        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, view: View?) {
                viewPager.setCurrentItem(position, true)
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_accept_list
    }
}
