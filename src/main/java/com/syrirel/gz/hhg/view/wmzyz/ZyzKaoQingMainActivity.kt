/*
 * Shows two fragments in a swipeable pager, with two tab views above it that act as the page
 * switcher. The activity reads an id and a config list from the launching intent, then builds the
 * pager and wires the tab clicks. Clicking a tab only moves the pager. The pager's page-change
 * callback is the one place that recolours the tab text and underline, so the highlight follows
 * both swipes and clicks.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.ZyzConfigDTOListBean
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzSignInListFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzSignInMainFragment

import kotlinx.android.synthetic.main.activity_zyz_kaoqing.*

/**
 * 活动签到（志愿者考情）
 */
class ZyzKaoQingMainActivity : AppTitleBaseActivity(), View.OnClickListener {

    // Filled from the "activityId" intent extra in onCreate and kept as a public field on the
    // activity.
    var activityId: String? = null
    // Filled from the "configTimeList" intent extra in onCreate and held alongside activityId for
    // the life of the activity.
    var configTimeList: ArrayList<ZyzConfigDTOListBean>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_zyz_kaoqing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("活动签到")

        // Both extras are read before initView and initListener, so the fields are already set
        // when the pager and its fragments are attached.
        activityId = intent.getSerializableExtra("activityId") as String
        configTimeList = intent.getSerializableExtra("configTimeList") as ArrayList<ZyzConfigDTOListBean>
        initView()
        initListener()
    }

    private fun initView() {
        // The order of this list fixes the page indices. Index 0 pairs with the tab01 views and
        // index 1 with the tab02 views, matching the cases in onPageSelected and onClick.
        val list = ArrayList<Fragment>()
        list.add(ZyzSignInMainFragment())
        list.add(ZyzSignInListFragment())

        val fragmentPagerAdapter: FragmentPagerAdapter =
            object : FragmentPagerAdapter(this.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getItem(position: Int): Fragment {
                    return list.get(position)
                }
            }
        // With two fragments this is 2 - 1 = 1, so the page not on screen stays alive and is not
        // rebuilt when the user switches back.
        viewPager.offscreenPageLimit = list.size - 1
        viewPager.setAdapter(fragmentPagerAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only positions 0 and 1 are handled. The selected tab gets the page_title text colour
            // and a theme_color underline, and the other tab gets page_sub text and a transparent
            // underline.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tab01Txt.setTextColor(ContextCompat.getColor(this@ZyzKaoQingMainActivity, R.color.page_title))
                        tab01Line.setBackgroundResource(R.color.theme_color)

                        tab02Txt.setTextColor(ContextCompat.getColor(this@ZyzKaoQingMainActivity, R.color.page_sub))
                        tab02Line.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        tab01Txt.setTextColor(ContextCompat.getColor(this@ZyzKaoQingMainActivity, R.color.page_sub))
                        tab01Line.setBackgroundResource(R.color.transparent)

                        tab02Txt.setTextColor(ContextCompat.getColor(this@ZyzKaoQingMainActivity, R.color.page_title))
                        tab02Line.setBackgroundResource(R.color.theme_color)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

    private fun initListener() {
        tab01View.setOnClickListener(this)
        tab02View.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == tab01View -> {
                // The click only changes the pager page. The recolouring comes from the resulting
                // onPageSelected call.
                viewPager.setCurrentItem(0, true)
            }
            v == tab02View -> {
                viewPager.setCurrentItem(1, true)
            }
        }
    }

}
