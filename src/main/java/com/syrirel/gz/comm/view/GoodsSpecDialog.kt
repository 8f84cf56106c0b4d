/*
 * A bottom-sheet dialog for picking one of three volunteer types and a quantity. onCreate inflates
 * the layout, shows the first image, builds the type chips through setStyle and wires the minus
 * and plus buttons. Tapping a chip loads its image, records its index in position and rebuilds
 * every chip, so only the chosen one gets the selected background. num holds the quantity shown in
 * tvNum.
 */
package com.syrirel.gz.comm.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.syrirel.gz.hhg.R

class GoodsSpecDialog(context: Context) : AlertDialog(context, R.style.SpecDialogStyle) {

    /**
     * Must stay the same length as str, because setStyle walks img.indices and reads str[index]
     * with the same index.
     */
    private val img = mutableListOf(R.drawable.ic_spec_1, R.drawable.ic_spec_2, R.drawable.ic_spec_3)
    private val str = mutableListOf("志愿者", "党员志愿者", "青年志愿者")
    private var position = 0
    private var num = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_spec)
        Glide.with(context).load(img[0]).into(findViewById<ImageView>(R.id.ivDialogGoodsSpec))

        setStyle()
        val tvNum: TextView = findViewById(R.id.tvNum)

        // The layout's initial tvNum text must parse as an integer. With "1", the minus button
        // starts grey (_C0C0C0).
        if (Integer.parseInt(tvNum.text.toString()) == 1) {
            findViewById<TextView>(R.id.tvReduce).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color._C0C0C0
                )
            )
        } else {
            findViewById<TextView>(R.id.tvReduce).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color._696969
                )
            )
        }
        findViewById<TextView>(R.id.tvReduce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At 1 the count stays and only the colour greys. For example, a tap at 2 shows 1
                // but keeps the dark colour, and only the next tap greys the button.
                if (num > 1) {
                    num--
                    val tvNum: TextView = findViewById(R.id.tvNum)
                    tvNum.text = num.toString()

                } else {
                    findViewById<TextView>(R.id.tvReduce).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color._C0C0C0
                        )
                    )
                }
            }
        })
        findViewById<TextView>(R.id.tvPlus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any increment leaves num at 2 or more, so the minus button always returns to the
                // dark colour here.
                num++
                if (num > 1) {
                    findViewById<TextView>(R.id.tvReduce).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color._696969
                        )
                    )
                }
                val tvNum: TextView = findViewById(R.id.tvNum)
                tvNum.text = num.toString()

            }
        })
    }

    private fun setStyle() {
        // Clearing first lets a chip click call setStyle again without duplicating chips.
        findViewById<LinearLayout>(R.id.llDialogChoiceType).removeAllViews()
        for (index in img.indices) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 40, 0)
            val textView: TextView = TextView(context)
            textView.text = str[index]
            textView.setBackgroundResource(R.drawable.shape_round_spec)
            // The chip at position gets shape_round_spec, and every other chip gets
            // shape_round_spec_fouces.
            if (position == index) {
                textView.setBackgroundResource(R.drawable.shape_round_spec)
            } else {
                textView.setBackgroundResource(R.drawable.shape_round_spec_fouces)
            }
            textView.setTextSize(12.0f)
            textView.setTextColor(ContextCompat.getColor(context, R.color.notice_txt_color))
            textView.layoutParams = layoutParams
            textView.setPadding(35, 18, 35, 18)
            findViewById<LinearLayout>(R.id.llDialogChoiceType).addView(textView)
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Swaps the large image to img[index] before the rebuild replaces this chip
                    // and its listener.
                    Glide.with(context).load(img[index]).into(findViewById<ImageView>(R.id.ivDialogGoodsSpec))
                    position = index
                    setStyle()
                }
            })
        }
    }

    override fun show() {
        super.show()
        val lp = window!!.attributes
        // Full width, content height, pinned to the bottom with the dialogAnim transition. It is
        // applied after super.show(), once the window is displayed.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.dialogAnim)
    }
}
