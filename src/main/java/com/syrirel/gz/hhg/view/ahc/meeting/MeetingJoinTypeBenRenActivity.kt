/*
 * Shows the signed-in user's profile for a meeting and lets them confirm that they will attend in
 * person. Each onResume reloads the profile, and the callback fills the views and keeps the bean.
 * Tapping the job title opens an edit screen with the bean's id and the current text. Submit shows
 * a loading dialog and sends meetId and peopleId; its callback closes the dialog and, on success,
 * closes the screen.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingUserBean
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import kotlinx.android.synthetic.main.meeting_join_type_ben_ren_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingJoinTypeBenRenActivity : AppEventBusTitleBaseActivity(), View.OnClickListener {

    private var userBean:MeetingUserBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.meeting_join_type_ben_ren_activity
    }

    var viewModel:MeetingViewModel? = null

    var meetId = ""
    var peopleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("个人信息")

        // Both extras are required: each non-null cast throws when its extra is absent.
        meetId = intent.getStringExtra("meetId") as String
        peopleId = intent.getStringExtra("peopleId") as String
        viewModel = MeetingViewModel()

        jobTitleItem.setOnClickListener(this)

        submitBtn.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the job-title screen opened in onClick.
        viewModel!!.getMeetingUserInfo()
    }

    /**
     * Success with null data leaves the views unchanged. For the sex field, 0 shows male and any
     * other value, including null, shows female.
     */
    private fun showView(userInfo:MeetingUserBean?){

        if (userInfo == null) {
            return
        }

        // Kept for the job-title click, which reads its id. Tapping before the first
        // successful load does nothing.
        userBean = userInfo

        // 头像
        Glide.with(this)
            .load(XUtils.string().getNotNullValue(userInfo.photo))
            .placeholder(R.drawable.icon_default_avatar)
            .error(R.drawable.icon_default_avatar)
            .into(avatarIv)

        // 手机号码
        phoneNumTv.text = XUtils.string().getNotNullValue(userInfo.phone)

        // 姓名
        userNameTv.text = XUtils.string().getNotNullValue(userInfo.peopleName)

        // 身份证号码
        idCardTv.text = XUtils.string().getNotNullValue(userInfo.idcard)

        // 性别
        sexTv.text = if (userInfo.sex == 0) "男" else "女"

        // 工作头衔
        jobTitleTv.text = XUtils.string().getNotNullValue(userInfo.jobTitle)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMeetingUserInfoCallback(result: ResultInfo<MeetingUserBean>) {

        // EventBus delivers every ResultInfo to each subscriber, because generic types are erased;
        // the event type picks out this request.
        if ("getMeetingUserInfo" != result.getEventType()) {
            return
        }

        val code: Int? = result.getCode()

        when (code) {

            // Only success updates the screen; other codes leave it as it was.
            ResultInfo.SUCCESS -> {

                showView(result.data)

            }
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == jobTitleItem) {

            val bean = userBean ?: return

            // 工作头衔
            val oldJobTitle = jobTitleTv.text.toString()

            // 跳转到 修改页面
            XUtils.intent().openActivity(this, MeetingJoinTypeBenRenWorkEditActivity::class.java)
                .putStringExtra("id", bean.id)
                .putStringExtra("jobTitle", oldJobTitle)
                .start()

        } else if (v == submitBtn) {

            // 确认本人参加
            showLoadingDialog("确认本人参加")
            // The outcome arrives in submitJoinMeetingCallback, which is what closes the loading
            // dialog.
            viewModel!!.submitJoinMeeting(meetId, peopleId)
        }
    }

    /////////////////////////////////////本人参会///////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitJoinMeetingCallback(result: ResultInfo<Boolean>) {

        // Filtering comes before hideLoadingDialog, so unrelated events do not close the submit
        // dialog.
        if ("submitJoinMeeting" != result.getEventType()) {
            return
        }

        hideLoadingDialog()
        val code: Int? = result.getCode()
        when (code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("确认成功")
                finish()
            }

            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                // Failures leave the screen open, so the user can submit again. TOKEN_OVERDUE only
                // closes the dialog.
                XUtils.toast().show(result.getMsg())
            }
        }
    }
}
