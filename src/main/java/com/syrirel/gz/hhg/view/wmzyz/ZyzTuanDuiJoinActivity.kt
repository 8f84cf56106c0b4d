/*
 * Shows a volunteer profile form, fills it from the logged-in volunteer's profile, checks the
 * input and submits it. onCreate reads a team id and a title from the intent, then asks for the
 * profile and for an area list. Answers arrive as EventBus events on the main thread, and the
 * eventBusCallback overload that runs is picked by the event's type. The submit button calls
 * doSubmit, which writes the form into the shared volunteer object. If a new photo was picked, the
 * photo is uploaded first and the Attachment event then calls doSubmitInfo; otherwise doSubmitInfo
 * runs at once and sends an add (team id present) or an edit.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welnevan.android.utils.XUtils
import com.welnevan.dialog.bottomDialog.dateDialog.TimePickerDialog
import com.welnevan.dialog.bottomDialog.dateDialog.data.Type
import com.welnevan.dialog.bottomDialog.dateDialog.listener.OnDateSetListener
import com.welnevan.helper.image.compress.CompressCallback
import com.welnevan.helper.image.compress.ImageCompress
import com.welnevan.image.selector.SelectModel
import com.welnevan.image.selector.intent.PhotoPickerIntent
import com.welnevan.switchTabView.style1.UIUtil
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.AreaBean
import com.syrirel.gz.comm.model.Attachment
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.util.CommonUtils
import com.syrirel.gz.comm.viewModel.SystemViewModel
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity
import com.syrirel.gz.hhg.viewModel.FileViewModel
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzTuanDuiJoinActivity : AppTitleBaseActivity() {

    /**
     * Taken from the "id" extra. When it is not empty, doSubmitInfo stores it as orgId and sends
     * an add instead of an edit.
     */
    private var teamId = ""
    /**
     * Taken from the "title" extra and given to setViewTitle together with a fallback label.
     */
    private var title = ""

    /**
     * Registered from the first resume until destroy, so results posted while the photo picker,
     * date dialog or another screen covers this one are still delivered here.
     */
    override fun onResume() {
        super.onResume()
        // Resume can run many times, but greenrobot EventBus throws if a subscriber is registered
        // twice, so registration happens only when the isRegistered check is false.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created in onCreate before initView runs, because initView and doSubmitInfo use it through
     * !!.
     */
    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        teamId = intent.getStringExtra("id") as String
        title = intent.getStringExtra("title") as String

        // doSubmit changes this same volunteer object in place, so a submit that fails a check
        // still leaves the fields it already copied on the object.
        setViewTitle(XUtils.string().getNotNullValue(title, "档案信息"), "提交", View.OnClickListener {
            doSubmit(volunteer ?: return@OnClickListener)
        })

        // Both view models must exist before initView. initView requests the profile through
        // ziYuanZheVM, and the upload path later uses fileViewModel!!.
        ziYuanZheVM = ZiYuanZheViewModel()
        fileViewModel = FileViewModel()

        initView()

        initListener()

        initData()
    }

    private fun initData() {
        // The view model is local to this method. The ArrayList<AreaBean> overload of
        // eventBusCallback is what fills the street spinner from an area list.
        var systemViewModel = SystemViewModel()
        val defaultAreaCode = "520302000000"//红花岗区区域ID
        systemViewModel.loadAreaListData(defaultAreaCode)
    }

    private fun initView() {
        //加载数据
        ziYuanZheVM!!.getZyzLoginUserInfo()

        findViewById<EditText>(R.id.userNameEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // setText calls this watcher again. The equality check ends that second pass only if
            // stringFilterChinese returns its input unchanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //获取当前输入的字符串
                val editStr: String = findViewById<EditText>(R.id.userNameEt).getText().toString()
                //调用转换字符后返回的字符串
                val reStr = stringFilterChinese(editStr)
                //如果返回的字符串与当前字符串不同则替换原有字符串
                if (!editStr.equals(reStr)) {
                    //存在非法字符
                    findViewById<EditText>(R.id.userNameEt).setText(reStr)
                    //光标停在字符串后面
                    findViewById<EditText>(R.id.userNameEt).setSelection(reStr!!.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Shows the free-text field only while the "other" button is checked. doSubmit reads that
        // field only in the same case.
        findViewById<RadioGroup>(R.id.partyRadioGroup).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.party05Rb) {   // 	其他，请说明
                    findViewById<EditText>(R.id.party05Et).visibility = View.VISIBLE
                } else {
                    findViewById<EditText>(R.id.party05Et).visibility = View.GONE
                }
            }
        })

        // Uses the same show/hide rule for the specialty "other" text field.
        findViewById<RadioGroup>(R.id.specialtyRadioGroup).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.specialty09Rb) {  // 	其他，请说明
                    findViewById<EditText>(R.id.specialty09Et).visibility = View.VISIBLE
                } else {
                    findViewById<EditText>(R.id.specialty09Et).visibility = View.GONE
                }
            }
        })

        // Uses the same show/hide rule for the q02 "other" text field.
        findViewById<RadioGroup>(R.id.q02RadioGroup).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.q02an06Rb) {  // 	其他，请说明
                    findViewById<EditText>(R.id.q02an06Et).visibility = View.VISIBLE
                } else {
                    findViewById<EditText>(R.id.q02an06Et).visibility = View.GONE
                }
            }
        })

    }

    /**
     * Becomes true when the profile has a photo URL or a photo is picked. doSubmit will not go on
     * while it is false.
     */
    private var hasImage = false
    /**
     * Holds the entries that back the education buttons; educationDic is the current choice.
     * doSubmit copies educationDic into info.education, and a null value stops the submit.
     */
    private var educationDicList: ArrayList<DictionaryBean>? = null
    private var educationDic: DictionaryBean? = null
    /**
     * Adds one RadioButton for each cached EDUCATION entry, in cache order. With no previous
     * choice it checks the first entry. Otherwise it checks the entry whose code matches. Example:
     * cache [A, B, C] and a dic with B's code gives B checked and educationDic = dic. If the cache
     * returns null, no buttons are added, educationDic stays null and submit stops at the
     * education check.
     */
    private fun initEducationView(dic: DictionaryBean?) {
        var dicList = LocalCache.getDictionaryData("EDUCATION")
        if (null != dicList) {
            this.educationDicList = dicList

            for (position in 0 until educationDicList!!.size) {
                val itemDic = educationDicList!![position]

                val radioButton = RadioButton(this)
                radioButton.text = itemDic.desc
                radioButton.setTextColor(ContextCompat.getColor(this, R.color.page_content))
                // Adding at the list position keeps the buttons in the same order as
                // educationDicList.
                findViewById<RadioGroup>(R.id.educationRadioGroup).addView(radioButton, position) // 把按钮添加在RadioGroup里

                if (dic == null) {//没有选择
                    if (position == 0) {
                        /*文化程度默认第一个*/
                        educationDic = educationDicList!![0]
                        radioButton.isChecked = true //设置为默认值
                    }
                } else {
                    // Entries are matched by code. educationDic takes the profile's own object,
                    // not the cache entry.
                    if (itemDic.code == dic.code) {
                        educationDic = dic
                        findViewById<RadioGroup>(R.id.educationRadioGroup).check(radioButton.id)
                    }
                }
            }

            findViewById<RadioGroup>(R.id.educationRadioGroup).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
                // Finds the checked button's entry by comparing its text with each desc. The loop
                // does not break, so if two entries share a desc the last one wins.
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    val rb = findViewById<RadioButton>(checkedId)
                    if (educationDicList != null && educationDicList!!.size > 0) {
                        for (item in educationDicList!!) {
                            if (item.desc == rb.text.toString()) {
                                educationDic = item
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * The profile object that fills the form. doSubmit writes the form back into it and
     * doSubmitInfo sends it. It stays null until a non-null profile event arrives.
     */
    private var volunteer: VolunteerMemberEntity? = null

    /**
     * The eventBusCallback overloads are told apart only by the event's class. A null info leaves
     * volunteer null, and the submit button then does nothing until a non-null profile
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(info: VolunteerMemberEntity?) {
        hideLoadingDialog()
        this.volunteer = info

        if (null == info) {
            return
        }

        // The education buttons are built from the profile's current choice before the other
        // fields are filled.
        initEducationView(info.education)

        findViewById<EditText>(R.id.userNameEt).setText(XUtils.string().getNotNullValue(info.name))
        XUtils.view().focusMoveToEnd(findViewById<EditText>(R.id.userNameEt))

        findViewById<EditText>(R.id.phoneNumEt).setText(XUtils.string().getNotNullValue(info.phone))
        findViewById<EditText>(R.id.idCardEt).setText(XUtils.string().getNotNullValue(info.idcard))

        findViewById<TextView>(R.id.birthdayTv).text = XUtils.string().getNotNullValue(info.birthday)

        // A non-empty photo URL alone satisfies the photo check in doSubmit. imageFilePath stays
        // empty in that case, so no upload happens.
        if (XUtils.string().isNotEmpty(info.idPhoto)) {
            hasImage = true
            Picasso.get()
                .load(info.idPhoto)
                .error(R.drawable.icon_default_img)
                .placeholder(R.drawable.icon_default_img)
                .into(findViewById<ImageView>(R.id.cardImgAddIv))
        } else {
            hasImage = false
        }

        findViewById<EditText>(R.id.qqNumEt).setText(XUtils.string().getNotNullValue(info.qqNum))

        findViewById<EditText>(R.id.wxCodeEt).setText(XUtils.string().getNotNullValue(info.weixin))

        findViewById<EditText>(R.id.emailEt).setText(XUtils.string().getNotNullValue(info.email))

        findViewById<EditText>(R.id.postCodeEt).setText(XUtils.string().getNotNullValue(info.postalCode))

        findViewById<EditText>(R.id.addressEt).setText(XUtils.string().getNotNullValue(info.addr))

        findViewById<EditText>(R.id.schoolEt).setText(XUtils.string().getNotNullValue(info.workAddr))

        findViewById<EditText>(R.id.workEt).setText(XUtils.string().getNotNullValue(info.profession))

        // A null sex or "男" checks the male button. Any other value checks the female button.
        if (info.sex != null && info.sex != "男") {
            findViewById<RadioButton>(R.id.femaleRb).isChecked = true //设置为默认值
        } else {
            findViewById<RadioButton>(R.id.maleRb).isChecked = true //设置为默认值
        }

        // The other-text field is hidden first and shown again only in the fallback branch below.
        findViewById<EditText>(R.id.party05Et).visibility = View.GONE
        // A null value or "中共党员" checks party01. Three known labels map to party02-04. Any other
        // text checks party05 and goes into its text field, so a saved free-text answer comes back
        // the same way. doSubmit stores button labels, so a label restores to its button only if
        // it equals one of these literals.
        if (info.politiCountenance != null && info.politiCountenance != "中共党员") {
            if (info.politiCountenance == "共青团员") {
                findViewById<RadioButton>(R.id.party02Rb).isChecked = true //设置为默认值
            } else if (info.politiCountenance == "民主党派") {
                findViewById<RadioButton>(R.id.party03Rb).isChecked = true //设置为默认值
            } else if (info.politiCountenance == "群众") {
                findViewById<RadioButton>(R.id.party04Rb).isChecked = true //设置为默认值
            } else {
                findViewById<RadioButton>(R.id.party05Rb).isChecked = true //设置为默认值
                findViewById<EditText>(R.id.party05Et).visibility = View.VISIBLE
                findViewById<EditText>(R.id.party05Et).setText(info.politiCountenance)
            }
        } else {
            findViewById<RadioButton>(R.id.party01Rb).isChecked = true //设置为默认值
        }

        // A null value or "医护人士" checks specialty01. Seven known labels map to specialty02-08. Any
        // other text checks specialty09 and fills its text field.
        findViewById<EditText>(R.id.specialty09Et).visibility = View.GONE
        if (info.specialty != null && info.specialty != "医护人士") {
            if (info.specialty == "记者（文字工作）") {
                findViewById<RadioButton>(R.id.specialty02Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "教师") {
                findViewById<RadioButton>(R.id.specialty03Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "律师") {
                findViewById<RadioButton>(R.id.specialty04Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "社工") {
                findViewById<RadioButton>(R.id.specialty05Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "警察") {
                findViewById<RadioButton>(R.id.specialty06Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "网格计算机专业人员") {
                findViewById<RadioButton>(R.id.specialty07Rb).isChecked = true //设置为默认值
            } else if (info.specialty == "无其他以上特长") {
                findViewById<RadioButton>(R.id.specialty08Rb).isChecked = true //设置为默认值
            } else {
                findViewById<RadioButton>(R.id.specialty09Rb).isChecked = true //设置为默认值
                findViewById<EditText>(R.id.specialty09Et).visibility = View.VISIBLE
                findViewById<EditText>(R.id.specialty09Et).setText(info.specialty)
            }
        } else {
            findViewById<RadioButton>(R.id.specialty01Rb).isChecked = true //设置为默认值
        }

        // A null value or the first label checks an01, and two other labels map to an02 and an03.
        // Any other non-null value checks nothing and leaves the group as it was.
        if (info.familyDay != null && info.familyDay != "是家长，愿意参加亲子活动") {
            if (info.familyDay == "是家长，不愿意参加亲子活动") {
                findViewById<RadioButton>(R.id.an02Rb).isChecked = true //设置为默认值
            } else if (info.familyDay == "不是家长，不参加") {
                findViewById<RadioButton>(R.id.an03Rb).isChecked = true //设置为默认值
            }
        } else {
            findViewById<RadioButton>(R.id.an01Rb).isChecked = true //设置为默认值
        }


        // A null value or "未满20岁，暂不参加" checks q02an01. Four labels map to q02an02-05. Any other
        // text checks q02an06 and fills its text field.
        findViewById<EditText>(R.id.q02an06Et).visibility = View.GONE
        if (info.singleDay != null && info.singleDay != "未满20岁，暂不参加") {
            if (info.singleDay == "单身，愿意参加志愿缘交友活动") {
                findViewById<RadioButton>(R.id.q02an02Rb).isChecked = true //设置为默认值
            } else if (info.singleDay == "单身，只想参加志愿活动，不想参加交友活动") {
                findViewById<RadioButton>(R.id.q02an03Rb).isChecked = true //设置为默认值
            } else if (info.singleDay == "已有异性朋友") {
                findViewById<RadioButton>(R.id.q02an04Rb).isChecked = true //设置为默认值
            } else if (info.singleDay == "已婚") {
                findViewById<RadioButton>(R.id.q02an05Rb).isChecked = true //设置为默认值
            } else {
                findViewById<RadioButton>(R.id.q02an06Rb).isChecked = true //设置为默认值
                findViewById<EditText>(R.id.q02an06Et).visibility = View.VISIBLE
                findViewById<EditText>(R.id.q02an06Et).setText(info.singleDay)
            }
        } else {
            findViewById<RadioButton>(R.id.q02an01Rb).isChecked = true //设置为默认值
        }
    }

    //修改个人信息回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<Boolean>) {
        // Closes the loading dialog that doSubmit opened before the add or edit request. On
        // TOKEN_OVERDUE nothing else happens. Any other failing code shows the server message.
        hideLoadingDialog()
        if (result.code == ResultInfo.SUCCESS) {
            XUtils.toast().show("操作成功")
            finish()
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
        } else {
            XUtils.toast().show(result.msg)
        }
    }

    /**
     * Set to the first area by setStreetView and then by the spinner selection. Both stay empty
     * until an area list arrives, and doSubmit stops while areaId is empty.
     */
    private var areaId = ""
    private var areaName = ""

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. Each field
     * that passes is written into info before the next check, so a failure leaves earlier fields
     * already updated on volunteer.
     */
    private fun doSubmit(info: VolunteerMemberEntity) {
        //check
        if (!this.hasImage) {
            XUtils.toast().show("请先选择证件照片")
            return
        }

        val name = findViewById<EditText>(R.id.userNameEt).text.toString()
        if (XUtils.string().isEmpty(name)) {
            XUtils.toast().show("请正确输入姓名")
            return
        }
        info.name = name

        val phoneNum = findViewById<EditText>(R.id.phoneNumEt).text.toString()
        if (XUtils.string().isEmpty(phoneNum)) {
            XUtils.toast().show("请输入手机号码")
            return
        }
        if (!XUtils.regex().checkMobile(phoneNum)) {
            XUtils.toast().show("手机号码格式不正确")
            return
        }
        info.phone = phoneNum

        val idcard = findViewById<EditText>(R.id.idCardEt).text.toString()
        if (XUtils.string().isEmpty(idcard)) {
            XUtils.toast().show("请正确输入身份证号码")
            return
        }
        if (!CommonUtils.checkIdCard(idcard)) {
            XUtils.toast().show("身份证号码不正确")
            return
        }
        info.idcard = idcard

        // With "other" checked, the text field must not be empty. Otherwise the checked button's
        // label is stored as the value.
        if (findViewById<RadioGroup>(R.id.partyRadioGroup).checkedRadioButtonId == R.id.party05Rb) { //其它
            val par05 = findViewById<EditText>(R.id.party05Et).text.toString()
            if (XUtils.string().isEmpty(par05)) {
                XUtils.toast().show("请选择政治面貌")
                return
            }
            info.politiCountenance = par05
        } else {
            val rb1 =
                findViewById<RadioButton>(findViewById<RadioGroup>(R.id.partyRadioGroup).checkedRadioButtonId)
            info.politiCountenance = rb1.text.toString()
        }

        val birthday = findViewById<TextView>(R.id.birthdayTv).text.toString()
        if (XUtils.string().isEmpty(birthday)) {
            XUtils.toast().show("请选择出生日期")
            return
        }
        info.birthday = birthday

        val qqNum = findViewById<EditText>(R.id.qqNumEt).text.toString()
        // The QQ number may be empty. Only a value longer than 16 characters is rejected.
        if (qqNum.length > 16) {
            XUtils.toast().show("QQ号可能有误")
            return
        }
        info.qqNum = qqNum

        val weiXinNum = findViewById<EditText>(R.id.wxCodeEt).text.toString()
        if (XUtils.string().isEmpty(weiXinNum)) {
            XUtils.toast().show("请输入微信号码")
            return
        }
        info.weixin = weiXinNum


        // The email is stored as typed, with no check, and may be empty.
        val email = findViewById<EditText>(R.id.emailEt).text.toString()
        info.email = email

        val postCode = findViewById<EditText>(R.id.postCodeEt).text.toString()
        // The postcode may be empty. Only a value longer than 6 characters is rejected.
        if (postCode.length > 6) {
            XUtils.toast().show("邮编输入有误")
            return
        }
        info.postalCode = postCode
        // The area check shows the same message as the address check below.
        if (XUtils.string().isEmpty(this.areaId)) {
            XUtils.toast().show("请输入居住地址")
            return
        }
        // The spinner's area name gets a fixed city and district prefix. Example: area name "X" is
        // stored as "遵义市红花岗区X".
        info.areaId = areaId.toLong()
        info.areaName = "遵义市红花岗区" + areaName

        val liveAddr = findViewById<EditText>(R.id.addressEt).text.toString()
        if (XUtils.string().isEmpty(liveAddr)) {
            XUtils.toast().show("请输入居住地址")
            return
        }
        info.addr = liveAddr

        val workAddress = findViewById<EditText>(R.id.schoolEt).text.toString()
        if (XUtils.string().isEmpty(workAddress)) {
            XUtils.toast().show("请输入工作单位")
            return
        }
        info.workAddr = workAddress

        val profession = findViewById<EditText>(R.id.workEt).text.toString()
        if (XUtils.string().isEmpty(profession)) {
            XUtils.toast().show("请输入从事职业")
            return
        }
        info.profession = profession

        // Sex, q01 and the non-other answers are read from each group's checked button with no
        // empty check.
        val sex =
            findViewById<RadioButton>(findViewById<RadioGroup>(R.id.sexRadioGroup).checkedRadioButtonId)
        info.sex = sex.text.toString()

        if (null == educationDic) {
            XUtils.toast().show("请选择文化程度")
            return
        } else {
            info.education = educationDic
        }

        val q01 =
            findViewById<RadioButton>(findViewById<RadioGroup>(R.id.q01RadioGroup).checkedRadioButtonId)
        info.familyDay = q01.text.toString()

        if (findViewById<RadioGroup>(R.id.specialtyRadioGroup).checkedRadioButtonId == R.id.specialty09Rb) { //其它
            val temp = findViewById<EditText>(R.id.specialty09Et).text.toString()
            if (XUtils.string().isEmpty(temp)) {
                XUtils.toast().show("请选择专业特长")
                return
            }
            info.specialty = temp
        } else {
            val rb1 =
                findViewById<RadioButton>(findViewById<RadioGroup>(R.id.specialtyRadioGroup).checkedRadioButtonId)
            info.specialty = rb1.text.toString()
        }

        // Unlike the party and specialty "other" fields, the q02 free text is accepted even when
        // empty.
        if (findViewById<RadioGroup>(R.id.q02RadioGroup).checkedRadioButtonId == R.id.q02an06Rb) { //其它
            val temp = findViewById<EditText>(R.id.q02an06Et).text.toString()
            info.singleDay = temp
        } else {
            val rb1 =
                findViewById<RadioButton>(findViewById<RadioGroup>(R.id.q02RadioGroup).checkedRadioButtonId)
            info.singleDay = rb1.text.toString()
        }


        //submit
        showLoadingDialog("正在提交")

        // An empty path means no new photo was picked, so the profile goes straight to submission.
        // Otherwise the file is uploaded under info.id with category "ACCOUNT_ID_PHOTO", and the
        // Attachment event continues the flow.
        if (XUtils.string().isEmpty(this.imageFilePath)) {
            doSubmitInfo()
        } else {
            fileViewModel!!.uploadFile(info.id, "ACCOUNT_ID_PHOTO", this.imageFilePath)
        }

    }

    /**
     * Reached only after doSubmit, which runs only with a non-null volunteer. A non-empty teamId
     * sets orgId and sends an add; an empty one sends an edit.
     */
    private fun doSubmitInfo() {
        if (XUtils.string().isNotEmpty(teamId)) {
            this.volunteer!!.orgId = teamId
            ziYuanZheVM!!.zyzAddUserInfo(this.volunteer!!)
        } else {
            ziYuanZheVM!!.zyzEditUserInfo(this.volunteer!!)
        }
    }

    private var fileViewModel: FileViewModel? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(atta: Attachment) {
        doSubmitInfo()
    }

    /**
     * Lets onActivityResult tell the photo picker's result apart from other results.
     */
    private val codeImageSelect: Int = 300  //图片选择
    /**
     * Path of the picked photo, or of its compressed copy. It is empty until a pick succeeds.
     */
    private var imageFilePath = ""

    private fun initListener() {
        findViewById<ImageView>(R.id.cardImgAddIv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker allows a single selection with the camera turned off.
                val photoPickerIntent = PhotoPickerIntent(this@ZyzTuanDuiJoinActivity)
                photoPickerIntent.setSelectModel(SelectModel.SINGLE)

                photoPickerIntent.setShowCamera(false, application.packageName)
                startActivityForResult(photoPickerIntent, codeImageSelect)
            }
        })

        // Tapping the birthday row opens the date dialog. The chosen date goes into birthdayTv,
        // which doSubmit requires to be non-empty.
        findViewById<RelativeLayout>(R.id.birthdayItem).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDateSelected()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with no data, such as a cancelled picker, leaves the photo state unchanged.
        if (data == null) return

        if (requestCode == this.codeImageSelect && resultCode == RESULT_OK) {
            // Only the first path in the "select_result" list is used.
            val selectList = data.getStringArrayListExtra("select_result")
            if (null != selectList && selectList.size > 0) {
                this.imageFilePath = selectList[0]
                // hasImage and imageFilePath are set before any compression ends. A submit made
                // before the compression callback uploads the original path.
                this.hasImage = true

                // Files larger than 512 × 1024 bytes are compressed, and imageFilePath then
                // becomes the returned path. Example: an 800 KB file is replaced by its compressed
                // copy; a 300 KB file is shown as it is.
                if (File(imageFilePath).length() > 512 * 1024.0) {
                    ImageCompress.execute(imageFilePath, object : CompressCallback {
                        override fun compressed(any: Any?) {
                            // NO_CACHE and NO_STORE stop Picasso from showing a stale in-memory
                            // bitmap when a new file is loaded into the same view.
                            imageFilePath = any as String
                            Picasso.get()
                                .load(File(imageFilePath))
                                .error(R.drawable.icon_default_img)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .placeholder(R.drawable.icon_default_img)
                                .into(findViewById<ImageView>(R.id.cardImgAddIv))
                        }
                    })
                } else {
                    Picasso.get()
                        .load(File(imageFilePath))
                        .error(R.drawable.icon_default_img)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.icon_default_img)
                        .into(findViewById<ImageView>(R.id.cardImgAddIv))
                }
            } else {
                tip("选择图片失败")
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_zyz_tuan_dui_join
    }

    private fun showDateSelected() {
        // Dates can range from 70 × 365 days ago (2,207,520,000,000 ms, with no leap days counted)
        // up to now.
        val numPickerDialog = TimePickerDialog.Builder()
            .setTitleStringId("选择出生日期")
            .setType(Type.YEAR_MONTH_DAY)//年月日
            .setMinMillseconds(System.currentTimeMillis() - (70 * 365L * 24 * 3600 * 1000))
            .setMaxMillseconds(System.currentTimeMillis())
            .setThemeColor(ContextCompat.getColor(this@ZyzTuanDuiJoinActivity, R.color.colorPrimary))
            .setCallBack(object : OnDateSetListener {
                override fun onDateSet(dialog: TimePickerDialog, millseconds: Long) {

                    // The chosen milliseconds are formatted as yyyy-MM-dd in the default locale,
                    // for example "1990-05-01". That text is what doSubmit sends as the birthday.
                    val date = Date(millseconds)
                    var format = "yyyy-MM-dd"
                    val sdf = SimpleDateFormat(format, Locale.getDefault())
                    val timeNew = sdf.format(date) //最新日期

                    findViewById<TextView>(R.id.birthdayTv).text = timeNew //最新日期
                }
            })
            .build()

        numPickerDialog.show(supportFragmentManager, "year_month")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(areaList: ArrayList<AreaBean>) {
        hideLoadingDialog()
        // An empty list is ignored. areaId then stays empty and doSubmit stops at the area check.
        if (areaList.size > 0) {
            setStreetView(areaList)
        }
    }

    private fun setStreetView(areaList: ArrayList<AreaBean>) {

        // Defaults to the first area, so a valid areaId exists even if the user never touches the
        // spinner.
        this.areaId = areaList[0].id
        this.areaName = areaList[0].name

        val datas: ArrayList<String> = ArrayList<String>()
        areaList.forEach {
            datas.add(it.name)
        }
        //设置属性
        var spinner = findViewById<NiceSpinner>(R.id.streetSpinner)
        // datas is built in the same order as areaList, so the spinner's position indexes areaList
        // directly.
        initSpinnerView(spinner, datas, OnSpinnerItemSelectedListener { parent, view, position, id ->
            this.areaId = areaList[position].id
            this.areaName = areaList[position].name
        })
    }

    //设置单个
    private fun initSpinnerView(
        spinner: NiceSpinner,
        dataSource: ArrayList<String>,
        selectedListener: OnSpinnerItemSelectedListener
    ) {

        spinner.attachDataSource(dataSource)

        // Set the text color按钮字体颜色
        spinner.setTextColor(ContextCompat.getColor(this, R.color.page_content))
        // The 13 sp text size is turned into pixels for the spinner's paint.
        spinner.paint.textSize = UIUtil.sp2px(this@ZyzTuanDuiJoinActivity, 13.toFloat()).toFloat()
        spinner.setOnSpinnerItemSelectedListener(selectedListener)

    }

}
