/*
 * Shows a titled screen whose four tabs host, in order, a red-bean ledger list, a points ledger
 * list, an exchange/donation page and a "文明超市" page, each in a ViewPager driven by a ScrollTab
 * strip. onCreate reads the starting tab from the intent, fires a points query through its own
 * ZiYuanZheViewModel and then builds the tabs. Tab titles and fragments are paired by list
 * position. ScrollTab selections move the pager, and ScrollTab is also bound to the pager so that
 * it can follow swipes.
 */
package com.syrirel.gz.hhg.view.hongdou

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.WMCSMainFragment
import com.syrirel.gz.hhg.model.domain.JiFenVo
import com.syrirel.gz.hhg.view.hongdou.fragment.HongDouRecordForMeListFragment
import com.syrirel.gz.hhg.view.hongdou.fragment.JiFenDuiHuanFragment
import com.syrirel.gz.hhg.view.hongdou.fragment.JiFenRecordForMeListFragment
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.hong_dou_main_activity.*

class HongDouMainActivity : AppTitleBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.hong_dou_main_activity;
    }

    // Created directly in onCreate, not obtained through a ViewModelProvider, so a fresh instance
    // is made on every onCreate.
    private lateinit var ziYuanZheVM: ZiYuanZheViewModel


    // Starting tab position from the "index" intent extra, 0 when absent. It is passed to
    // ScrollTab, so a valid value is 0 to 3 for the four tabs built here.
    var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("红豆/积分")

        index = intent.getIntExtra("index", 0)
        ziYuanZheVM = ZiYuanZheViewModel()

        val jiFenVo = JiFenVo()
        // The query is sent with an empty JiFenVo, and nothing in this class reads its result.
        ziYuanZheVM.queryJiFenInfo(jiFenVo)

        initTabView()

    }


    private fun initTabView() {

        // Both lists must have equal length and matching order: the adapter counts fragments while
        // ScrollTab shows titles, so a mismatch would misalign tabs and pages.
        initTab(
            listOf(
                "红豆账单", "积分账单", "兑换/捐赠", "文明超市"
            ), listOf(
                HongDouRecordForMeListFragment(),

                JiFenRecordForMeListFragment(),

                JiFenDuiHuanFragment(),

                WMCSMainFragment()

            )
        )

    }


    // Fragments are created once by the caller, and getItem hands back those same instances rather
    // than building new ones.
    private fun initTab(titles: List<String>, fragments: List<Fragment>) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, while
        // off-screen pages are held at STARTED.
        val adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        //ScrollTab组件的调用
        viewPager.offscreenPageLimit = titles.size - 1
        // offscreenPageLimit is titles.size - 1, which is 3 for four tabs, so every page stays
        // created once visited and swiping never destroys a neighbour's view.
        viewPager.adapter = adapter

        scrollTab.setTitles(titles, index)
        scrollTab.setViewPager(viewPager)
        scrollTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(position: Int, scrollTabView: View?) {
                // The page change uses smooth scrolling so that tab taps animate like swipes.
                viewPager.setCurrentItem(position, true)
            }
        })
    }


}
