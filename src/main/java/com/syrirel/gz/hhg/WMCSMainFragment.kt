/*
 * Shows a rewards exchange screen with three parts: a login gate that is re-checked on each
 * resume, a header holding the cached user's name, phone and bean balance, and a tabbed pager of
 * exchange items. setData builds five item lists on an IO thread and stores them in the fragment's
 * fields. When that work completes on the main thread, initTab wraps each list in an
 * ExchangeFragment and binds the pager to a ScrollTab. The balance starts at "0" and is replaced
 * only when a matching ResultInfo event reaches the EventBus subscriber. The single subscription
 * is kept in a CompositeDisposable that is cleared in onDestroy.
 */
package com.syrirel.gz.hhg

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnevan.android.utils.XUtils
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.BaseBusEventFragment
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.view.UpdateInfoDialog
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ExchangeBean
import com.syrirel.gz.hhg.model.domain.MyScoreEitity
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.mine.activity.ExchangeExplainActivity
import com.syrirel.gz.hhg.view.mine.activity.ExchangeFragment

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WMCSMainFragment : BaseBusEventFragment() {

    /**
     * Holds the inflated root so that later onCreateView calls return the same view instead of
     * inflating again.
     */
    private var currView: View? = null

    /**
     * Collects the setData subscription so that onDestroy can dispose it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * setData replaces these fields wholesale, and initTab reads them, so initTab must run only
     * after setData's source has assigned them.
     */
    private var listAll = ArrayList<ExchangeBean>()
    private var list1 = ArrayList<ExchangeBean>()
    private var list2 = ArrayList<ExchangeBean>()
    private var list3 = ArrayList<ExchangeBean>()
    private var list4 = ArrayList<ExchangeBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == currView) {
            currView = inflater.inflate(R.layout.wmcs_fragment_main, container, false)
        }

        return currView
    }

    override fun onResume() {
        super.onResume()
        // Visibility is re-evaluated on every resume, so coming back from LoginActivity switches
        // the screen without recreating the fragment.
        if (LocalCache.getAutoLogin()) {
            requireView().findViewById<RelativeLayout>(R.id.noLoginView).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.dataViewRelative).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.noLoginView).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.dataViewRelative).visibility = View.GONE
            // 登录按钮
            requireView().findViewById<TextView>(R.id.gotoLoginBtn).setOnClickListener {
                // 跳转登录页面
                XUtils.intent().openActivity(activity as Activity, LoginActivity::class.java).start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setData()
        val loginUser = LocalCache.getLoginUser()
        // With no cached user, the header fields and both click listeners are left unset.
        if (null != loginUser) {
            // getNotNullValue is given the nick name first and the name second.
            requireView().findViewById<TextView>(R.id.tvExchangeName).text = XUtils.string().getNotNullValue(loginUser.nickName, loginUser.name)
            requireView().findViewById<TextView>(R.id.tvExchangeTel).text = XUtils.string().getNotNullValue(loginUser.mainmobile)
            // Placeholder balance that stays until eventBusCallback receives a successful
            // "queryJiFenInfo" result.
            requireView().findViewById<TextView>(R.id.tvExchangeHonNum).text = "0" + "红豆"

            // 兑换说明
            requireView().findViewById<TextView>(R.id.tvExchangeExplain).setOnClickListener() {
                XUtils.intent().openActivity(activity as Activity, ExchangeExplainActivity::class.java).start()
            }
            // 更新信息弹窗
            requireView().findViewById<ImageView>(R.id.ivExchangeUpdate).setOnClickListener() {
                UpdateInfoDialog(activity!!).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MyScoreEitity>) {
        // Events of any other type are ignored.
        when (result.eventType) {
            "queryJiFenInfo" ->{
                when {
                    ResultInfo.SUCCESS == result.code -> {
                        // A success with null data leaves the current balance text unchanged.
                        if (null != result.data){
                            requireView().findViewById<TextView>(R.id.tvExchangeHonNum).text = result.data!!.bean.toString() + "红豆"
                        }
                    }
                    else -> {
                        // TOKEN_OVERDUE failures stay silent, and every other failure code shows
                        // its message as a toast.
                        if (result.code != ResultInfo.TOKEN_OVERDUE) {
                            XUtils.toast().show(result.msg)
                        }
                    }
                }
            }
        }
    }

    private fun setData() {
        // The source never calls onNext; it only fills the lists and completes, so the observer's
        // onComplete is what triggers the tab setup.
        val observable = Observable.create<Int> { emitter ->
            val listAll = ArrayList<ExchangeBean>()
            val list1 = ArrayList<ExchangeBean>()
            val list2 = ArrayList<ExchangeBean>()
            val list3 = ArrayList<ExchangeBean>()
            val list4 = ArrayList<ExchangeBean>()
            //生活用品
            list1.add(ExchangeBean(R.mipmap.ic_jujia_1, "纯棉毛巾擦脸面巾家用柔软吸水成人","566红豆"))
            list1.add(ExchangeBean(R.mipmap.ic_jujia_2, "洁柔百花香味抽纸6包","566红豆"))
            list1.add(ExchangeBean(R.mipmap.ic_jujia_3, "立白馨香洗衣液900G","566红豆"))
            list1.add(ExchangeBean(R.mipmap.ic_jujia_4, "平底锅不粘锅烙家用磁炉燃气灶适用","566红豆"))

            //个人护理
            list2.add(ExchangeBean(R.mipmap.ic_huli_1, "freeplus芙丽芳丝洗面奶100g","566红豆"))
            list2.add(ExchangeBean(R.mipmap.ic_huli_2, "澳洲cemoy水乳套装白金流明","566红豆"))
            list2.add(ExchangeBean(R.mipmap.ic_huli_3, "多芬 深层营润 沐浴露1kg","566红豆"))
            list2.add(ExchangeBean(R.mipmap.ic_huli_4, "潘婷无硅油排浊赋能洗发水300ml","566红豆"))

            //农家特产
            list3.add(ExchangeBean(R.mipmap.ic_nongjia_1, "30枚老家蛋正宗土鸡蛋农家新鲜","566红豆"))
            list3.add(ExchangeBean(R.mipmap.ic_nongjia_2, "农家烟熏肉自制腊肉烤肠400g","566红豆"))
            list3.add(ExchangeBean(R.mipmap.ic_nongjia_3, "五花腊肉农家特产自制贵州咸肉","566红豆"))
            list3.add(ExchangeBean(R.mipmap.ic_nongjia_4, "新鲜芋艿香芋毛芋头农家5斤","566红豆"))

            //运动户外
            list4.add(ExchangeBean(R.mipmap.ic_yundong_1, "防晒衣女短款防紫外线遮阳透气防晒服","566红豆"))
            list4.add(ExchangeBean(R.mipmap.ic_yundong_2, "克洛斯威成人计数跳绳健身运动单绳子","566红豆"))
            list4.add(ExchangeBean(R.mipmap.ic_yundong_3, "克洛斯威羽毛球拍2支装单全耐打套装","566红豆"))

            // The combined list is one extra item followed by the four category lists in tab
            // order, giving 1 + 4 + 4 + 4 + 3 = 16 entries.
            listAll.add(ExchangeBean(R.drawable.ic_banner_1, "志愿者帽子", "69红豆"))
            listAll.addAll(list1)
            listAll.addAll(list2)
            listAll.addAll(list3)
            listAll.addAll(list4)
            // These fields are assigned on the IO thread, and initTab reads them afterwards on the
            // main thread through observeOn.
            this.listAll = listAll
            this.list1 = list1
            this.list2 = list2
            this.list3 = list3
            this.list4 = list4

            emitter.onComplete()
        }

        val disposable = object : DisposableObserver<Int>() {
            override fun onError(e: Throwable) {
            }

            override fun onNext(t: Int) {
            }

            override fun onComplete() {
                // Titles are matched by position: index 0 pairs with listAll and 1 to 4 pair with
                // list1 to list4, in the same order as the five fragments built in initTab.
                initTab(requireView().findViewById<ScrollTab>(R.id.stabTab),
                        requireView().findViewById<ViewPager>(R.id.viewPager),
                        listOf("全部","居家生活","个人护理","农家特产","运动户外"))
            }
        }

        // The list building runs on the io scheduler, and the observer callbacks are delivered on
        // the Android main thread, where views may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable)
        mCompositeDisposable.add(disposable)
    }

    private fun initTab(stabTab: ScrollTab, viewPager: ViewPager, titles: List<String>) {
        val list = ArrayList<Fragment>()
        // Only the combined list passes a second argument, 0, to getInstance.
        list.add(ExchangeFragment.getInstance(listAll, 0))
        list.add(ExchangeFragment.getInstance(list1))
        list.add(ExchangeFragment.getInstance(list2))
        list.add(ExchangeFragment.getInstance(list3))
        list.add(ExchangeFragment.getInstance(list4))

        // Keeps one page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1 //预加载
        // With this behaviour only the visible page reaches the resumed state, and the pages
        // beside it are held at started.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Fragment {
                return list[position]
            }
        }

        // Titles are set before the pager is bound, so the five tabs line up with the adapter's
        // five pages.
        stabTab.setTitles(titles)
        stabTab.setViewPager(viewPager)
        stabTab.setOnTabListener(object : ScrollTab.OnTabListener {

            // Tapping a tab scrolls the pager to the same index with animation.
            override fun onChange(position: Int, view: View) {
                viewPager.setCurrentItem(position, true)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the held subscription and leaves the container usable.
        mCompositeDisposable.clear()
    }
}
