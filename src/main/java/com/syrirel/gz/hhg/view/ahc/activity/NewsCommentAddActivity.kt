/*
 * Lets the user write and submit a comment on one news item, identified by the "pId" extra. submit
 * checks the network and the text, shows a loading dialog and passes a NewsCommentsBean to
 * bizViewModel. The outcome comes back as an EventBus event, which hides the dialog and then
 * either closes the screen with a result or shows a message.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.os.Bundle
import android.view.View
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FeedbackEntity
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean
import com.syrirel.gz.hhg.viewModel.BizViewModel
import kotlinx.android.synthetic.main.activity_news_comment_add.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsCommentAddActivity : AppTitleBaseActivity(), View.OnClickListener {

    /**
     * Parent id copied into the comment's pid on each submit.
     */
    private  var pId: String=""

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, so outcomes posted while the screen is
        // paused are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("评论文章")
        bizViewModel = BizViewModel()
        initView()
        initListener()
    }

    private fun initView() {
        // The cast to String throws when the "pId" extra is missing, so callers must always pass
        // it.
        pId = intent.getStringExtra("pId") as String
    }

    private fun initListener() {
        submitBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            submitBtn -> {
                submit()
            }
        }
    }

    private fun submit() {
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }
        val bean = NewsCommentsBean()
        bean.pid = pId
        val content = contentEt.text.toString()
        // Empty text stops here with a prompt, before the dialog is shown or any request is made.
        if (XUtils.string().isEmpty(content)) {
            XUtils.toast().show("请输入内容")
            return
        }
        bean.content = content
        showLoadingDialog("正在提交")
        bizViewModel?.addNewsComment(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<FeedbackEntity>) {
        // Only the "addNewsComment" event type is handled; any other type leaves the dialog as it
        // is.
        when (result.eventType) {
            "addNewsComment" -> {
                hideLoadingDialog()
                when (result.code) {
                    ResultInfo.SUCCESS -> {
                        XUtils.toast().show("点评成功")
                        // Result code 200 with the launching intent tells the caller that the
                        // comment was added.
                        setResult(200, intent)
                        finish()
                    }
                    // An expired token hides the dialog and shows no message, leaving the screen
                    // open.
                    ResultInfo.TOKEN_OVERDUE -> {
                    }
                    else -> {
                        XUtils.toast().show(result.msg)
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_news_comment_add
    }
}
