/*
 * Shows a points leaderboard as two ViewPager pages, each hosting its own list fragment, with a
 * street filter spinner above them. On creation the activity subscribes to EventBus and asks
 * ZiYuanZheViewModel for the street list on a background thread. The reply comes back to
 * eventBusCallback on the main thread, which builds the spinner. Choosing a street passes that
 * street's id to both fragments through refreshFragmentData; the leading 全部 entry passes an empty
 * id instead. Tab clicks move the pager, and onPageSelected recolours the tabs, so taps and swipes
 * stay in sync.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzJiFenAllListFragment
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzJiFenMonthListFragment
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import kotlinx.android.synthetic.main.activity_zyz_jifen_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Objects

class ZyzJiFenMainActivity : AppTitleBaseActivity(), View.OnClickListener {

    /**
     * Spinner labels hold the street names in reply order with 全部 inserted at index 0, so each
     * spinner position sits one ahead of the matching index in the street list.
     */
    private var streetStrList: ArrayList<String>? = null
    private var adapter: ArrayAdapter<String>? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    /**
     * Index of the selected pager page, updated only in onPageSelected; it starts at 0, the first
     * page.
     */
    var currFragment: Int = 0
    /**
     * Both fragments are created once in initView and kept here so that refreshFragmentData can
     * reach them directly.
     */
    private var fragment0: ZyzJiFenAllListFragment? = null
    private var fragment1: ZyzJiFenMonthListFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_zyz_jifen_main
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Overridden so that every title set on this screen uses a white back icon and white centre
     * text.
     */
    override fun setViewTitle(centerTxt: String) {
        super.setViewTitle(centerTxt)

        titleBarView.setLeftIcon(R.drawable.icon_back_white)
        titleBarView.setCenterTxtColor(R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light status bar text, which matches the white back icon and title colour set in
        // setViewTitle.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        setViewTitle("积分榜")
        ziYuanZheVM = ZiYuanZheViewModel()

        // Registration is paired with onDestroy, so the activity is never registered twice and
        // still receives the street list reply while paused or stopped.
        EventBus.getDefault().register(this)

        initView()
        initListener()
    }

    private fun initView() {


        fragment0 = ZyzJiFenAllListFragment()
        fragment1 = ZyzJiFenMonthListFragment()

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(fragment0!!)
        fragmentList.add(fragment1!!)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is moved to
        // the resumed state; the other one stays started.
        val fragmentPagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(arg0: Int): Fragment {
                return fragmentList[arg0]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        // With two fragments this limit is 1, so the off-screen page is kept alive and both
        // fragments stay available to refreshFragmentData.
        viewPager.offscreenPageLimit = fragmentList.size - 1

        viewPager.adapter = fragmentPagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // The chosen tab gets the selected text colour and a coloured underline; the other tab
            // gets the unselected colour and a transparent underline.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        currFragment = 0
                        tab01Txt.setTextColor(ContextCompat.getColor(this@ZyzJiFenMainActivity, R.color.app_jifen_selected))
                        tab01Line.setBackgroundResource(R.color.app_jifen_selected)
                        tab02Txt.setTextColor(ContextCompat.getColor(this@ZyzJiFenMainActivity, R.color.app_jifen_unselected))
                        tab02Line.setBackgroundResource(R.color.transparent)
                    }
                    1 -> {
                        currFragment = 1
                        tab01Txt.setTextColor(ContextCompat.getColor(this@ZyzJiFenMainActivity, R.color.app_jifen_unselected))
                        tab01Line.setBackgroundResource(R.color.transparent)
                        tab02Txt.setTextColor(ContextCompat.getColor(this@ZyzJiFenMainActivity, R.color.app_jifen_selected))
                        tab02Line.setBackgroundResource(R.color.app_jifen_selected)
                    }
                }
            }

        })

        // The view model call runs off the main thread; its result is not returned but posted over
        // EventBus and handled in eventBusCallback.
        Thread {
            ziYuanZheVM!!.getZyzJiFenStreetListData()
        }.start()


    }

    private fun initListener() {

        tab01View.setOnClickListener(this)
        tab02View.setOnClickListener(this)

    }


    /**
     * Tab taps only move the pager with a smooth scroll; the colour change follows from
     * onPageSelected.
     */
    override fun onClick(v: View?) {
        when (v) {
            tab01View -> {
                viewPager.setCurrentItem(0, true)
            }
            tab02View -> {
                viewPager.setCurrentItem(1, true)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ArrayList<ZyzJiFenBean>>) {

        // EventBus matches on the erased ResultInfo class, so eventType separates the street list
        // reply from other ResultInfo events; unknown types are ignored.
        when (result.eventType) {

            "getZyzJiFenStreetListData" -> {
                // A token-expired code shows nothing here, while any other error code, or a null
                // code, shows the message as a toast.
                if (Objects.nonNull(result.code)) {
                    if (result.code == ResultInfo.SUCCESS) {
                        // 请求成功
                        initStreetSpinner(result.data)
                    } else if (result.code != ResultInfo.TOKEN_OVERDUE) {
                        // 接口报错
                        XUtils.toast().show(result.msg)
                    }
                } else {
                    // 接口报错
                    XUtils.toast().show(result.msg)
                }
            }
            else -> {}
        }
    }

    /**
     * Set to false after the first onItemSelected call, which the spinner makes for its initial
     * selection once the adapter is attached, so that call does not trigger a refresh.
     */
    var isFirst = true

    private fun initStreetSpinner(streetList: ArrayList<ZyzJiFenBean>?) {

        // A null or empty list leaves the spinner without an adapter, and no listener is attached.
        if (streetList == null || streetList.size == 0) {
            return
        }

        // spinner
        streetStrList = ArrayList()
        for (i in 0 until streetList.size) {
            streetStrList!!.add(streetList[i].orgName)
        }
        streetStrList!!.add(0, "全部")

        adapter = ArrayAdapter(this, R.layout.street_spinner_item, streetStrList!!)
        // 设置下拉列表的风格
        adapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        streetSpinner.adapter = adapter

        streetSpinner.dropDownVerticalOffset = 100;
        streetSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (view as TextView).setTextColor(ContextCompat.getColor(this@ZyzJiFenMainActivity, R.color.white)) //设置字体颜色
                view.textSize = 12f //设置字体大小

                // 首次选中不刷新
                if (isFirst) {
                    isFirst = false
                    return
                }
                if ("全部" == streetStrList!![position]) {

                    refreshFragmentData("")

                } else {

                    // Example: spinner position 3 maps to index 2, the third street; the bound
                    // check skips positions past the end of the reply's list.
                    val index = position - 1
                    if (index < streetList.size) {
                        refreshFragmentData(streetList[index].id)
                    }

                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
    }

    /**
     * Both fragments receive the same id, so both pages always filter on the same street.
     */
    private fun refreshFragmentData(orgId: String) {
        if (Objects.nonNull(fragment0)) {
            fragment0?.updateData(orgId)
        }
        if (Objects.nonNull(fragment1)) {
            fragment1?.updateData(orgId)
        }
    }

}
