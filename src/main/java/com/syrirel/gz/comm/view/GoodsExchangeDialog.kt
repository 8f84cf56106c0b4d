/*
 * A centred dialog that shows the exchange-tips layout, sized when it is shown.
 */
package com.syrirel.gz.comm.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.welnevan.manager.video.PUtil
import com.syrirel.gz.comm.util.CommonUtils
import com.syrirel.gz.hhg.R

class GoodsExchangeDialog(context: Context) : AlertDialog(context, R.style.SpecDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange_tips)
    }

    override fun show() {
        super.show()
        val lp = window!!.attributes
        // The width is the screen width less PUtil.dip2px(context, 100f), and centring splits that
        // gap evenly on both sides.
        lp.width = CommonUtils.getScreenWidth(context) - PUtil.dip2px(context, 100f)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.CENTER)
    }
}
