/*
 * Hosts five fragment pages in a pager tied to a tab indicator, opens on the third page, and then
 * asks for the app's permissions. Selecting a page restyles the centre tab's own icon and text and
 * switches the status bar font colour. Selecting the first tab while auto-login is off opens the
 * login screen. The back key exits only when pressed twice within two seconds, with firstTime
 * holding the earlier press.
 */
package com.syrirel.gz.hhg

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.welnevan.android.utils.XUtils
import com.welnevan.permission.PermissionManager
import com.welnevan.permission.PermissionResultListener
import com.welnevan.permission.lib.PermissionsUtil
import com.welnevan.tab.weiXin.AlphaTabsIndicator
import com.welnevan.tab.weiXin.OnTabChangedListener
import com.welnevan.tab.widget.NoScrollViewPage
import com.syrirel.gz.comm.base.MainBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.view.AHCMainFragment
import com.syrirel.gz.hhg.view.DQPYMainFragment
import com.syrirel.gz.hhg.view.HCSHMainFragment
import com.syrirel.gz.hhg.view.MineMainFragment
import com.syrirel.gz.hhg.view.ZWFWMainFragment
import com.syrirel.gz.hhg.view.login.LoginActivity
import java.util.ArrayList

class MainActivity : MainBaseActivity() {

    /**
     * 再按一次返回键退出应用
     */
    private var firstTime: Long = 0

    override fun initTab() {
        val mainAdapter: FragmentPagerAdapter

        // The list order fixes page positions 0 to 4. onPageSelected checks positions 2 and 4 and
        // the tab listener checks 0, so reordering the list means updating those numbers.
        var list = ArrayList<Fragment>()
        list.add(DQPYMainFragment())
        list.add(HCSHMainFragment())
        list.add(AHCMainFragment())
        list.add(ZWFWMainFragment())    // 政务服务
        list.add(MineMainFragment())//   我的

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
        // other pages stay started.
        mainAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the instances already held in list. The adapter asks for an item only
                // when the fragment manager has no fragment for that position.
                return list[position]
            }
        }

        findViewById<NoScrollViewPage>(R.id.mViewPager).adapter = mainAdapter
        // With five pages the limit is 4, so every page stays attached once it has been created,
        // and switching pages never destroys a page's view.
        findViewById<NoScrollViewPage>(R.id.mViewPager).offscreenPageLimit = (list.size - 1)
        findViewById<NoScrollViewPage>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // The position 2 tab uses its own views (ahcTabIv and ahcTabTv), so its checked
                // and normal looks are set by hand here.
                if (position == 2) {
                    findViewById<ImageView>(R.id.ahcTabIv).setImageResource(R.mipmap.ahc)
                    findViewById<TextView>(R.id.ahcTabTv).setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorTabChecked))
                } else {
                    findViewById<TextView>(R.id.ahcTabTv).setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorTabNormal))
                    findViewById<ImageView>(R.id.ahcTabIv).setImageResource(R.mipmap.ahc2)
                }

                // Position 4 (MineMainFragment) gets light status bar text, and every other page
                // gets dark text.
                if (position == 4) {
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(false).init()
                } else {
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
                }
            }
        })

        findViewById<AlphaTabsIndicator>(R.id.alphaIndicator).setViewPager(findViewById<NoScrollViewPage>(R.id.mViewPager))
        findViewById<AlphaTabsIndicator>(R.id.alphaIndicator).setOnTabChangedListner(object : OnTabChangedListener {
            override fun onTabSelected(tabNum: Int) {
                // 首页打开，判断是否有登录
                if (tabNum == 0 && !LocalCache.getAutoLogin()) {
                    XUtils.intent().openActivity(this@MainActivity, LoginActivity::class.java).start();
                }
            }
        })

        // A click on tabView2 goes through the indicator instead of straight to the pager, so it
        // takes the same selection path as tapping a tab.
        findViewById<RelativeLayout>(R.id.tabView2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<AlphaTabsIndicator>(R.id.alphaIndicator).setTabCurrenItem(2)
            }
        })
        // 默认显示
        findViewById<AlphaTabsIndicator>(R.id.alphaIndicator).setTabCurrenItem(2)
        // Runs after the listeners are registered, so any callbacks fired by the initial selection
        // reach them.
        requestAppPermission()
    }

    /**
     * Does nothing once every permission in MainApplication.permissions is granted. On success it
     * calls itself to check the full set again, stopping once all are held. On failure it shows a
     * toast and finishes the activity.
     */
    private fun requestAppPermission() {
        val info = PermissionsUtil.TipInfo("授权提示", "获取必须的手机权限不全！", "放弃使用", "授权")
        if (!PermissionManager.haveAllPermission(this@MainActivity, MainApplication.permissions)) {
            PermissionManager.requestAllPermission(this@MainActivity, object : PermissionResultListener {
                override fun permissionFail(permissions: Array<String>?) {
                    XUtils.toast().show("放弃使用");
                    finish()
                }

                override fun permissionSuccess(permissions: Array<String>?) {
                    requestAppPermission();
                }
            }, MainApplication.permissions, true, info)
        }
    }

    /**
     * Consumes the back key by returning true, while other keys go to super. Example: presses at t
     * and t+1500 ms exit the app, but presses at t and t+2500 ms show the toast again and reset
     * firstTime.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 再按一次返回键退出应用
        // 判断按下的是否为退出键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 获取当前的系统时间与应用第一次点击的时间差
            val secondTime = System.currentTimeMillis()

            // 比较间隔是否小于 2 秒
            if (secondTime - firstTime < 2000) {
                // 退出应用
                System.exit(0)
            } else {
                // 显示弹窗
                Toast.makeText(applicationContext, "再按一次返回键退出", Toast.LENGTH_SHORT).show()
                // 更新点击时间
                firstTime = System.currentTimeMillis()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
