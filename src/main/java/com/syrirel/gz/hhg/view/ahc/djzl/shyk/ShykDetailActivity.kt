/*
 * Shows the details of one meeting, loaded by id, and lets the current user request leave, cancel
 * leave or sign in. onCreate calls init, which creates the presenter and requests the details, and
 * then initListener, which wires up the buttons. The presenter answers through loadComplete with
 * either a ShykDetailEntity, which is cached and drawn by showData, or a Boolean from an
 * operation, which on success triggers a reload. Leave, cancel-leave and sign-in each build a
 * ShykReq with the meeting id and a type code and send it through shykDetailOperation. The two
 * list rows open other screens using counts from the cached entity.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.welnevan.android.utils.CommUtils
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.InputDialog
import com.syrirel.gz.comm.view.MeetFileListView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.djzl.ShykDetailEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

/**
 * Serves as the AndroidView callback for DjzlPresenter, so the presenter reports its loading state
 * through loadingShow and loadingDismiss and its results through loadComplete.
 */
class ShykDetailActivity : AppTitleBaseActivity(), AndroidView {

    /**
     * Supplies the layout to the base activity; every view that findViewById looks up below must
     * exist in it.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_shyk_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("三会一课详情")
        // init starts the first request, and the listeners read the presenter and the cached
        // entity only when clicked, so a click before the first result arrives still finds
        // shykDetailEntity null.
        init()
        initListener()
    }

    /**
     * Created in init and used by every request and reload; its !! uses depend on init having run
     * from onCreate.
     */
    private var djzlPresenter: DjzlPresenter? = null
    private fun init() {
        djzlPresenter = DjzlPresenter(this)

        // The launching intent must carry this extra. It replaces the field's "" default and is
        // reused for reloads and for every ShykReq. If it is missing, getStringExtra gives null
        // and the !! on the next line throws.
        id = intent.getStringExtra("id")
        djzlPresenter!!.loadShykDetail(id!!)
    }

    /**
     * Holds the latest details delivered by loadComplete. It stays null until the first load
     * succeeds, and the two list handlers below return early while it is null.
     */
    private var shykDetailEntity: ShykDetailEntity? = null

    private fun initListener() {

        val acceptLL = findViewById<LinearLayout>(R.id.acceptLL)
        acceptLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 是否接收
                if (shykDetailEntity == null) return
                // Passes the id and the read and unread counts to AcceptListActivity; personSum is
                // turned into text, so 12 is sent as "12".
                XUtils.intent().openActivity(this@ShykDetailActivity, AcceptListActivity::class.java)
                    .putStringExtra("id", shykDetailEntity!!.id)
                    .putStringExtra("personSum", shykDetailEntity!!.personSum.toString() + "")
                    .putStringExtra("readSum", shykDetailEntity!!.isRedSum)
                    .putStringExtra("noReadSum", shykDetailEntity!!.isNotRedSum).start()
            }
        })

//        个人参加
        val joinPersonLL = findViewById<LinearLayout>(R.id.joinPersonLL)
        joinPersonLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 个人参与详情；参加人员详情
                if (shykDetailEntity == null) return
                // Passes the id and the leave, not-signed-in and signed-in counts to
                // JoinListActivity, all taken from the last loaded entity.
                XUtils.intent().openActivity(this@ShykDetailActivity, JoinListActivity::class.java)
                    .putStringExtra("id", shykDetailEntity!!.id)
                    .putStringExtra("personSum", shykDetailEntity!!.personSum.toString() + "")
                    .putStringExtra("leaveSum", shykDetailEntity!!.isLeaveSum)
                    .putStringExtra("noSignninSum", shykDetailEntity!!.isNotSignninSum)
                    .putStringExtra("signninSum", shykDetailEntity!!.isSigninSum).start()
            }
        })

//        请假、取消请假
        val leaveBtn = findViewById<TextView>(R.id.leaveBtn)
        leaveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Picks the dialog from the cached leave flag. Already on leave opens the cancel
                // dialog and sends type "2"; otherwise it opens the request dialog and sends type
                // "1". The flag reflects the state as of the last reload.
                if (shykDetailEntity!!.isLeave) {
                    InputDialog.Builder(this@ShykDetailActivity)
                        .setTitle("请填写取消请假理由")
                        .setCanceledOnTouchOutside(false) // 设置点击外部不能关闭
                        .setHint("请输入取消请假理由")
                        .setPositiveButton("取消请假", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The dialog hands the typed text over in the clicked view's tag,
                                // and the cast expects a String there.
                                val reason = view!!.tag as String

                                // A null or empty reason stops here with a toast, so no cancel
                                // request is sent without a reason.
                                if (TextUtils.isEmpty(reason)) {
                                    XUtils.toast().show("请输入取消请假理由")
                                    return
                                }

                                val shykReq = ShykReq()
                                shykReq.mid = id
                                shykReq.reason = reason
                                shykReq.type = "2"  // 1：请假；2：取消请假；3：签到
                                // The result comes back later as a Boolean in loadComplete, which
                                // reloads the details on success so the button text and status
                                // follow the change.
                                djzlPresenter!!.shykDetailOperation(shykReq)
                            }
                        })
                        .setNegativeButton("取消", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Only hides the soft keyboard; whether the dialog closes is left
                                // to InputDialog.
                                CommUtils.hideSoftInput(this@ShykDetailActivity)
                            }
                        }).show()
                } else {
                    InputDialog.Builder(this@ShykDetailActivity)
                        .setTitle("请填写请假理由")
                        .setCanceledOnTouchOutside(false) // 设置点击外部不能关闭
                        .setHint("请输入请假理由")
                        .setPositiveButton("提交请假", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val reason = view!!.tag as String

                                // As with cancelling, a null or empty reason shows a toast and
                                // sends nothing.
                                if (TextUtils.isEmpty(reason)) {
                                    XUtils.toast().show("请输入请假理由")
                                    return
                                }
                                val shykReq = ShykReq()
                                shykReq.mid = id
                                shykReq.reason = reason
                                shykReq.type = "1"  // 1：请假；2：取消请假；3：签到
                                djzlPresenter!!.shykDetailOperation(shykReq)
                            }
                        })
                        .setNegativeButton("取消", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                CommUtils.hideSoftInput(this@ShykDetailActivity)
                            }
                        }).show()
                }
            }
        })

//        个人签到
        val signInBtn = findViewById<TextView>(R.id.signInBtn)
        signInBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val shykReq = ShykReq()
                shykReq.mid = id
                shykReq.type = "3"  // 1：请假；2：取消请假；3：签到
                // Sign-in sends only the meeting id and type "3", with no reason.
                djzlPresenter!!.shykDetailOperation(shykReq)
            }
        })
    }

    override fun showTip(msg: String?) {

    }

    override fun loadingShow() {
        showLoadingDialog("")
    }

    override fun loadingDismiss() {
        hideLoadingDialog()
    }

    private var id: String? = ""

    /**
     * Tells results apart by runtime type: a ShykDetailEntity is a detail load and a Boolean is
     * the outcome of shykDetailOperation. Any other value only hides the loading dialog.
     */
    override fun loadComplete(resultData: Any?) {
        hideLoadingDialog()

        if (resultData is ShykDetailEntity) {
            shykDetailEntity = resultData
            showData(resultData)
        } else if (resultData is Boolean) {
            if (resultData) {
                XUtils.toast().show("操作成功")
                // Reloads with the same id. The new details come back here as a ShykDetailEntity
                // and redraw the buttons, for example turning "请假" into "取消请假" after a leave
                // request.
                djzlPresenter!!.loadShykDetail(id!!)
            } else {
                XUtils.toast().show("操作失败")
            }
        }
    }

    /**
     * Sets every field again on each call, so a reload after an operation overwrites the earlier
     * texts and visibilities.
     */
    private fun showData(shykDetailEntity: ShykDetailEntity) {
//        会议主题
        val meetTitleTv = findViewById<TextView>(R.id.meetTitleTv)
        meetTitleTv.text = shykDetailEntity!!.name

        //        会议标识（三会一课类型）标识
        val meetOrgTv = findViewById<TextView>(R.id.meetOrgTv)
        meetOrgTv.text = shykDetailEntity!!.meetingType.desc

//        会议状态
        val meetStatusFlagTv = findViewById<TextView>(R.id.meetStatusFlagTv)
        meetStatusFlagTv.text = "会议状态：" + shykDetailEntity.meetingState

//        会议形式
        val hostFlagTv = findViewById<TextView>(R.id.hostFlagTv)
        hostFlagTv.text = "会议形式：" + shykDetailEntity.meetingShape.desc

        // Button visibility depends on three cases of meetingState: "未开始" allows only leave or
        // cancel leave, "已结束" hides all actions, and any other value is handled by the last
        // branch. For example, in that last branch a signed-in user at an online meeting sees
        // "已签到" and the video button, with leave and sign-in hidden.
        if (shykDetailEntity.meetingState == "未开始") { // 未开始：仅显示请假
            findViewById<TextView>(R.id.joinMeetStateTv).text = "待参加"
            findViewById<TextView>(R.id.leaveBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE // 视频会议
            findViewById<TextView>(R.id.signInBtn).visibility = View.GONE // 签到

            // 已请假是否：如果已请假，不考虑是否签到
            if (shykDetailEntity.isLeave) {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
                findViewById<TextView>(R.id.leaveBtn).text = "取消请假"
            } else {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "待参加"
                findViewById<TextView>(R.id.leaveBtn).text = "请假"
            }

        } else if (shykDetailEntity.meetingState == "已结束") { // 已结束：隐藏所有操作按钮
            findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE
            findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE // 视频会议
            findViewById<TextView>(R.id.signInBtn).visibility = View.GONE // 签到

            // 已请假是否：如果已请假，不考虑是否签到
            if (shykDetailEntity.isLeave) {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
            } else if (shykDetailEntity.isSignin) {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已签到"
            } else {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "未签到"
            }
        } else {
            // Here being on leave hides all three actions. Otherwise leave is hidden, and the
            // sign-in flag decides between showing the sign-in button and showing the video
            // button.
            if (shykDetailEntity.isLeave) {
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
                findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE // 视频会议
                findViewById<TextView>(R.id.signInBtn).visibility = View.GONE // 签到
                findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE

                if (shykDetailEntity.isSignin) {
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "已签到"
                    // The video button appears only when the description is exactly "线上会议"; any
                    // other value hides it.
                    if (shykDetailEntity.meetingShape.desc == "线上会议") { // 会议形式：线下会议、线上会议
                        findViewById<TextView>(R.id.videoMeetBtn).visibility = View.VISIBLE // 视频会议
                    } else {
                        findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE // 视频会议
                    }

                    findViewById<TextView>(R.id.signInBtn).visibility = View.GONE // 签到
                } else {
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "未签到"
                    findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
                    findViewById<TextView>(R.id.signInBtn).visibility = View.VISIBLE // 签到
                }
            }
        }

//        发言人
        val speakerTv = findViewById<TextView>(R.id.speakerTv)
        speakerTv.text = shykDetailEntity.speaker
//        时间
        val meetDateTv = findViewById<TextView>(R.id.meetDateTv)
        // Formats the start with date and time and the end with hour and minute only, as
        // "yyyy-MM-dd HH:mm -- HH:mm", so an end on another day shows no date.
        meetDateTv.text = XUtils.date().getDateStrByDate(shykDetailEntity.startTime, "yyyy-MM-dd HH:mm") + " -- " + XUtils.date().getDateStrByDate(shykDetailEntity.entTime, "HH:mm")
//        地址
        val meetAddressTv = findViewById<TextView>(R.id.meetAddressTv)
        meetAddressTv.text = shykDetailEntity.addr
//        内容
        val meetContentTv = findViewById<TextView>(R.id.meetContentTv)
        meetContentTv.text = shykDetailEntity.content

//        会议接收
        val personSum1Tv = findViewById<TextView>(R.id.personSum1Tv)
        personSum1Tv.text = "参加人员(" + shykDetailEntity.personSum + "人)"

//        未接收（未读）
        val redSumTv = findViewById<TextView>(R.id.redSumTv)
        // Whatever its id suggests, this view gets the unread count, and noRedSumTv below gets the
        // read count.
        redSumTv.text = "未读(" + shykDetailEntity.isNotRedSum + "人)"

//        已接收(已读)
        val noRedSumTv = findViewById<TextView>(R.id.noRedSumTv)
        noRedSumTv.text = "已读(" + shykDetailEntity.isRedSum + "人)"

//        人员列表
        val personSum2Tv = findViewById<TextView>(R.id.personSum2Tv)
        // Shows the same total as personSum1Tv, in the section for sign-in status.
        personSum2Tv.text = "参加人员(" + shykDetailEntity.personSum + "人)"

//        请假(请假)
        val leaveSumTv = findViewById<TextView>(R.id.leaveSumTv)
        leaveSumTv.text = "请假(" + shykDetailEntity.isLeaveSum + "人)"

//        未接收(未签到)
        val noSignSumTv = findViewById<TextView>(R.id.noSignSumTv)
        noSignSumTv.text = "未签到(" + shykDetailEntity.isNotSignninSum + "人)"

//        已接收(已签到)
        val signSumTv = findViewById<TextView>(R.id.signSumTv)
        signSumTv.text = "已签到(" + shykDetailEntity.isSigninSum + "人)"

//        会议资料列表
        if (shykDetailEntity.fileList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.fileInfoView).visibility = View.VISIBLE
            // Each tapped file opens in CommWebDetailsActivity, with its submitted file name as
            // the title and its url as the target.
            findViewById<MeetFileListView>(R.id.meetingMaterialFileList).setData(shykDetailEntity.fileList, object : MeetFileListView.OnItemClickListener {
                override fun onItemClick(info: ShykDetailEntity.FileInfo) {
                    if ((info.submittedFileName.contains("mp3")) || (info.submittedFileName.contains("mp4"))) {
                        CommWebDetailsActivity.start(this@ShykDetailActivity, info.submittedFileName, info.url)
                    } else {
                        CommWebDetailsActivity.start(this@ShykDetailActivity, info.submittedFileName, info.url)
                    }
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.fileInfoView).visibility = View.GONE
        }
    }
}
