/*
 * Displays a meeting notice passed in as a serializable "meetNotice" extra. When noticeType is 0,
 * its fileUrl is loaded with Glide into an ImageView, falling back to a default drawable on error.
 * The class carries a Deprecated annotation. Its EventBus subscriber only checks the eventType and
 * takes no action.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingNoticeBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("弃用，使用文件预览代替")
class MeetingNoticeMainActivity : AppEventBusTitleBaseActivity() {

    var meetNotice: MeetingNoticeBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.meeting_notice_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("会议通知")

        // Required extra: the cast throws if "meetNotice" is missing or null.
        meetNotice = intent.getSerializableExtra("meetNotice") as MeetingNoticeBean

        showData(meetNotice!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(resultInfo: ResultInfo<MeetingNoticeBean>) {
        if ("getMeetNoticeInfo" != resultInfo.eventType) return
    }

    private fun showData(meetNotice: MeetingNoticeBean) {

        // Any noticeType other than 0 leaves the image view as laid out.
        if (meetNotice.noticeType == 0) {
            // Glide.with(this) ties the request to the activity's lifecycle, so the load is
            // dropped when the activity is destroyed.
            Glide.with(this)
                .load(meetNotice.fileUrl)
                .error(R.drawable.icon_default_img)
                .into(findViewById<ImageView>(R.id.fileUrlIv))
        }

    }

}
