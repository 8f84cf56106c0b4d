/*
 * Shows a sign-in page and a sign-in list as two fragments in a NoScrollViewPage, with a pair of
 * tab headers above it. Tapping a header calls setCurrentItem. The page-change listener then
 * recolours the header text and underline, so the tab styling follows the pager rather than the
 * click. The adapter is set in initView before the header listeners are attached, so clicks always
 * have pages to select. The "meetingInfo" extra is read into a field in onCreate.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.tab.widget.NoScrollViewPage
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.MeetingEntity
import com.syrirel.gz.hhg.view.ahc.meeting.fragment.MeetingSignInFragment
import com.syrirel.gz.hhg.view.ahc.meeting.fragment.MeetingSignInListFragment

class MeetingKaoQingActivity : AppTitleBaseActivity(), View.OnClickListener {
    /**
     * The caller must pass a MeetingEntity under "meetingInfo", because the cast in onCreate
     * throws when the extra is absent.
     */
    var meetingInfo: MeetingEntity? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_zyz_kaoqing;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("会议签到")

        meetingInfo = intent.getSerializableExtra("meetingInfo") as MeetingEntity
        initView();
        initListener()
    }

    private fun initView() {
        // List order fixes the page index. Index 0 is MeetingSignInFragment and index 1 is
        // MeetingSignInListFragment, which lines up with tab01/tab02 and with the branches in
        // onPageSelected.
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MeetingSignInFragment())
        fragmentList.add(MeetingSignInListFragment())

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED. The
        // other page's fragment stays at most STARTED.
        val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // Returns the same pre-built instances. The adapter calls this only when the fragment
            // for a position is not already in the fragment manager.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        // viewPager
        findViewById<NoScrollViewPage>(R.id.viewPager).setOffscreenPageLimit(fragmentList.size - 1);
        // The offscreen limit set just above is size - 1 = 1, so both pages stay attached.
        // Switching tabs then does not rebuild the other page's view.
        findViewById<NoScrollViewPage>(R.id.viewPager).setAdapter(pagerAdapter);
        findViewById<NoScrollViewPage>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // Required by OnPageChangeListener. Scroll progress is not used.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Index 0 gives tab01 the page_title text colour and a theme_color underline, and dims
            // tab02 to page_sub with a transparent line. Index 1 swaps the two. Any other index
            // changes nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<TextView>(R.id.tab01Txt).setTextColor(
                            ContextCompat.getColor(
                                this@MeetingKaoQingActivity,
                                R.color.page_title
                            )
                        );
                        findViewById<View>(R.id.tab01Line).setBackgroundResource(R.color.theme_color);

                        findViewById<TextView>(R.id.tab02Txt).setTextColor(
                            ContextCompat.getColor(
                                this@MeetingKaoQingActivity,
                                R.color.page_sub
                            )
                        );
                        findViewById<View>(R.id.tab02Line).setBackgroundResource(R.color.transparent);
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tab01Txt).setTextColor(
                            ContextCompat.getColor(
                                this@MeetingKaoQingActivity,
                                R.color.page_sub
                            )
                        );
                        findViewById<View>(R.id.tab01Line).setBackgroundResource(R.color.transparent);

                        findViewById<TextView>(R.id.tab02Txt).setTextColor(
                            ContextCompat.getColor(
                                this@MeetingKaoQingActivity,
                                R.color.page_title
                            )
                        );
                        findViewById<View>(R.id.tab02Line).setBackgroundResource(R.color.theme_color);
                    }
                    else -> {}
                }
            }

            // Required by the interface. Scroll state is not used.
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initListener() {
        // 标题
        findViewById<LinearLayout>(R.id.tab01View).setOnClickListener(this);
        // Both headers share this activity as their listener. onClick tells them apart by
        // comparing the clicked view with each header.
        findViewById<LinearLayout>(R.id.tab02View).setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.tab01View)) {
            // Passing true animates the move. The styling change happens in onPageSelected, not
            // here.
            this@MeetingKaoQingActivity.findViewById<NoScrollViewPage>(R.id.viewPager).setCurrentItem(
                0,
                true
            )

        } else if (v == findViewById<LinearLayout>(R.id.tab02View)) {
            this@MeetingKaoQingActivity.findViewById<NoScrollViewPage>(R.id.viewPager).setCurrentItem(
                1,
                true
            )
        }
    }

}
