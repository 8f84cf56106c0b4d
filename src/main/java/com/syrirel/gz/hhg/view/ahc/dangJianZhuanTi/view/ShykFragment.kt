/*
 * Pairs a horizontal tag strip with a ViewPager of four ShykTableFragment pages, keeping the
 * highlighted tag and the shown page in step. A tap on a tag moves the pager. A swipe fires
 * onPageSelected, which moves the highlight. The root view is cached and setup runs only on the
 * inflating pass. initView must run before initListener, since the listener attaches to the
 * adapter that initView creates.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.syrirel.gz.comm.view.SimpleFragmentPagerAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykTableFragment
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykTagAdapter

import java.util.ArrayList

class ShykFragment : Fragment() {

    private var rootView: View? = null

    /**
     * True only on the onCreateView call that inflated rootView, so onViewCreated sets up once per
     * instance.
     */
    private var isInit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            isInit = true;
            rootView = inflater.inflate(R.layout.shyk_fragment, container, false);
        } else {
            isInit = false;
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isInit) {
            initView()
            initListener()
        }
    }

    private var shykTagAdapter: ShykTagAdapter? = null

    private var tabList: List<Fragment> = ArrayList()

    private fun initView() {

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        shykTagAdapter = ShykTagAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = shykTagAdapter

        // Tag index i selects pager page i, so this list must match initTab in length and order.
        val data = listOf("全部", "未开始", "进行中", "已结束")
        shykTagAdapter!!.setData(data)

        initTab()
    }

    private fun initListener() {
        shykTagAdapter!!.setOnTabListClickListener(object : ShykTagAdapter.OnTabListClickListener {
            override fun onTabClick(position: Int, entity: Any?) {
                // Setting currentItem to a different page also fires onPageSelected, which sets
                // the same position again.
                shykTagAdapter!!.setCurPosition(position)
                requireView().findViewById<ViewPager>(R.id.shykViewPager).currentItem = position
            }
        })

        requireView().findViewById<ViewPager>(R.id.shykViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                shykTagAdapter!!.setCurPosition(position)
            }
        })
    }

    private fun initTab() {
        val list: MutableList<Fragment> = ArrayList<Fragment>()

        // Each page gets its own string key through newInstance, in the same order as the tag
        // labels.
        list.add(ShykTableFragment.newInstance("all"));
        list.add(ShykTableFragment.newInstance("WKS"));
        list.add(ShykTableFragment.newInstance("JXZ"));
        list.add(ShykTableFragment.newInstance("YJS"));

        // childFragmentManager nests the pages under this fragment's lifecycle.
        val fragmentAdapter = SimpleFragmentPagerAdapter(childFragmentManager, list)
        requireView().findViewById<ViewPager>(R.id.shykViewPager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.id.shykViewPager).currentItem = 0
        // With 4 pages, a limit of 4 keeps every page alive, so switching tags does not recreate
        // them.
        requireView().findViewById<ViewPager>(R.id.shykViewPager).offscreenPageLimit = list.size
    }
}
