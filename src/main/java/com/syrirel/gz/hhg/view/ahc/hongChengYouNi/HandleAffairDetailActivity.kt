/*
 * Shows the detail and progress of one affair, looked up by the "id" extra. onCreate shows a
 * loading tip and asks the ViewModel for the detail. The answer arrives over EventBus in
 * eventBusCallback, which filters by event type. On success, showView fills the text fields, an
 * optional image grid and the first progress entry.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.image.selector.PhotoPreviewActivity
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.comm.base.adapter.ImageShowAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.HandleAffairBean
import com.syrirel.gz.hhg.model.domain.zhenjie.HandleAffairProgressBean
import com.syrirel.gz.hhg.viewModel.HandleAffairViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandleAffairDetailActivity : AppEventBusTitleBaseActivity() {
    private var mAlbumSelectedShowAdapter: ImageShowAdapter? = null
    /**
     * The ViewModel is created in onCreate before the request is made, so the !! in onCreate is
     * reached only after assignment.
     */
    var viewModel: HandleAffairViewModel? = null
    
    /**
     * This id is read from the intent and passed to getHandleAffairDetail.
     */
    var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("进度查询")

        viewModel = HandleAffairViewModel()
        
        // The caller must supply the "id" extra; if it is missing, the cast to String throws and
        // the screen fails to open.
        id = intent.getStringExtra("id") as String
        
        // The tip stays in loading state until a matching event arrives.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("加载中...")

        viewModel!!.getHandleAffairDetail(id)
    }

    override fun getLayoutResId(): Int {
        return R.layout.hcyn_handle_affair_detail
    }

    //接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<HandleAffairBean>) {
        // Events for other requests on the bus are skipped and leave the tip unchanged.
        if ("getHandleAffairDetail" != result.eventType) {
            return
        }

        // The content is shown only after a successful load; a failed load keeps the tip with a
        // failure message.
        
        
        val code: Int? = result.code

        if (code == ResultInfo.SUCCESS) {
            findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            // On success, data is used without a null check.
            val detailInfo : HandleAffairBean = result.data

            showView(detailInfo)
        } else if (code == ResultInfo.TOKEN_OVERDUE) {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError("Token过期，请重新登录")
        } else {
            findViewById<LoadingTipView>(R.id.loadingTipView).showError(result.msg)
        }
    }

    private fun showView(data: HandleAffairBean) {
        findViewById<TextView>(R.id.userNameTv).text = XUtils.string().getNotNullValue(data.name)
        findViewById<TextView>(R.id.userPhoneTv).text = XUtils.string().getNotNullValue(data.phone)
        findViewById<TextView>(R.id.titleTv).text = XUtils.string().getNotNullValue(data.title)
        findViewById<TextView>(R.id.contentTv).text = XUtils.string().getNotNullValue(data.content)

        findViewById<TextView>(R.id.createTimeTv).text = XUtils.date().getDateStrByDate(
            data.createTime)

        findViewById<TextView>(R.id.stateTv).text = XUtils.string().getNotNullValue(data.state)

        // Type codes 0 to 3 each map to a fixed label; any other value shows the fallback label.
        findViewById<TextView>(R.id.typeTv).text = when (data.type) {
            0 -> "求助"
            1 -> "投诉"
            2 -> "举报"
            3 -> "建议"
            else -> {
                "其他"
            }
        }

        // The image section is hidden when the list is null or empty, so showImages only ever gets
        // a non-empty list.
        if (data.imgList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.imageItemView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.imageItemView).visibility = View.VISIBLE

            val imgList = data.imgList

            showImages(imgList)
        }
        
        
        // 进度详情
        
        if (data.progressList.isNullOrEmpty()) {
            // The progress block is hidden when there are no entries.
            findViewById<LinearLayout>(R.id.hasDoneView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.hasDoneView).visibility = View.VISIBLE
            
           
            // Only index 0 is shown; for example, with three progress entries, only the first one
            // in list order reaches the screen.
            val progress: HandleAffairProgressBean = data.progressList[0] as HandleAffairProgressBean
            findViewById<TextView>(R.id.doTimeTv).text = XUtils.date().getDateStrByDate(
                progress.doTime)
            findViewById<TextView>(R.id.doContentTv).text = XUtils.string().getNotNullValue(progress.content)

        }
        
    }

    /**
     * Builds a new adapter on each call, with a four-column fixed-size grid.
     */
    private fun showImages(imgList: java.util.ArrayList<String>) {
        mAlbumSelectedShowAdapter = ImageShowAdapter(this, imgList)
        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.imageRecyclerView).setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = mAlbumSelectedShowAdapter

        mAlbumSelectedShowAdapter!!.setOnItemClickListener(object :
            ImageShowAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {

                // The preview gets the same URL list and opens at the tapped position.
                PhotoPreviewActivity.start(
                    this@HandleAffairDetailActivity,
                    position,
                    imgList
                )

            }
        })
    }
}
