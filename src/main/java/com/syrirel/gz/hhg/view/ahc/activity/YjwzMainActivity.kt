/*
 * Shows an emergency-management menu of three items, and each one opens a fixed web address with
 * its own title in CommWebDetailsActivity.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.os.Bundle
import android.view.View
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.hhg.R
import kotlinx.android.synthetic.main.activity_yjwz_main.*

class YjwzMainActivity : AppTitleBaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_yjwz_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("应急管理")

        initView()
        initListener()
    }

    private fun initListener() {
        yq001Item.setOnClickListener(this);
        yq002Item.setOnClickListener(this);
        yq003Item.setOnClickListener(this);
    }

    // Compares the clicked view by identity with each item to pick the title and address; a click
    // from any other view does nothing.
    override fun onClick(v: View?) {
        if (v === yq001Item) {
            CommWebDetailsActivity.start(this, "口罩预约", "http://203.0.113.21:8000/")
        } else if (v === yq002Item) {
            CommWebDetailsActivity.start(this, "开具务工证明", "http://labor.example:7777/#/pctb")
        } else if (v === yq003Item) {
            CommWebDetailsActivity.start(this, "查询务工证明", "http://labor.example:7777/#/pcsearch")
        }
    }

    // Left empty; the layout needs no further setup before the listeners are attached.
    private fun initView() {

    }
}
