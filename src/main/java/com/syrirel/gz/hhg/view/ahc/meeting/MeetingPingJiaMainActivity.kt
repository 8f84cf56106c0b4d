/*
 * Runs a meeting evaluation questionnaire for one meetId. It asks MeetingViewModel for a summary
 * of question counts and for the question list, and the replies arrive as EventBus events.
 * Questions are shown one at a time in questionView, and each answer is written straight into the
 * question beans' saList items (isHasSelected, optionToaddon). The navigation and submit buttons
 * first copy any typed text back into the current bean, then recount the answered questions, then
 * move or submit. currPosition, currType and contentEt describe the question on screen, so
 * cacheResult has to run before initOperationView rebuilds the view.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jiangyy.easydialog.CommonDialog
import com.welnevan.android.utils.XUtils
import com.welnevan.android.views.LoadingTipView
import com.welnevan.switchTabView.style1.UIUtil
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingPjAnswerVo
import com.syrirel.gz.hhg.model.domain.MeetingPjQuestionBean
import com.syrirel.gz.hhg.model.domain.MeetingPjTitleBean
import com.syrirel.gz.hhg.model.domain.MeetingVo
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingPingJiaMainActivity : AppEventBusTitleBaseActivity(), View.OnClickListener {
    /**
     * Read from the intent in onCreate and sent with every request and every answer bean.
     */
    var meetId: String = ""
    /**
     * Stays null until the list callback succeeds; every later `!!` use relies on it having been
     * loaded.
     */
    var questionList: ArrayList<MeetingPjQuestionBean>? = null

    /**
     * Index into questionList of the question on screen.
     */
    private var currPosition = 0
    /**
     * Type of the question on screen; it decides which text fields cacheResult reads back.
     */
    private var currType: String = ""
    /**
     * Text field of the question on screen: the layout's field for ANSWERS, the last add-on field
     * built for SINGLE, and null for MANY or for a SINGLE question without add-ons.
     */
    private var contentEt: EditText? = null

    /**
     * Sum of the three counts from the title info; it stays 0 until that callback arrives.
     */
    var totalNum = 0
    var viewModel: MeetingViewModel? = null

    override fun getLayoutResId(): Int {
        return R.layout.meeting_ping_jia_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("会议评价")

        // The cast throws if the extra is missing, so callers must always pass "meetId".
        meetId = intent.getStringExtra("meetId") as String

        viewModel = MeetingViewModel()
        // Both requests leave at once with the same req, and their replies can arrive in either
        // order.
        loadTitleInfo()
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.upOneBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.nextOneBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.submitBtn).setOnClickListener(this)
    }

    private fun loadTitleInfo() {
        // Only the title callback switches this back to content.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading()
        val req = PageReq<MeetingVo>()
        val vo = MeetingVo()
        vo.meetId = meetId
        req.data = vo
        viewModel!!.getMeetingPingJiaTitleInfo(req)

        viewModel!!.getMeetingPingJiaList(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMeetingPjTitleInfoCallback(result: ResultInfo<MeetingPjTitleBean>) {
        // EventBus matches subscribers by the erased class ResultInfo, so all three callbacks
        // receive every result, and eventType picks the one meant for this method.
        if ("getMeetingPingJiaTitleInfo" != result.eventType) {
            return
        }

        findViewById<LoadingTipView>(R.id.loadingTipView).showContent()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                findViewById<TextView>(R.id.titleTv).text = XUtils.string().getNotNullValue(result.data?.meetName)
                if (result.data != null) {
                    findViewById<TextView>(R.id.danXuanTv).text = "${result.data!!.single}题"
                    findViewById<TextView>(R.id.duoXuanTv).text = "${result.data!!.many}题"
                    findViewById<TextView>(R.id.wenDaTv).text = "${result.data!!.answers}题"

                    // For example, 3 single, 2 multiple and 1 answer question give totalNum 6, and
                    // the tip then reads 0/6.
                    totalNum = (result.data!!.single + result.data!!.many + result.data!!.answers)

                    showTotalView(0)
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {

            }
            else -> {

            }
        }
    }

    /**
     * position here is a count of answered questions, not a question index.
     */
    private fun showTotalView(position: Int) {
        findViewById<TextView>(R.id.totalTipTv).text = "已答题" + position + "/" + totalNum
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMeetingPingJiaListCallback(result: ResultInfo<AppPageData<MeetingPjQuestionBean>>) {
        if ("getMeetingPingJiaList" != result.eventType) {
            return
        }
        when (result.code) {
            ResultInfo.SUCCESS -> {
                // With no records the bottom view stays hidden and only a toast is shown.
                if (result.data != null && result.data!!.records != null && result.data!!.records!!.size > 0) {
                    questionList = result.data!!.records
                    showQuestionView(0)

                    findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE

                } else {
                    XUtils.toast().show("没有数据信息")
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {

            }
            else -> {

            }
        }
    }

    private fun showQuestionView(position: Int) {
        // Set before the view is built, so the next click caches into this question.
        this.currPosition = position
        initOperationView(position)

        // 按钮
        initNextBtn(position)
    }

    private fun initOperationView(position: Int) {
        // Clearing contentEt keeps cacheResult from reading a field that belonged to the previous
        // question.
        findViewById<LinearLayout>(R.id.questionView).removeAllViews()
        this.contentEt = null
        var titleTv: TextView? = null
        when (questionList!![position].type) {
            "SINGLE" -> {
                findViewById<TextView>(R.id.typeTv).text = "单项选择题"
                currType = "SINGLE"

                val context = this@MeetingPingJiaMainActivity

                val view = LayoutInflater.from(context).inflate(R.layout.kao_shi_item_01, null)
                titleTv = view.findViewById(R.id.qTitleTv)
                val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)

                // Each option gets a radio button, plus an extra text field when its toaddonStatus
                // is 1.
                questionList!![position].saList.let { saList ->
                    for (index in 0 until saList.size) {
                        val item = questionList!![position].saList[index]
                        val radioButton = RadioButton(context)
                        radioButton.text = XUtils.string().getNotNullValue(item.options)
                        radioButton.setTextColor(ContextCompat.getColor(context, R.color.page_content))
                        radioButton.paint.textSize = UIUtil.sp2px(context, 18f).toFloat()
                        radioGroup.addView(radioButton, index)

                        // 每个选项各自的补充输入框
                        var editText: EditText? = null

                        // toaddonStatus
                        if (item.toaddonStatus == 1) {
                            val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            param.width = XUtils.phone().getPhoneWidth() * 2 / 3
                            param.weight = 1f

                            param.topMargin = XUtils.unit().dip2px(10)
                            param.bottomMargin = XUtils.unit().dip2px(10)
                            param.setMarginStart(XUtils.unit().dip2px(10))
                            param.setMarginEnd(XUtils.unit().dip2px(10))

                            editText = EditText(context)
                            // With several add-on options, contentEt ends up pointing at the last
                            // one; cacheResult finds each field by its tag instead.
                            contentEt = editText
                            // The option index is used as the tag, so cacheResult can find the
                            // field with findViewWithTag(i).
                            contentEt!!.tag = index

                            val padding = 12
                            contentEt!!.setPadding(padding, padding, padding, padding)

                            contentEt!!.layoutParams = param
                            contentEt!!.setBackgroundResource(R.drawable.shape_bg_line_gray)

                            contentEt!!.setHintTextColor(ContextCompat.getColor(context, R.color.page_tip))
                            contentEt!!.setTextColor(ContextCompat.getColor(context, R.color.page_content))

                            val hint = XUtils.string().getNotNullValue(item.optionsPrompt)
                            if (XUtils.string().isNotEmpty(hint)) {
                                contentEt!!.hint = SpannableString(hint)
                            }

                            // The add-on field is shown only while its option is selected, so a
                            // restored selection shows its text again.
                            if (questionList!![position].saList[index].isHasSelected) {
                                contentEt!!.visibility = View.VISIBLE
                            } else {
                                contentEt!!.visibility = View.GONE
                            }
                            contentEt!!.setText(XUtils.string().getNotNullValue(item.optionToaddon))

                            radioGroup.addView(contentEt)
                        }
                        // Keeps the bean in step with the button; when the RadioGroup unchecks the
                        // other buttons, their listeners fire with false and clear their beans and
                        // hide their fields.
                        radioButton.setOnCheckedChangeListener { view: CompoundButton?, b: Boolean ->
                            questionList!![position].saList[index].isHasSelected = b
                            if (item.toaddonStatus == 1) {
                                if (b) {
                                    editText!!.visibility = View.VISIBLE
                                } else {
                                    editText!!.visibility = View.GONE
                                }
                            }
                        }

                        // 回显
                        if (questionList!![position].saList[index].isHasSelected) {
                            // The listener is attached before this call, so restoring a choice
                            // also runs it. RadioGroup assigns a generated id to a child added
                            // without one, so radioButton.id is usable here.
                            radioGroup.check(radioButton.id)
                        }
                    }
                }

                findViewById<LinearLayout>(R.id.questionView).addView(view)
            }
            "MANY" -> {
                findViewById<TextView>(R.id.typeTv).text = "多项选择题"
                currType = "MANY"

                val context = this@MeetingPingJiaMainActivity

                val view = LayoutInflater.from(context).inflate(R.layout.kao_shi_item_02, null)
                titleTv = view.findViewById(R.id.qTitleTv)
                val checkBoxView = view.findViewById<LinearLayout>(R.id.checkBoxView)

                questionList!![position].saList.let { saList ->
                    for (index in 0 until saList.size) {
                        val item = questionList!![position].saList[index]
                        val checkBox = CheckBox(context)
                        checkBox.text = XUtils.string().getNotNullValue(item.options)
                        checkBox.setTextColor(ContextCompat.getColor(context, R.color.page_content))
                        checkBox.paint.textSize = UIUtil.sp2px(context, 18f).toFloat()
                        checkBoxView.addView(checkBox, index)
                        // Checkbox changes go straight into the bean, which is why cacheResult has
                        // no MANY case.
                        checkBox.setOnCheckedChangeListener { checkBox, b ->
                            questionList!![position].saList[index].isHasSelected = b
                        }
                        // 回显
                        checkBox.isChecked = questionList!![position].saList[index].isHasSelected
                    }
                }

                findViewById<LinearLayout>(R.id.questionView).addView(view)
            }
            // 问答
            "ANSWERS" -> {
                findViewById<TextView>(R.id.typeTv).text = "问答题"
                currType = "ANSWERS"

                val view = LayoutInflater.from(this@MeetingPingJiaMainActivity).inflate(R.layout.kao_shi_item_03, null)
                titleTv = view.findViewById(R.id.qTitleTv)
                contentEt = view.findViewById(R.id.contentEt)
                // An answer question keeps its text and hint in the first saList item only.
                val hint = XUtils.string().getNotNullValue(questionList!![position].saList[0].optionsPrompt)
                if (XUtils.string().isNotEmpty(hint)) {
                    contentEt!!.hint = SpannableString(hint)
                }

                findViewById<LinearLayout>(R.id.questionView).addView(view)

                // Always marked as selected, so getDoneList and getResult look at it; it only
                // counts as done once its text is not empty.
                questionList!![position].saList[0].isHasSelected = true
                contentEt!!.setText(XUtils.string().getNotNullValue(questionList!![position].saList[0].optionToaddon))
            }
            else -> {

            }
        }
        // Numbered from 1; for example, index 2 shows "3、" before the title. For an unknown type
        // titleTv stays null and no title is set.
        titleTv?.text = "${(position + 1)}、${XUtils.string().getNotNullValue(questionList!![position].title)}"
    }

    private fun initNextBtn(position: Int) {
        // Size 1 hides both buttons. The first question shows only next, a middle one shows both,
        // and the last shows only previous. INVISIBLE keeps the buttons' layout space.
        if ((this.questionList!!.size <= 1)) {
            findViewById<TextView>(R.id.upOneBtn).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.nextOneBtn).visibility = View.INVISIBLE
        } else if ((position == 0) && (this.questionList!!.size > 1)) {
            findViewById<TextView>(R.id.upOneBtn).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.nextOneBtn).visibility = View.VISIBLE
        } else if ((position != 0) && (position < this.questionList!!.size - 1)) {
            findViewById<TextView>(R.id.upOneBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nextOneBtn).visibility = View.VISIBLE
        } else if ((position != 0) && (position == this.questionList!!.size - 1)) {
            findViewById<TextView>(R.id.upOneBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nextOneBtn).visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        // 缓存当前的结果
        cacheResult(currPosition)
        // Counts distinct question ids, not selected options.
        val doneNum = getDoneList().size
        showTotalView(doneNum)

        when (v) {
            (findViewById<TextView>(R.id.upOneBtn)) -> {
                // Decrements first, then shows the new index if it is still within range.
                if (--currPosition >= 0) {
                    showQuestionView(currPosition)
                } else {
                    XUtils.toast().show("没有上一题了")
                }
            }

            (findViewById<TextView>(R.id.nextOneBtn)) -> {
                if (++currPosition < this.questionList!!.size) {
                    showQuestionView(currPosition)
                } else {
                    XUtils.toast().show("没有下一题了")
                }
            }

            (findViewById<TextView>(R.id.submitBtn)) -> {
                // Built from the beans alone, so it includes every question visited and answered
                // so far.
                val resultArr = getResult()

                if (resultArr.isEmpty()) {
                    XUtils.toast().show("没有回答问题，不能提交")
                } else {
                    // The progress count is compared against the server's counts; if fewer are
                    // done, the user must confirm before submitting.
                    if (doneNum < totalNum) {
                        CommonDialog.Builder(this).setTitle("题目没做完")
                            .setCanceledOnTouchOutside(false)
                            .setMessage("共有问题：${totalNum} 个\n\n已做问题：${doneNum} 个\n\n是否确定提交？")
                            .setPositiveButton("提交", object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    showLoadingDialog("正在提交")
                                    // Sends the array built before the dialog opened.
                                    viewModel!!.putMeetingPingJiaResult(meetId, resultArr)
                                }

                            })
                            .setNegativeButton("再回答", object : View.OnClickListener {
                                // Adds no action of its own, so the user stays on the current
                                // question.
                                override fun onClick(v: View?) {
                                }
                            })
                            .show()
                    } else {
                        showLoadingDialog("正在提交")
                        viewModel!!.putMeetingPingJiaResult(meetId, resultArr)
                    }
                }
            }

            else -> {

            }
        }
    }

    private fun cacheResult(position: Int) {
        // Only text needs copying here, because radio and checkbox listeners already update
        // isHasSelected as the user changes them.
        when (currType) {
            "SINGLE" -> {
                val saSize = questionList!![position].saList.size
                for (i in 0 until saSize) {
                    if (questionList!![position].saList[i].toaddonStatus == 1) {
                        // Searches only inside questionView, where the tags 0..n-1 belong to the
                        // current question's add-on fields.
                        questionList!![position].saList[i].optionToaddon = findViewById<LinearLayout>(R.id.questionView).findViewWithTag<EditText>(i).text.toString()
                    }
                }
            }

            "ANSWERS" -> {
                // Valid only while an ANSWERS question is on screen, which currType guarantees.
                questionList!![position].saList[0].optionToaddon = contentEt!!.text.toString()
            }
        }
    }

    /**
     * Keyed by question id, so a multiple choice question with two ticked options adds one entry;
     * the map's size is the answered count.
     */
    private fun getDoneList(): HashMap<String, String> {
        val hashMap: HashMap<String, String> = HashMap()
        for (index in 0 until questionList!!.size) {
            questionList!![index].saList.let { items ->
                for (j in 0 until items.size) {
                    val item = items[j]
                    if (item.isHasSelected) {
                        // A choice question counts as done once anything is selected, while an
                        // answer question also needs non-empty text.
                        if (questionList!![index].type == "ANSWERS") {
                            if (XUtils.string().isNotEmpty(item.optionToaddon)) {
                                hashMap[questionList!![index].id] = "done"
                            } else {
                                Log.e("", "未填内容...")
                            }
                        } else {
                            hashMap[questionList!![index].id] = "done"
                        }
                    }
                }
            }
        }
        return hashMap
    }


    /**
     * Produces one bean for each selected option, so a multiple choice question with 3 ticks adds
     * 3 entries.
     */
    private fun getResult(): Array<MeetingPjAnswerVo> {
        val list = ArrayList<MeetingPjAnswerVo>()

        for (q in questionList!!) {
            for (t in q.saList) {
                if (t.isHasSelected) {
                    // The break leaves only the option loop of this question; an answer question's
                    // single item is skipped when empty, and the remaining questions are still
                    // processed.
                    if (q.type == "ANSWERS" && XUtils.string().isEmpty(t.optionToaddon)) {
                        // 过滤掉问答题中的空数据
                        break
                    } else {
                        val bean = MeetingPjAnswerVo()
                        // Every answer bean is sent with version 1.
                        bean.version = 1
                        bean.meetId = meetId
                        bean.questionId = q.id
                        bean.optionsId = t.id
                        // Empty or null add-on text becomes a non-null string.
                        bean.optionToaddon = XUtils.string().getNotNullValue(t.optionToaddon)

                        list.add(bean)
                    }
                }
            }
        }

        return list.toTypedArray()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun putMeetingPingJiaResultCallback(result: ResultInfo<String>) {
        if ("putMeetingPingJiaResult" != result.eventType) {
            return
        }

        // Closes the dialog opened by either submit path before the outcome is handled.
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                // A success code with null data counts as a failure and keeps the page open;
                // otherwise the activity finishes.
                if (null != result.data) {
                    XUtils.toast().show("提交成功")
                    finish()
                } else {
                    XUtils.toast().show("数据异常")
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {

            }
            else -> {
                // Any code other than success or TOKEN_OVERDUE shows the server's message.
                XUtils.toast().show(result.msg)
            }
        }
    }
}
