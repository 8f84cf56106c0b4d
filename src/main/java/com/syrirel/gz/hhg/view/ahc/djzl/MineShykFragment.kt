/*
 * Inflates mine_shyk_fragment once and returns the cached view on later onCreateView calls.
 * initView and initListener have empty bodies, so the page shows only its layout.
 */
package com.syrirel.gz.hhg.view.ahc.djzl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.syrirel.gz.hhg.R

class MineShykFragment : Fragment() {
    private var rootView: View? = null
    /**
     * The first onActivityCreated after inflation sees true; later view recreations see false and
     * return early.
     */
    private var isInit: Boolean = false // 仅仅初始化一次，Tab切换时不移除view

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            isInit = true
            rootView = inflater.inflate(R.layout.mine_shyk_fragment, container, false)
        } else {
            isInit = false
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!isInit) {
            return
        }

        initView()
        initListener()
    }

    private fun initView() {

    }

    private fun initListener() {}

}
