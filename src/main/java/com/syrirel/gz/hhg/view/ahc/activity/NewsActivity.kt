/*
 * Shows news for one category as a horizontal strip of tags above a ViewPager, with one page per
 * tag. initView reads the category index, town id and title from the intent and asks the presenter
 * for tags. loadComplete then fills the strip, builds the pages and preselects the tag whose desc
 * equals the title. Tag clicks and page swipes both move the highlight, and scrollTab uses lastCur
 * to scroll the strip so that a neighbour of the current tag stays in view.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.SimpleFragmentPagerAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.zhenjie.NewsTagEntity
import com.syrirel.gz.hhg.viewModel.ZhenJiePresenter
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : AppTitleBaseActivity(), AndroidView {

    // Category sent to the presenter and to every page fragment; defaults to 0.
    private var index = 0
    private var newsTagAdapter: NewsTagAdapter? = null
    // Last position given to scrollTab, compared with the next one to choose the scroll direction.
    private var lastCur = 0
    private var tabList: MutableList<Fragment> = ArrayList()
    private var zhenJiePresenter: ZhenJiePresenter? = null

    // When not empty, townId must be numeric, because initTab converts it with toLong, which
    // throws otherwise.
    private var townId: String? = ""
    private var title: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("新闻")
        initView()
        initListener()
    }

    private fun initView() {

        index = intent.getIntExtra("index", 0)
        townId = intent.getStringExtra("townId")
        title = intent.getStringExtra("title")
        val context: Context = this
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        newsTagAdapter = NewsTagAdapter(context)
        recyclerView.adapter = newsTagAdapter

        zhenJiePresenter = ZhenJiePresenter(this)
        zhenJiePresenter!!.loadNewsTagData(MainPageVo(index))
    }

    private fun initListener() {
        newsTagAdapter!!.setOnTabListClickListener(object : NewsTagAdapter.OnTabListClickListener {
            override fun onTabClick(position: Int, newsTagEntity: Any?) {
                // scrollTab runs before the page changes, so lastCur already equals position when
                // onPageSelected fires, and the strip is not scrolled a second time.
                newsTagAdapter!!.setCurPosition(position)
                scrollTab(position)
                viewPager!!.currentItem = position
            }
        })

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                newsTagAdapter!!.setCurPosition(position)
                if (position != lastCur) {
                    scrollTab(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    // Moving right scrolls to one past the target; moving left scrolls to one before it, except at
    // 0. Example: from lastCur 2, position 3 scrolls to 4; from 3 back to 1 scrolls to 0; going to
    // 0 scrolls to 0.
    private fun scrollTab(position: Int) {
        if (position > lastCur) {
            recyclerView.scrollToPosition(position + 1)
        } else {
            if (position >= 1) {
                recyclerView.scrollToPosition(position - 1)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
        lastCur = position
    }

    // Fragments are added in tag order, so page i and strip position i refer to the same tag. An
    // offscreen limit equal to the page count keeps every created page retained.
    private fun initTab(data: List<NewsTagEntity>) {
        data.forEach {
            var fragment: NewsTableFragment
            fragment = if (TextUtils.isEmpty(townId)) {
                NewsTableFragment.newInstance(index, it.code)
            } else {
                NewsTableFragment.newInstance(index, townId!!.toLong(), it.code)
            }
            tabList.add(fragment)
        }
        val adapter = SimpleFragmentPagerAdapter(supportFragmentManager, tabList)
        viewPager.adapter = adapter
        viewPager.currentItem = 0
        viewPager.offscreenPageLimit = tabList.size
    }

    override fun loadComplete(resultData: Any?) {
        // An empty list leaves the strip and pager with no tabs.
        val data = resultData as List<NewsTagEntity>
        if (!data.isEmpty()) {
            newsTagAdapter!!.setData(data)
            initTab(data)

            scrollPosition(data)
        }
    }

    private fun scrollPosition(data: List<NewsTagEntity>) {
        data.forEachIndexed { index, newsTagEntity ->
            if (title.equals(newsTagEntity.desc)) {
                newsTagAdapter!!.setCurPosition(index)
                viewPager!!.currentItem = index
                scrollTab(index)
                return@forEachIndexed
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_news
    }

    override fun loadingShow() {

    }

    override fun loadingDismiss() {
    }

    override fun showTip(msg: String?) {

    }
}
