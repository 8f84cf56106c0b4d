/*
 * Shows five content pages in a ViewPager with a ScrollTab strip above them, and opens the news
 * search screen when the search row is tapped. The root view is inflated once and kept in
 * currView, so later onCreateView calls hand back the same view. onViewCreated sets the click
 * listener first and then builds the pages. Tab taps move the pager, and the pager's scroll
 * callback stores its position in page. The back-key handler installed in onResume reads page to
 * decide whether to jump back to the first tab.
 */
package com.syrirel.gz.hhg.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.android.utils.XUtils
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.ahc.AhcBuMenFragment
import com.syrirel.gz.hhg.view.ahc.AhcTuiJianFragment
import com.syrirel.gz.hhg.view.ahc.AhcXinWenFragment
import com.syrirel.gz.hhg.view.ahc.AhcZhenJieFragment
import com.syrirel.gz.hhg.view.ahc.search.SearchXinWenActivity

class AHCMainFragment : Fragment(), View.OnClickListener {

    /**
     * Cached root view. It is inflated only while null, so a recreated view hierarchy reuses the
     * same object.
     */
    private var currView: View? = null

    /**
     * Last position reported by onPageScrolled. It is 0 until the pager first scrolls, and it is
     * read only by the back-key handler.
     */
    private var page = 0;

    /**
     * Request code that onActivityResult checks before it reads the channelUpdated extra.
     */
    private val channelEditCode: Int = 100

    // 页标题
    private val titles: List<String> = listOf("推荐", "新闻", "曝光台", "镇街", "部门")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (null == currView) {
            currView = inflater.inflate(R.layout.ahc_fragment_main, container, false)
        }
        return currView
    }

    override fun onClick(v: View?) {
        // Compares object identity with the search row looked up in the current root view, so no
        // other clicked view opens the search activity.
        if (v == requireView().findViewById<LinearLayout>(R.id.searchView)) {
            XUtils.intent().openActivity(
                activity as Activity, SearchXinWenActivity::class.java
            ).start()

        }

    }

    /**
     * Relies on requireView, so it can only run once the view exists, which is why onViewCreated
     * calls it.
     */
    private fun setClickListener() {
        requireView().findViewById<LinearLayout>(R.id.searchView)
            .setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListener();
        showView();
    }

    private fun showView() {
        // 添加页内容
        val fragments: MutableList<Fragment> = ArrayList()
        // The order of these adds must match the order of titles: the pager shows fragments[i]
        // under titles[i].
        fragments.add(AhcTuiJianFragment())
        fragments.add(AhcXinWenFragment())
        fragments.add(FreePhotosListFragment())
        fragments.add(AhcZhenJieFragment())
        fragments.add(AhcBuMenFragment())

        initTab(titles, fragments)
    }

    private fun initTab(titles: List<String>, fragments: List<Fragment>) {
        // The adapter returns instances already held in the list instead of creating them on
        // demand. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches
        // the resumed state.
        val adapter =
            object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(arg0: Int): Fragment {
                    return fragments[arg0]
                }
            }
        // With five titles this is 3, so up to three pages on each side of the current one stay
        // alive instead of being destroyed.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = titles.size - 2;
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<ScrollTab>(R.id.scrollTab).setTitles(titles)
        requireView().findViewById<ScrollTab>(R.id.scrollTab).viewPager =
            requireView().findViewById<ViewPager>(R.id.viewPager)
        // A tab tap scrolls the pager to the same index with animation, while the strip also
        // receives the pager through the assignment above.
        requireView().findViewById<ScrollTab>(R.id.scrollTab)
            .setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(i: Int, view: View?) {
                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(i, true)
            }
        })
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // During a drag, position is the page at the left edge. When swiping from page
                    // 2 toward 3, page stays 2 until the pager settles on 3.
                    page = position;
                }

                override fun onPageScrollStateChanged(i: Int) {}

                override fun onPageSelected(i: Int) {}

            })
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the 200 result code and a non-null Intent are required. Any other result is
        // ignored.
        if (resultCode == 200 && null != data) {
            if (requestCode == channelEditCode) {
                val needRefresh = data.getBooleanExtra("channelUpdated", false)
                if (needRefresh) {
                    refreshView()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // gets no key events. The listener is installed again on every resume.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // 返回键：在后几个页签时先回到第一个页签
        requireView().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the down event of the back key is considered. Every other event returns
                // false, which leaves it to normal handling.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // On pages 2 to 4, back returns to page 0 and resets the strip with index 0,
                    // then consumes the key. On pages 0 and 1, back passes through. For example,
                    // on page 3 one back press shows the first tab.
                    if (page == 4 || page == 3 || page == 2) {
                        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                        requireView().findViewById<ScrollTab>(R.id.scrollTab).setTitles(titles, 0)
                        return true
                    }

                    return false
                }
                return false
            }
        })
    }

    private fun refreshView() {

    }

}
