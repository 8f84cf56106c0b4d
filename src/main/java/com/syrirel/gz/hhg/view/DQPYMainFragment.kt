/*
 * Shows either a login prompt or a three-tab pager, depending on the auto-login flag in
 * LocalCache. The flag is checked on every resume. The root view is cached in currView, and the
 * base class sets the title in onViewCreated. The pager and its pages are built lazily in
 * onResume, only when the pager has no adapter yet. So after a user logs in and comes back, the
 * next resume swaps the visible layouts and builds the tabs once.
 */
package com.syrirel.gz.hhg.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.android.utils.XUtils
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseFragment
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.DzzFragment
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.MsgRemindFragment
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.ShykFragment
import com.syrirel.gz.hhg.view.login.LoginActivity

/**
 * 党旗飘扬：
 * a. 三会一课、
 * b. 党组织、
 * c. 消息提醒
 */
class DQPYMainFragment : AppTitleBaseFragment() {

    /**
     * Cached root view. It is inflated only while null, so the pager keeps its adapter across view
     * recreation.
     */
    private var currView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (currView == null) {
            currView = inflater.inflate(R.layout.dqpy_fragment_main, container, false)
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewTitle(view, "党旗飘扬")
    }

    override fun onResume() {
        super.onResume()

        // Read on each resume, so returning from LoginActivity with the flag now set switches this
        // screen to the data view.
        val isAutoLogin = LocalCache.getAutoLogin();
        if (isAutoLogin) {
            requireView().findViewById<RelativeLayout>(R.id.noLoginView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.dataView).visibility = View.VISIBLE

            // Builds the adapter and page fragments once, the first time the data view is shown
            // while logged in.
            if (requireView().findViewById<ViewPager>(R.id.viewPager).adapter == null) {
                initView()
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.noLoginView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.dataView).visibility = View.GONE

            // Set on every resume while logged out. Each call replaces the previous listener
            // instead of adding another.
            requireView().findViewById<TextView>(R.id.gotoLoginBtn).setOnClickListener {
                XUtils.intent().openActivity(activity as Activity, LoginActivity::class.java).start()
            }
        }
    }

    private fun initView() {

        initTab(
            requireView().findViewById<ScrollTab>(R.id.stabTab),
            requireView().findViewById<ViewPager>(R.id.viewPager),
            listOf("三会一课", "党组织", "消息提醒")
        )
    }

    /**
     * The three fragments are added in the same order as titles, so tab i shows fragmentList[i].
     */
    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        // 添加页内容
        val fragmentList: MutableList<Fragment> = java.util.ArrayList<Fragment>()

        fragmentList.add(ShykFragment())
        fragmentList.add(DzzFragment())
        fragmentList.add(MsgRemindFragment())

        val adapter =
            object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragmentList.size
                }

                override fun getItem(arg0: Int): Fragment {
                    return fragmentList[arg0]
                }
            }
        // Keeps one page on each side of the current one. With three pages, all of them stay alive
        // while the middle tab is shown.
        viewPager.offscreenPageLimit = 1;
        viewPager.adapter = adapter

        stabTab.setTitles(titles)
        stabTab.viewPager = viewPager
        // A tab tap scrolls the pager to that index with animation.
        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(i: Int, titleLayout: View?) {
                viewPager.setCurrentItem(i, true)
            }
        })
    }
}
