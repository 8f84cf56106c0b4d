/*
 * Shows one meeting's details for the id passed in the launching intent, and lets the user request
 * leave, cancel leave or sign in. onCreate builds a DjzlPresenter with this activity as its
 * AndroidView and asks it to load the detail. loadComplete handles two kinds of result: a
 * ShykDetailEntity, which is stored and rendered by showData, or a Boolean outcome of an
 * operation, which on success triggers a fresh load. The fields id and shykDetailEntity are shared
 * state: the button handlers and the list navigation read shykDetailEntity, so they depend on a
 * completed load.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.welnevan.android.utils.CommUtils
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.plugin.webView.WebViewForFilePreviewActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.InputDialog
import com.syrirel.gz.comm.view.MeetFileListView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.domain.djzl.ShykDetailEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter

/**
 * Implements AndroidView so the presenter can report loading and results back here, and
 * View.OnClickListener so the seven count labels can share one onClick.
 */
class ShykDetailActivity : AppTitleBaseActivity(), AndroidView, View.OnClickListener {
    /**
     * Created in init and used with !!, so it must exist before any click handler or reload runs.
     */
    var djzlPresenter: DjzlPresenter? = null

    // 会议ID
    var id: String? = ""

    // 三会一课详情实体
    var shykDetailEntity: ShykDetailEntity? = null

    /**
     * init must run before initListener so that djzlPresenter is set before any click can reach
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("三会一课详情")

        init()

        initListener()
    }

    /**
     * 初始化数据
     */
    private fun init() {
        djzlPresenter = DjzlPresenter(this)
        // Precondition: the intent carries an "id" string extra. getStringExtra returns null when
        // it is absent, and the id!! in the load call below then throws.
        id = intent.getStringExtra("id")

        // 加载三会一课详情
        djzlPresenter!!.loadShykDetail(id!!)
    }

    /**
     * The count labels all route to this.onClick, while the leave and sign-in buttons get their
     * own lambdas. Every handler reads id at click time, not at registration time.
     */
    private fun initListener() {
        // 反馈人员
        findViewById<TextView>(R.id.personSum1Tv).setOnClickListener(this)
        findViewById<TextView>(R.id.redSumTv).setOnClickListener(this)
        findViewById<TextView>(R.id.noRedSumTv).setOnClickListener(this)

        findViewById<TextView>(R.id.personSum2Tv).setOnClickListener(this)
        findViewById<TextView>(R.id.leaveSumTv).setOnClickListener(this)
        findViewById<TextView>(R.id.noSignSumTv).setOnClickListener(this)
        findViewById<TextView>(R.id.signSumTv).setOnClickListener(this)

        // 请假按钮
        findViewById<TextView>(R.id.leaveBtn).setOnClickListener {
            // Chooses the dialog from the stored entity's leave flag. showData sets the button
            // text from the same flag, so the label ("取消请假" or "请假") matches the action taken.
            // This requires a detail to have been loaded already.
            if (shykDetailEntity!!.isLeave()) {
                // 取消请假
                InputDialog.Builder(this@ShykDetailActivity).apply {
                    setTitle("请填写取消请假理由")// 标题
                    setCanceledOnTouchOutside(false)
                    setHint("请输入取消请假理由")
                    setPositiveButton("取消请假", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // 输入的理由保存在按钮的 tag 中
                            val leaveReason = v.tag as String

                            // An empty reason only shows a toast, and no request is sent.
                            if (TextUtils.isEmpty(leaveReason)) {
                                XUtils.toast().show("请输入取消请假理由")
                            } else {
                                var req = ShykReq()
                                req.mid = id
                                req.reason = leaveReason
                                // Operation codes sent through shykDetailOperation: "1" is leave,
                                // "2" is cancel leave and "3" is sign-in. The result comes back as
                                // a Boolean in loadComplete.
                                req.type = "2"

                                // 取消请假
                                djzlPresenter!!.shykDetailOperation(req)
                            }
                        }
                    })
                    // Only hides the soft keyboard; no request is made.
                    setNegativeButton("取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 关闭键盘
                            CommUtils.hideSoftInput(this@ShykDetailActivity)
                        }
                    })
                }.show()
            } else {
                // 请假
                InputDialog.Builder(this@ShykDetailActivity).apply {
                    setTitle("请填写请假理由")// 标题
                    setCanceledOnTouchOutside(false)
                    setHint("请输入请假理由")
                    setPositiveButton("提交请假", object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // 输入的理由保存在按钮的 tag 中
                            val leaveReason = v.tag as String

                            if (TextUtils.isEmpty(leaveReason)) {
                                XUtils.toast().show("请输入请假理由")
                            } else {
                                var req = ShykReq()
                                req.mid = id
                                req.reason = leaveReason
                                // Same request shape as cancel leave, differing only in type "1".
                                req.type = "1"

                                // 请假
                                djzlPresenter!!.shykDetailOperation(req)
                            }

                        }
                    })
                    setNegativeButton("取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 关闭键盘
                            CommUtils.hideSoftInput(this@ShykDetailActivity)
                        }
                    })
                }.show()
            }
        }

        // 线下签到按钮
        findViewById<TextView>(R.id.signInBtn).setOnClickListener {
            // Sign-in carries no reason, only the meeting id and type "3".
            var req = ShykReq()
            req.mid = id
            req.type = "3"

            // 签到
            djzlPresenter!!.shykDetailOperation(req)
        }
    }

    /**
     * 显示加载弹框
     */
    override fun loadingShow() {
        // Called with an empty message, so the loading dialog shows no text.
        showLoadingDialog("")
    }

    /**
     * 隐藏加载弹框
     */
    override fun loadingDismiss() {
        hideLoadingDialog()
    }

    /**
     * 加载完成返回数据
     */
    override fun loadComplete(resultData: Any?) {
        // Hides the dialog before checking the result type, so it closes even for results that are
        // ignored.
        hideLoadingDialog()

        // Any result other than a ShykDetailEntity or a Boolean is ignored.
        if (resultData is ShykDetailEntity) {
            shykDetailEntity = resultData
            showData(resultData)
        } else if (resultData is Boolean) {
            val isOperation = resultData
            // On success the detail is reloaded, so the status text, button labels and counts
            // reflect the change. For example, after a successful leave request isLeave() becomes
            // true, and the button then reads "取消请假".
            if (isOperation) {
                XUtils.toast().show("操作成功")
                // 操作成功，重新加载数据
                djzlPresenter!!.loadShykDetail(id!!)
            } else {
                XUtils.toast().show("操作失败")
            }
        }
    }

    /**
     * 赋值
     */
    private fun showData(shykDetailEntity: ShykDetailEntity) {
        // 会议名称
        findViewById<TextView>(R.id.meetTitleTv).text = shykDetailEntity.name
        // 会议类型
        findViewById<TextView>(R.id.meetOrgTv).text = shykDetailEntity.meetingType.desc
        // 会议状态
        findViewById<TextView>(R.id.meetStatusFlagTv).text = "会议状态：" + shykDetailEntity.meetingState
        // 会议形式
        findViewById<TextView>(R.id.hostFlagTv).text = "会议形式：" + shykDetailEntity.meetingShape.desc

        // 参加会议状态
        if ("未开始" == shykDetailEntity.meetingState) {
            // 未开始
            // 表体中会议状态
            findViewById<TextView>(R.id.joinMeetStateTv).text = "待参加"
            // 请假按钮
            findViewById<TextView>(R.id.leaveBtn).visibility = View.VISIBLE
            // 视频会议按钮
            findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
            // 线下签到按钮
            findViewById<TextView>(R.id.signInBtn).visibility = View.GONE

            // In the not-started state only the leave button is shown, and its text toggles with
            // the leave flag.
            if (shykDetailEntity.isLeave()) {
                // 请假
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
                findViewById<TextView>(R.id.leaveBtn).text = "取消请假"
            } else {
                // 未请假
                findViewById<TextView>(R.id.joinMeetStateTv).text = "待参加"
                findViewById<TextView>(R.id.leaveBtn).text = "请假"
            }
        } else if ("已结束" == shykDetailEntity.meetingState) {
            // 已结束
            // 请假按钮
            findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE
            // 视频会议按钮
            findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
            // 线下签到按钮
            findViewById<TextView>(R.id.signInBtn).visibility = View.GONE

            // Once the meeting has ended, all three buttons are hidden. Leave takes precedence
            // over sign-in status when choosing the label.
            if (shykDetailEntity.isLeave()) {
                // 请假
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
            } else {
                // 未请假
                if (shykDetailEntity.isSignin) {
                    // 已签到
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "已签到"
                } else {
                    // 未签到
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "未签到"
                }
            }
        } else {
            // 其他会议状态
            if (shykDetailEntity.isLeave()) {
                // 请假
                findViewById<TextView>(R.id.joinMeetStateTv).text = "已请假"
                // 视频会议按钮
                findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
                // 线下签到按钮
                findViewById<TextView>(R.id.signInBtn).visibility = View.GONE
                // 请假按钮
                findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE
            } else {
                // 请假按钮
                findViewById<TextView>(R.id.leaveBtn).visibility = View.GONE
                // This branch covers every state other than the exact strings "未开始" and "已结束". The
                // leave button is hidden. Signing in swaps the sign-in button for the video
                // button, and the video button is shown only for online meetings.
                if (shykDetailEntity.isSignin) {
                    // 已签到
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "已签到"
                    // An exact string match on the shape description, so any other wording keeps
                    // the video button hidden.
                    if ("线上会议" == shykDetailEntity.meetingShape.desc) {
                        // 视频会议按钮
                        findViewById<TextView>(R.id.videoMeetBtn).visibility = View.VISIBLE
                    } else {
                        // Offline meetings never show the video button, even after sign-in.
                        findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
                    }
                    // 线下签到按钮
                    findViewById<TextView>(R.id.signInBtn).visibility = View.GONE
                } else {
                    // 未签到
                    findViewById<TextView>(R.id.joinMeetStateTv).text = "未签到"
                    // 视频会议按钮
                    findViewById<TextView>(R.id.videoMeetBtn).visibility = View.GONE
                    // 线下签到按钮
                    findViewById<TextView>(R.id.signInBtn).visibility = View.VISIBLE
                }
            }
        }

        findViewById<TextView>(R.id.speakerTv).text = shykDetailEntity.speaker
        // Formats the time as "yyyy-MM-dd HH:mm -- HH:mm". The end shows only hour and minute, so
        // a meeting ending on a later day displays no end date.
        findViewById<TextView>(R.id.meetDateTv).text =
            XUtils.date().getDateStrByDate(shykDetailEntity.startTime, "yyyy-MM-dd HH:mm") +
                    " -- " + XUtils.date().getDateStrByDate(shykDetailEntity.entTime, "HH:mm")
        findViewById<TextView>(R.id.meetAddressTv).text = shykDetailEntity.addr
        findViewById<TextView>(R.id.meetContentTv).text = shykDetailEntity.content

        // 参加人员（接受消息）
        findViewById<TextView>(R.id.personSum1Tv).text = "参加人员(" + shykDetailEntity.personSum + "人)"
        // The same counts are passed again as extras by gotoAcceptList and gotoJoinList, so the
        // list screens receive the values shown here.
        findViewById<TextView>(R.id.redSumTv).text = "未读(" + shykDetailEntity.isNotRedSum + "人)"
        findViewById<TextView>(R.id.noRedSumTv).text = "已读(" + shykDetailEntity.isRedSum + "人)"

        // 参加人员（表格中）
        findViewById<TextView>(R.id.personSum2Tv).text = "参加人员(" + shykDetailEntity.personSum + "人)"
        // These three counts, together with personSum, label the four tabs that gotoJoinList can
        // open via indexes 0 to 3.
        findViewById<TextView>(R.id.leaveSumTv).text = "请假(" + shykDetailEntity.isLeaveSum + "人)"
        findViewById<TextView>(R.id.noSignSumTv).text = "未签到(" + shykDetailEntity.isNotSignninSum + "人)"
        findViewById<TextView>(R.id.signSumTv).text = "已签到(" + shykDetailEntity.isSigninSum + "人)"

        // 文件列表
        var fileList = shykDetailEntity.fileList
        // With no files the whole file section is hidden instead of showing an empty list.
        if (fileList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.fileInfoView).visibility = View.VISIBLE
            val meetFileListView = findViewById<MeetFileListView>(R.id.meetingMaterialFileList)
            // The click listener is re-created on every showData, so each reload replaces it.
            meetFileListView.setData(shykDetailEntity.fileList, object : MeetFileListView.OnItemClickListener {
                override fun onItemClick(fileInfo: ShykDetailEntity.FileInfo) {
                    // A case-sensitive substring test anywhere in the name. For example,
                    // "talk.mp4" opens in the player, "talk.MP4" goes to preview, and
                    // "mp3notes.pdf" opens in the player.
                    if (fileInfo.submittedFileName.contains("mp3") || fileInfo.submittedFileName.contains("mp4")) {
                        // 播放
                        CommWebDetailsActivity.start(
                            this@ShykDetailActivity,
                            fileInfo.submittedFileName,
                            fileInfo.url
                        )
                    } else {
                        // 预览
                        WebViewForFilePreviewActivity.start(
                            this@ShykDetailActivity,
                            fileInfo.submittedFileName,
                            ServerConfig.getFilePreviewUrl(fileInfo.url)
                        );
                    }
                }

            })
        } else {
            // This also hides the section if a reload returns no files after a previous load had
            // some.
            findViewById<LinearLayout>(R.id.fileInfoView).visibility = View.GONE
        }
    }

    /**
     * Compares v against views looked up by id on each call. The two chains are independent, and a
     * given view matches at most one branch.
     */
    override fun onClick(v: View?) {
        // 接受人员
        if (v == findViewById<TextView>(R.id.personSum1Tv)) {
            // The index selects which list to open first: 0 is all recipients, then 1 and 2 for
            // the two read-status labels.
            gotoAcceptList(0)
        } else if (v == findViewById<TextView>(R.id.redSumTv)) {
            gotoAcceptList(1)
        } else if (v == findViewById<TextView>(R.id.noRedSumTv)) {
            gotoAcceptList(2)
        }

        // 参加人员
        if (v == findViewById<TextView>(R.id.personSum2Tv)) {
            // Indexes 0 to 3 map to all participants, leave, not signed in and signed in, in that
            // order.
            gotoJoinList(0)
        } else if (v == findViewById<TextView>(R.id.leaveSumTv)) {
            gotoJoinList(1)
        } else if (v == findViewById<TextView>(R.id.noSignSumTv)) {
            gotoJoinList(2)
        } else if (v == findViewById<TextView>(R.id.signSumTv)) {
            gotoJoinList(3)
        }
    }

    /**
     * 进入参加人员列表页面
     */
    private fun gotoJoinList(index: Int) {
        // Requires shykDetailEntity to be loaded, because every extra dereferences it with !!.
        // personSum is converted to a string so that all counts travel as string extras.
        XUtils.intent().openActivity(this, JoinListActivity::class.java)
            .putIntExtra("index", index)
            .putStringExtra("id", shykDetailEntity!!.id)
            .putStringExtra("personSum", shykDetailEntity!!.personSum.toString() + "") // 参加人数
            .putStringExtra("leaveSum", shykDetailEntity!!.isLeaveSum) // 请假人数
            .putStringExtra("noSignninSum", shykDetailEntity!!.isNotSignninSum) // 未签到人数
            .putStringExtra("signninSum", shykDetailEntity!!.isSigninSum) // 已签到人数
            .start()
    }

    /**
     * 进入接受人员列表页面
     */
    private fun gotoAcceptList(index: Int) {
        // Sends the meeting id, the total and the read and unread counts, so the target screen can
        // label its tabs without reloading.
        XUtils.intent().openActivity(this, AcceptListActivity::class.java)
            .putIntExtra("index", index)
            .putStringExtra("id", shykDetailEntity!!.id)
            .putStringExtra("personSum", shykDetailEntity!!.personSum.toString() + "") // 参加人数
            .putStringExtra("readSum", shykDetailEntity!!.isRedSum) // 阅读人数
            .putStringExtra("noReadSum", shykDetailEntity!!.isNotRedSum) // 未阅读人数
            .start()
    }

    /**
     * The layout that supplies every view id this activity looks up.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_shyk_detail
    }

    /**
     * Left empty, so messages passed here are not shown to the user.
     */
    override fun showTip(msg: String?) {

    }
}
