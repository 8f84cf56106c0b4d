/*
 * Shows a titled screen with two grids of icon-and-label entries, each grid backed by its own
 * HomeFunItemAdapter filled from a fixed list built in this class. onCreateView inflates the
 * layout once and keeps it, and onViewCreated then sets the title and wires both grids. Every tap
 * in either grid comes back to this fragment's onClickListener, which only shows a toast, so no
 * entry opens another screen.
 */
package com.syrirel.gz.hhg.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.ahc.adapter.HomeFunItemAdapter
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean
import com.syrirel.gz.hhg.view.mine.adapter.ScrollViewGridView

class HCSHMainFragment : AppTitleBaseFragment(), OnSuperListener<IconTextBean> {
    /**
     * Cached root view: inflated on the first onCreateView and handed back unchanged on later
     * calls, so the same hierarchy is reused for as long as this fragment instance lives.
     */
    private var currView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        currView = if (currView == null) {
            inflater.inflate(R.layout.hcsh_fragment_main, container, false)
        } else {
            currView
        }
        return currView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewTitle(view, "红城生活")
        // Must follow super.onViewCreated, because initHcshFunItemView reaches the grids through
        // requireView(), which throws if no view exists yet.
        initHcshFunItemView()
    }

    /**
     * Inside each run block `this` is the adapter, so each grid gets its own adapter, its list and
     * this fragment as item listener. On a reused cached view this runs again and replaces both
     * adapters with new ones.
     */
    private fun initHcshFunItemView() {
        HomeFunItemAdapter(requireActivity()).run {
            val gridView = requireView().findViewById<ScrollViewGridView>(R.id.hcshGridView)
            gridView.adapter = this
            this.setListData(getHcshIconTxt())
            setOnItemClickListener(this@HCSHMainFragment)
        }

        // 政务服务
        HomeFunItemAdapter(requireActivity()).run {
            val gridView = requireView().findViewById<ScrollViewGridView>(R.id.zwfwGridView)
            gridView.adapter = this
            this.setListData(getIconTxt())
            setOnItemClickListener(this@HCSHMainFragment)
        }
    }

    /**
     * Eight fixed entries for the second grid; the order of the add calls is the order of the list
     * the adapter receives.
     */
    private fun getIconTxt(): ArrayList<IconTextBean> {
        val iconTxtList: ArrayList<IconTextBean> = ArrayList()
        iconTxtList.add(IconTextBean(R.drawable.ban_shi, "办事"))
        iconTxtList.add(IconTextBean(R.drawable.pei_xun, "培训"))
        iconTxtList.add(IconTextBean(R.drawable.jiu_ye, "就业"))
        iconTxtList.add(IconTextBean(R.drawable.yi_liao, "医疗"))
        iconTxtList.add(IconTextBean(R.drawable.jian_zhu, "住建"))
        iconTxtList.add(IconTextBean(R.drawable.she_bao, "社保"))
        iconTxtList.add(IconTextBean(R.drawable.min_zheng, "民政"))
        iconTxtList.add(IconTextBean(R.drawable.jiao_yu, "教育"))
        return iconTxtList
    }

    private fun getHcshIconTxt(): ArrayList<IconTextBean> {
        val iconTxtList: ArrayList<IconTextBean> = ArrayList()

        iconTxtList.add(IconTextBean(R.drawable.icon_mei_shi, "美食"))
        iconTxtList.add(IconTextBean(R.drawable.icon_yu_le, "娱乐"))
        iconTxtList.add(IconTextBean(R.drawable.icon_she_qu, "微社区"))
        iconTxtList.add(IconTextBean(R.drawable.icon_lv_you, "旅游"))
        iconTxtList.add(IconTextBean(R.drawable.icon_jia_zheng, "家政"))
        iconTxtList.add(IconTextBean(R.drawable.icon_dian_fei, "电费"))
        iconTxtList.add(IconTextBean(R.drawable.icon_jiao_tong, "交通"))

        return iconTxtList
    }

    /**
     * Position and flag are ignored: any entry from either grid shows the same toast, its own text
     * plus a fixed suffix.
     */
    override fun onClickListener(position: Int, itemData: IconTextBean, flag: String?) {
        XUtils.toast().show(itemData.text + " 功能完善中")
    }
}
