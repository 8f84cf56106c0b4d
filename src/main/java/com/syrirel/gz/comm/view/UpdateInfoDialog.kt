/*
 * A full-width, bottom-anchored dialog showing the update-info layout, with the same show-time
 * sizing as the spec dialog.
 */
package com.syrirel.gz.comm.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.syrirel.gz.hhg.R

class UpdateInfoDialog(context: Context) : AlertDialog(context, R.style.SpecDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_info)
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text input. Clearing the flag
        // lets views in this layout bring up the soft keyboard.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun show() {
        super.show()
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.dialogAnim)
    }
}
