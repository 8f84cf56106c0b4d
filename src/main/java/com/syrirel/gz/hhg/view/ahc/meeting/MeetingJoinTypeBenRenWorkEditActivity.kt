/*
 * Lets the user edit the job titles of one meeting participant. The participant is named by the
 * "id" extra. The "jobTitle" extra is split on "、" into up to four EditText fields. On submit, the
 * non-empty fields are joined back with the same separator and sent through
 * MeetingViewModel.updateMeetingPeopleInfo. The reply comes back as an EventBus ResultInfo and is
 * matched by eventType. A match closes the loading dialog and then either finishes the screen or
 * shows the server message.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingUserBean
import com.syrirel.gz.hhg.model.domain.MeetingUserVo
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingJoinTypeBenRenWorkEditActivity : AppEventBusTitleBaseActivity() {

    /**
     * Created in onCreate. The submit listener dereferences it with !!, so it relies on onCreate
     * having run first.
     */
    var viewModel: MeetingViewModel? = null
    /**
     * The participant key sent with the update. Submit is refused while it is empty.
     */
    var id: String = ""
    /**
     * Used only to prefill the fields. The click handler declares its own local jobTitle, which
     * shadows this field.
     */
    var jobTitle: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.meeting_join_type_ben_ren_work_edit_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("职务信息")
        // The caller must supply both extras, because the cast to a non-null String throws when
        // one is absent.
        this.id = intent.getStringExtra("id") as String
        this.jobTitle = intent.getStringExtra("jobTitle") as String
        this.viewModel = MeetingViewModel()

        initView();
    }

    private fun initView() {
        // For example, "A、B" gives ["A","B"] and fills fields 1 and 2. An empty string gives one
        // empty element. Five or more parts match no branch, and every field keeps its layout
        // text.
        val jobTitles = jobTitle.split("、");
        when (jobTitles.size) {
            1 -> {
                findViewById<EditText>(R.id.work1Et).setText(jobTitles[0])
            }
            2 -> {
                findViewById<EditText>(R.id.work1Et).setText(jobTitles[0])
                findViewById<EditText>(R.id.work2Et).setText(jobTitles[1])
            }
            3 -> {
                findViewById<EditText>(R.id.work1Et).setText(jobTitles[0])
                findViewById<EditText>(R.id.work2Et).setText(jobTitles[1])
                findViewById<EditText>(R.id.work3Et).setText(jobTitles[2])
            }
            4 -> {
                findViewById<EditText>(R.id.work1Et).setText(jobTitles[0])
                findViewById<EditText>(R.id.work2Et).setText(jobTitles[1])
                findViewById<EditText>(R.id.work3Et).setText(jobTitles[2])
                findViewById<EditText>(R.id.work4Et).setText(jobTitles[3])
            }
        }

        findViewById<TextView>(R.id.submitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val work1Et = findViewById<EditText>(R.id.work1Et).text.toString()
                val work2Et = findViewById<EditText>(R.id.work2Et).text.toString()
                val work3Et = findViewById<EditText>(R.id.work3Et).text.toString()
                val work4Et = findViewById<EditText>(R.id.work4Et).text.toString()

                // Each non-empty field is appended with a trailing separator, so blank fields in
                // between drop out. For example, "A", "", "C", "" builds "A、C、".
                var jobTitle = "";

                if (XUtils.string().isNotEmpty(work1Et)) {
                    jobTitle += (work1Et + "、");
                }

                if (XUtils.string().isNotEmpty(work2Et)) {
                    jobTitle += (work2Et + "、");
                }

                if (XUtils.string().isNotEmpty(work3Et)) {
                    jobTitle += (work3Et + "、");
                }

                if (XUtils.string().isNotEmpty(work4Et)) {
                    jobTitle += (work4Et + "、");
                }

                // At least one field must be filled and the participant id must be present before
                // anything is sent.
                if (XUtils.string().isNotEmpty(jobTitle)
                    && XUtils.string().isNotEmpty(id)
                ) {
                    // The built string always ends with the separator, so this removes only the
                    // last one: "A、C、" becomes "A、C".
                    jobTitle = jobTitle.substring(0, jobTitle.lastIndexOf("、"))
                    showLoadingDialog("正在提交");
                    val param = MeetingUserVo()
                    param.id = id
                    param.jobTitle = jobTitle
                    // The result is not returned here. It arrives later in
                    // updateMeetingPeopleCallback via EventBus.
                    viewModel!!.updateMeetingPeopleInfo(param);
                } else {
                    XUtils.toast().show("请先填入职务后重试");
                }


            }
        })
    }


    /**
     * EventBus matches subscribers by event class, not by generic type. This method can therefore
     * receive any posted ResultInfo, and the eventType check keeps only this request's reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMeetingPeopleCallback(resultInfo: ResultInfo<MeetingUserBean>) {
        if ("updateMeetingPeopleInfo" != resultInfo.eventType) return

        // The dialog is hidden only for the matching event, which pairs it with the
        // showLoadingDialog call made on submit.
        hideLoadingDialog()
        val code = resultInfo.code
        when (code) {
            ResultInfo.SUCCESS -> {
                // On success the activity closes without setting a result for its caller.
                finish();
            }
            // For this code the dialog is already hidden and no message is shown.
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                XUtils.toast().show(resultInfo.msg)
            }
        }

    }

}
