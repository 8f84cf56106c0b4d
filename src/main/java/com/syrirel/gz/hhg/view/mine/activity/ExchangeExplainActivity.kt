/*
 * Shows the static exchange-explanation layout under a fixed title set in onCreate.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R

class ExchangeExplainActivity : AppTitleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("兑换说明")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_exchange_explain;
    }
}
