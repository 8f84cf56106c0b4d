/*
 * Shows the detail page of one exchange item: an auto-playing banner of five fixed drawables, the
 * item number and title taken from the launching intent, and a vertical list of fourteen fixed
 * detail images. A two-entry scroll tab moves the page between its top and the tips section. Two
 * buttons open the spec and exchange dialogs. onCreate runs initView before initListener, so the
 * tab titles and list are in place before any listener is attached.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnevan.banner.nice.Transformer
import com.welnevan.switchTabView.style1.ScrollTab
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.GoodsExchangeDialog
import com.syrirel.gz.comm.view.GoodsSpecDialog
import com.syrirel.gz.comm.view.banner.StaticViewHolder
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.view.mine.adapter.ExChangeImgAdapter
import kotlinx.android.synthetic.main.activity_exchange_detail.*

class ExchangeDetailActivity : AppTitleBaseActivity() {
    // The lazy delegate builds the adapter on its first use in initView, when the Activity is
    // already constructed and can serve as its context.
    private val adapter: ExChangeImgAdapter by lazy {
        ExChangeImgAdapter(this)
    }
    // These resource IDs are the adapter's data, shown top to bottom in this order.
    private val detailImg: MutableList<Int> = mutableListOf(
        R.drawable.ic_detail_img1,
        R.drawable.ic_detail_img2,
        R.drawable.ic_detail_img3,
        R.drawable.ic_detail_img4,
        R.drawable.ic_detail_img5,
        R.drawable.ic_detail_img6,
        R.drawable.ic_detail_img7,
        R.drawable.ic_detail_img8,
        R.drawable.ic_detail_img9,
        R.drawable.ic_detail_img10,
        R.drawable.ic_detail_img11,
        R.drawable.ic_detail_img12,
        R.drawable.ic_detail_img13,
        R.drawable.ic_detail_img14
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        initBanner()
        setViewTitle("")
        // If the caller omitted "num" or "title", getStringExtra returns null and the TextView
        // shows empty text.
        tvExchangeDetailNum.text = intent.getStringExtra("num")
        tvExchangeDetailTitle.text = intent.getStringExtra("title")
        scrollTab.setTitles(listOf("商品", "详情"))
        rvExchangeDetail.layoutManager = LinearLayoutManager(this)
        rvExchangeDetail.adapter = adapter
        adapter.setNewData(detailImg)
    }

    private fun initListener() {
        scrollTab.setOnTabListener(object : ScrollTab.OnTabListener {
            override fun onChange(pos: Int, convertView: View) {
                // Position 0 jumps to the top, and position 1 scrolls so the tips view's top edge
                // is at the viewport top. That top is measured relative to the tips view's parent.
                if (pos == 0) {
                    goodsScrollView.fullScroll(ScrollView.FOCUS_UP)
                }else if(pos==1){
                    goodsScrollView.scrollTo(0, tvExchangeDetailTips.top)
                }
            }

        })
        tvExchangeDetailGG.setOnClickListener {
            GoodsSpecDialog(this).show()
        }
        tvExchangeDetailDH.setOnClickListener {
            GoodsExchangeDialog(this).show()
        }
    }

    private fun initBanner() {
        val list = listOf(
            R.drawable.ic_banner_1,
            R.drawable.ic_banner_2,
            R.drawable.ic_banner_3,
            R.drawable.ic_banner_4,
            R.drawable.ic_banner_5
        )
        // Pages advance every 3000 ms, and StaticViewHolder binds each drawable ID.
        bannerView!!.setAutoPlay(true)
            .setPages(list, StaticViewHolder())
            .setBannerStyle(1)
            .setBannerAnimation(Transformer.Default)
            .setDelayTime(3000)
            .start()

    }

    // The synthetic view properties used above resolve against this layout.
    override fun getLayoutResId(): Int {
        return R.layout.activity_exchange_detail
    }
}
