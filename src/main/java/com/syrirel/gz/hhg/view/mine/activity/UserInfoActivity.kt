/*
 * Lets the logged-in user view and edit their profile (avatar, nickname, ID number, sex and
 * email), starting from the user cached in LocalCache. Tapping a row opens InfoEditActivity, a
 * photo picker or a bottom selector. The results come back through onActivityResult or the dialog
 * listener and are written both to the screen and to the shared userInfo object. A new avatar goes
 * from picker to cropper to a FileViewModel upload, and its Attachment result arrives over
 * EventBus. The title bar's submit button checks userInfo, copies it into a UserVo for CommBaseVM,
 * and the "updateUserInfo" ResultInfo event then either closes the screen or shows the server
 * message.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welnevan.android.utils.XUtils
import com.welnevan.dialog.bottomDialog.normalDialog.BottomSelectorDialog
import com.welnevan.image.selector.SelectModel
import com.welnevan.image.selector.intent.PhotoPickerIntent
import com.welnevan.view.image.crop.CropImageMainActivity
import com.welnevan.view.image.rounded.RoundedImageView
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.Attachment
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.infoEdit.InfoEditActivity
import com.syrirel.gz.comm.plugin.infoEdit.KeyValueEntity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.UserEntity
import com.syrirel.gz.hhg.model.domain.UserVo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import com.syrirel.gz.hhg.viewModel.FileViewModel

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener, so one onClick handles all five profile rows registered
 * in initListener.
 */
class UserInfoActivity : AppTitleBaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * The activity is registered with EventBus only between onResume and onPause, so the upload
     * and update callbacks below run only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * This pairs with the register call in onResume, so each resume and pause registers or
     * unregisters exactly once.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * It is created in onCreate, and doSubmit relies on it being set by then.
     */
    private var commBaseVM: CommBaseVM? = null
    /**
     * This is the working copy of the cached login user. Every edit lands here first and is sent
     * only on submit. initView returns early when no user is cached.
     */
    var userInfo: UserEntity? = null

    /**
     * These request codes share onActivityResult with the three edit codes below, so all five
     * values must stay distinct.
     */
    private val codeImageSelect: Int = 300
    private val codeImageCrop: Int = 301

    /**
     * The code travels to InfoEditActivity in KeyValueEntity.requestCode, and onActivityResult
     * matches it to decide which field the returned "value" extra updates.
     */
    private val codeNickname: Int = 302
    private val codeIdCard: Int = 303
    private val codeEmail: Int = 304
    /**
     * It holds the last picked image path, which is then replaced by the cropped file's path. The
     * Attachment callback deletes this file after a successful upload.
     */
    private var avatarPath: String = "";

    /**
     * initView must fill userInfo before initListener lets the rows open editors that read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("个人信息", "提交", View.OnClickListener {
            doSubmit()
        })

        commBaseVM = CommBaseVM()

        initView()

        initListener()
    }

    private fun initView() {
        userInfo = LocalCache.getLoginUser()
        if (userInfo == null) {
            return
        }

        // The default avatar shows while the image loads and also when the load fails.
        Glide.with(this)
            .load(XUtils.string().getNotNullValue(userInfo!!.photo))
            .placeholder(R.drawable.icon_default_avatar)
            .error(R.drawable.icon_default_avatar)
            .into(this.findViewById<RoundedImageView>(R.id.avatarIv))

        this.findViewById<TextView>(R.id.nicknameTv).text =
            XUtils.string().getNotNullValue(userInfo!!.nickName, userInfo!!.name)


        // 脱敏
        if (XUtils.string().isNotEmpty(userInfo!!.idcard) && userInfo!!.idcard!!.length >= 15) {

            // Example: an 18-character number shows its first 8 characters, six asterisks, then
            // the characters from index 14 on, giving 8 + 6 + 4 = 18. A 15-character number keeps
            // only its last character (8 + 6 + 1). The length of at least 15 keeps substring(14)
            // in range. Shorter non-empty values are shown unmasked, and an empty one shows 无.
            val idcard: String = userInfo!!.idcard!!
            val strHide = "******";
            val startPort = idcard.substring(0, 8);
            val endPort: String = idcard.substring(14);
            this.findViewById<TextView>(R.id.idCardTv).text =
                "${startPort}${strHide}${endPort}"

        } else if (XUtils.string().isNotEmpty(userInfo!!.idcard)) {
            this.findViewById<TextView>(R.id.idCardTv).text = userInfo!!.idcard

        } else {
            this.findViewById<TextView>(R.id.idCardTv).text = "无"
        }

        // The description is shown only when both the dictionary entry and its desc are present;
        // otherwise the field is left blank.
        this.findViewById<TextView>(R.id.sexTv).text =
            if (userInfo!!.sex != null && XUtils.string().isNotEmpty(userInfo!!.sex!!.desc)) {
                userInfo!!.sex!!.desc
            } else {
                ""
            }

        this.findViewById<TextView>(R.id.emailTv).text =
            XUtils.string().getNotNullValue(userInfo!!.email, "")
    }

    private fun initListener() {
        this.findViewById<RelativeLayout>(R.id.avatarItem).setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.nicknameItem).setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.idCardItem).setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.sexItem).setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.emailItem).setOnClickListener(this)
    }

    /**
     * Rows are told apart by comparing the clicked view with a fresh findViewById lookup, so a
     * view that is not one of the five rows does nothing.
     */
    override fun onClick(v: View?) {
        // 头像
        if (v == findViewById<RelativeLayout>(R.id.avatarItem)) {

            val photoPickerIntent = PhotoPickerIntent(this)
            photoPickerIntent.setSelectModel(SelectModel.SINGLE)
            photoPickerIntent.setShowCamera(true, this.packageName)
            startActivityForResult(photoPickerIntent, codeImageSelect)
        } else if (v == findViewById<RelativeLayout>(R.id.nicknameItem)) { // 用户昵称
            val keyValueEntity = KeyValueEntity();
            keyValueEntity.title = "用户昵称"
            // The editor is prefilled from the label's current text rather than from
            // userInfo.nickName.
            keyValueEntity.content = findViewById<TextView>(R.id.nicknameTv).text.toString()
            keyValueEntity.inputHint = "请填写用户昵称"
            keyValueEntity.maxSize = 16
            keyValueEntity.minSize = 1
            keyValueEntity.requestCode = codeNickname
            InfoEditActivity.start(this, keyValueEntity)

        } else if (v == findViewById<RelativeLayout>(R.id.idCardItem)) { // 用户身份证
            val keyValueEntity = KeyValueEntity();
            keyValueEntity.title = "身份证"
            // The ID editor gets the unmasked number from userInfo rather than the masked label,
            // and it asks for exactly 18 characters.
            keyValueEntity.content = userInfo!!.idcard
            keyValueEntity.inputHint = "请填写正确的身份证号码"
            keyValueEntity.inputTip = "身份证号码主要用于后期申请审核"
            keyValueEntity.maxSize = 18
            keyValueEntity.minSize = 18
            keyValueEntity.requestCode = codeIdCard
            InfoEditActivity.start(this, keyValueEntity)

        } else if (v == findViewById<RelativeLayout>(R.id.sexItem)) { // 用户性别
            showSexSelected()

        } else if (v == findViewById<RelativeLayout>(R.id.emailItem)) { // 用户邮箱
            val keyValueEntity = KeyValueEntity();
            keyValueEntity.title = "邮箱地址"
            keyValueEntity.content = userInfo!!.email
            keyValueEntity.inputHint = "请填写正确的邮箱地址"
            keyValueEntity.maxSize = 64
            keyValueEntity.minSize = 1
            keyValueEntity.requestCode = codeEmail
            InfoEditActivity.start(this, keyValueEntity)

        }
    }

    /**
     * Choosing an option updates the label and userInfo.sex at once, but nothing is sent until
     * submit. Cancelling or tapping outside leaves the old value.
     */
    private fun showSexSelected() {
        BottomSelectorDialog.createBuilder(this, supportFragmentManager)
            .setTitle("修改性别")
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles("男", "女")
            .setCancelableOnTouchOutside(true)
            .setListener(object : BottomSelectorDialog.SelectorDialogListener {
                override fun onOtherButtonClick(selectorDialog: BottomSelectorDialog, index: Int) {
                    val dictionaryBean = DictionaryBean();

                    // The index follows the setOtherButtonTitles order: 0 stores code M and 1
                    // stores code W. Any other index would store a bean with no code or desc set.
                    when (index) {
                        0 -> {
                            this@UserInfoActivity.findViewById<TextView>(R.id.sexTv).text = "男"
                            dictionaryBean.code = "M"
                            dictionaryBean.desc = "男"
                        }
                        1 -> {
                            this@UserInfoActivity.findViewById<TextView>(R.id.sexTv).text = "女"
                            dictionaryBean.code = "W"
                            dictionaryBean.desc = "女"
                        }
                    }
                    userInfo!!.sex = dictionaryBean
                }

                override fun onDismiss(selectorDialog: BottomSelectorDialog, b: Boolean) {

                }
            }).show()
    }

    /**
     * This handles two flows. The three text editors are matched only on requestCode and non-null
     * data, whatever the resultCode. The avatar flow chains the picker into the cropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == codeNickname) {
                // The edited text comes back in the "value" extra and updates both the label and
                // userInfo. An ID entered here is shown in full, without initView's masking.
                val nickname: String = data.getStringExtra("value")!!;
                this.findViewById<TextView>(R.id.nicknameTv).text =
                    XUtils.string().getNotNullValue(nickname)
                userInfo!!.nickName = nickname

            } else if (requestCode == codeIdCard) {
                val idCard: String = data.getStringExtra("value")!!;
                this.findViewById<TextView>(R.id.idCardTv).text = XUtils.string().getNotNullValue(idCard)
                userInfo!!.idcard = idCard

            } else if (requestCode == codeEmail) {
                val email: String = data.getStringExtra("value")!!;
                this.findViewById<TextView>(R.id.emailTv).text = XUtils.string().getNotNullValue(email)
                userInfo!!.email = email
            }
        }

        // This is the first step of the avatar flow. The first picked path goes to the cropper
        // under codeImageCrop, and its result lands in the next branch.
        if (requestCode == codeImageSelect) {
            if (resultCode == RESULT_OK && data != null) {
                val stringArrayList =
                    data.getStringArrayListExtra("select_result")
                if (stringArrayList != null && stringArrayList.size > 0) {
                    val imagePath = stringArrayList[0];
                    this.avatarPath = imagePath
                    CropImageMainActivity.start(this, imagePath, codeImageCrop, 4)
                } else {
                    tip("选择图片失败")
                }
            }

        } else if (requestCode == codeImageCrop) {
            // 剪切被取消
            if (resultCode == -100) {
                tip("取消图片剪切")

            } else if (resultCode == RESULT_OK) { // 成功
                // The cropped file path replaces avatarPath, so the delete after upload removes
                // the cropped copy rather than the picked original.
                val cropImagePath = data!!.getStringExtra("cropImagePath")!!;
                this.avatarPath = cropImagePath
                doUploadFile(cropImagePath)

            } else {
                tip("图片剪切未知错误")
            }
        }
    }

    /**
     * The loading dialog opened here is closed by the Attachment callback. The upload is tagged
     * with the user's entityId and the string ACCOUNT_HEAD. The view model is kept in a field so
     * it outlives this call.
     */
    private fun doUploadFile(imagePath: String) {
        showLoadingDialog("正在上传")
        val fileViewModel = FileViewModel()
        this.fileViewModel = fileViewModel;
        this.fileViewModel!!.uploadFile(userInfo!!.entityId, "ACCOUNT_HEAD", imagePath)
    }

    /**
     * 文件上传
     */
    private var fileViewModel: FileViewModel? = null

    /**
     * The upload result is received on the main thread. A null attachment only closes the dialog.
     * Otherwise the new URL goes into userInfo and LocalCache at once, without waiting for submit;
     * the image is then shown and the local file removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(atta: Attachment?) {
        hideLoadingDialog()

        if (atta != null) {
            userInfo!!.photo = atta.url
            LocalCache.setLoginUser(userInfo!!)

            Glide.with(this).load(atta.url).error(R.drawable.icon_default_img)
                .into(this.findViewById<RoundedImageView>(R.id.avatarIv))

            File(avatarPath).delete()
        }
    }

    /**
     * Checking stops at the first bad field with a toast and sends nothing. An empty ID or email
     * is simply left out of the UserVo, while sex is always copied, even when null.
     */
    private fun doSubmit() {
        val userVo = UserVo()
        userVo.name = userInfo!!.name;
        userVo.nickName = userInfo!!.nickName

        if (XUtils.string().isNotEmpty(userInfo!!.idcard)) {
            if (userInfo!!.idcard!!.length != 18 && !XUtils.regex().checkIdCard(userInfo!!.idcard)) {
                XUtils.toast().show("身份证不正确")
                return
            }
            userVo.idcard = userInfo!!.idcard
        }

        if (XUtils.string().isNotEmpty(userInfo!!.email)) {
            if (!XUtils.regex().isEmail(userInfo!!.email)) {
                XUtils.toast().show("邮箱不正确")
                return
            }
            userVo.email = userInfo!!.email
        }

        userVo.sex = userInfo!!.sex

        showLoadingDialog("正在提交")
        // The local cache is overwritten before the server replies, so it holds the edited values
        // even if the update then fails.
        LocalCache.setLoginUser(userInfo!!)
        commBaseVM!!.updateUserInfo(userVo)
    }

    /**
     * ResultInfo events from other calls reach this same subscriber, so only those tagged
     * updateUserInfo are handled. This is where the loading dialog from doSubmit is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<UserVo>) {
        if("updateUserInfo" != result.eventType){
            return
        }

        hideLoadingDialog()

        val code: Int? = result.code
        when {
            // 成功
            code != null && code == ResultInfo.SUCCESS -> {
                XUtils.toast().show("修改成功")
                finish()
            }
            // A TOKEN_OVERDUE code matches no branch, so nothing is shown here. Any other failure,
            // including a null code, shows the server's message.
            code == null || code != ResultInfo.TOKEN_OVERDUE -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
