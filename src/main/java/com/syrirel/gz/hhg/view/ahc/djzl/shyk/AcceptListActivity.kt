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
 * 接收情况
 */

class AcceptListActivity : AppTitleBaseActivity() {

    private var id_2: String? = ""
    private var personSum: String? = ""
    private var readSum: String? = ""
    private var noReadSum: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_accept_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("接收情况")

        initView()
    }


    private fun initView() {

        id_2 = intent.getStringExtra("id")
        personSum = intent.getStringExtra("personSum")
        readSum = intent.getStringExtra("readSum")
        noReadSum = intent.getStringExtra("noReadSum")


        val stabTab: ScrollTab = findViewById(R.id.stabTab)
        val viewPager: ViewPager = findViewById(R.id.viewPager)
        // Titles pair with the fragments in initTab by position, so reordering one list needs the
        // same change in the other. A null extra is concatenated as the text "null".
        val titles = listOf("参加人员(" + personSum + "人)", "未读(" + readSum + "人)", "已读(" + noReadSum + "人)")//数据

        initTab(stabTab, viewPager, titles)
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        // Fragments are built once and held here. getItem returns these same instances, so a pager
        // position is a direct index into this list.
        val list: MutableList<Fragment> = ArrayList()

        // tab切换
        // 类型 为空，全部,为WD,未读,为YD,已读
        list.add(AcceptTabFragment.newInstance("",id_2))
        list.add(AcceptTabFragment.newInstance("WD",id_2))
        list.add(AcceptTabFragment.newInstance("YD",id_2))

        //数据适配器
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

        // A limit of 4 covers all three pages, so once created every tab keeps its fragment and
        // its loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(4)

        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, view: View?) {
                viewPager.setCurrentItem(position, true)
            }
        })
    }
}
