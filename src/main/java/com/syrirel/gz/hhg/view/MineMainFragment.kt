/*
 * Drives the "我的" profile tab: it shows either the logged-in user's header, counts and unread
 * badge or a logged-out placeholder, and it routes taps to other screens. Version checks, data
 * loads and sign-in go through CommBaseVM, and their results come back as ResultInfo events on
 * EventBus. EventBus matches subscribers by raw parameter class, and generics are erased, so all
 * three subscribers receive every ResultInfo. Each one therefore filters on eventType. The
 * fragment registers in onAttach and unregisters in onDestroy, creates the view model in
 * onViewCreated, and chooses the logged-in or logged-out state in every onResume from
 * LocalCache.getAutoLogin.
 */
package com.syrirel.gz.hhg.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.king.app.dialog.AppDialog
import com.king.app.dialog.AppDialogConfig
import com.king.app.updater.AppUpdater
import com.welnevan.android.utils.XUtils
import com.welnevan.view.image.rounded.RoundedImageView
import com.welnevan.view.xrefresh.XRefreshLayout
import com.welnevan.view.xrefresh.listener.RefreshHandler
import com.syrirel.gz.comm.base.TitleBaseFragment
import com.syrirel.gz.comm.inters.OnSuperListener
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.version.AppVersionEntity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.JiFenBean
import com.syrirel.gz.hhg.model.domain.MyDataBean
import com.syrirel.gz.hhg.view.hongdou.HongDouMainActivity
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.mine.activity.FeedbackAddActivity
import com.syrirel.gz.hhg.view.mine.activity.MyBrowseSpoorListActivity
import com.syrirel.gz.hhg.view.mine.activity.MyCollectedListActivity
import com.syrirel.gz.hhg.view.mine.activity.MyCommentsListActivity
import com.syrirel.gz.hhg.view.mine.activity.MyNoticeListActivity
import com.syrirel.gz.hhg.view.mine.activity.SettingActivity
import com.syrirel.gz.hhg.view.mine.activity.ShareAppActivity
import com.syrirel.gz.hhg.view.mine.adapter.FunItemAdapter
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean
import com.syrirel.gz.hhg.view.mine.adapter.ScrollViewGridView
import com.syrirel.gz.hhg.view.wmzyz.ZyzMyInfoMainActivity
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is the click listener for every entry wired in setListener, and onClick tells them
 * apart by comparing the tapped view with each looked-up view.
 */
class MineMainFragment : TitleBaseFragment(), View.OnClickListener {

    /**
     * onActivityResult reacts only to this request code, refreshing the header after
     * SettingActivity returns.
     */
    private val CODE_SETTING = 100
    private val CODE_NOTICE = 101

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts from attach to destroy, longer than the view, so events can arrive
        // while no view exists; receive2EventBus checks for a null view for that reason.
        EventBus.getDefault().register(this) //注册
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this) //取消注册
    }

    override fun onResume() {
        super.onResume()

        // This runs on every return to the screen, including after LoginActivity closes, so a
        // fresh login shows without any result code. loadMyData needs commBaseVM, which
        // onViewCreated sets before onResume.
        if (LocalCache.getAutoLogin()) {
            loginStatus()
            loadMyData()
        } else {
            unLoginStatus()
        }
    }

    /**
     * Holds the inflated layout across view destruction, so onCreateView hands back the same tree
     * and state such as listeners and texts survives.
     */
    private var currView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 复用已创建的布局
        if (currView == null) {
            currView = inflater.inflate(R.layout.mine_fragment_main, container, false)
        }
        return currView
    }

    private var commBaseVM: CommBaseVM? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new view model is created each time the view is created. Every `commBaseVM!!` use in
        // onResume, onClick and loadMyData relies on this having run first.
        commBaseVM = CommBaseVM()

        setViewTitle(currView, "我的")

        // Prefixes the version name, for example 1.2.0 becomes "v 1.2.0".
        this.view!!.findViewById<TextView>(R.id.versionTv).text = "v ${XUtils.app().appVersionName}"

        initItemView()

        setListener()
    }

    /**
     * Resets the header to placeholders, zeroes the three counts, hides the unread badge and
     * disables pull-to-refresh so a logged-out user cannot trigger loadMyData.
     */
    private fun unLoginStatus() {
        view!!.findViewById<TextView>(R.id.userNameTv).text = "未登录"

        view!!.findViewById<TextView>(R.id.phoneNumTv).text = "登录后更精彩"

        // 关闭下拉刷新
        view!!.findViewById<XRefreshLayout>(R.id.refreshLayout).setRefreshEnable(false)

        view!!.findViewById<RelativeLayout>(R.id.topView).isClickable = true
        view!!.findViewById<RelativeLayout>(R.id.topView).isFocusable = true
        // loginStatus never removes this listener, so it re-checks the login flag at tap time.
        // Once logged in, a tap on the header does nothing.
        view!!.findViewById<RelativeLayout>(R.id.topView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!LocalCache.getAutoLogin()) {
                    // 跳转到登录页
                    XUtils.intent().openActivity(activity, LoginActivity::class.java).startInFragment(this@MineMainFragment)
                }
            }
        })
        view!!.findViewById<RoundedImageView>(R.id.avatarIv).setImageResource(R.drawable.icon_default_avatar)
        view!!.findViewById<TextView>(R.id.myCollectTv).text = (0).toString()
        view!!.findViewById<TextView>(R.id.myBrowseSpoorTv).text = (0).toString()
        view!!.findViewById<TextView>(R.id.myCommentsTv).text = (0).toString()
        view!!.findViewById<TextView>(R.id.unreadTv).visibility = View.INVISIBLE
    }

    /**
     * Fills the header only when LocalCache has a login user. With a null user, whatever the views
     * showed before stays unchanged.
     */
    private fun loginStatus() {

        val loginUser = LocalCache.getLoginUser()
        if (loginUser != null) {
            // 昵称
            view!!.findViewById<TextView>(R.id.userNameTv).text = XUtils.string().getNotNullValue(loginUser.nickName, loginUser.name)

            // 手机号
            view!!.findViewById<TextView>(R.id.phoneNumTv).text = XUtils.string().getNotNullValue(loginUser.mainmobile)

            // 用户头像
            Glide.with(context!!)
                    .load(XUtils.string().getNotNullValue(loginUser.photo))
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)  // 加载失败
                    .into(view!!.findViewById<RoundedImageView>(R.id.avatarIv))

            // Refresh is enabled here and disabled in unLoginStatus, so pull-to-refresh works only
            // while logged in.
            view!!.findViewById<XRefreshLayout>(R.id.refreshLayout).setRefreshEnable(true)
            view!!.findViewById<XRefreshLayout>(R.id.refreshLayout).setRefreshHandler(object : RefreshHandler {
                override fun onLoadMore(refreshLayout: XRefreshLayout?) {
                }

                override fun onRefresh(refreshLayout: XRefreshLayout?) {
                    // The no-argument Handler binds to the calling thread's looper, the main
                    // thread here. After 500 ms loadMyData runs, and the spinner stops only when
                    // receive2EventBus calls refreshComplete.
                    Handler().postDelayed(Runnable {
                        loadMyData()
                    }, 500)
                }
            })
        }
    }

    /**
     * Every item is routed to this fragment's onClick; the login gate and routing live there, not
     * here.
     */
    private fun setListener() {

        view!!.findViewById<TextView>(R.id.signInBtn).setOnClickListener(this) //签到

        view!!.findViewById<LinearLayout>(R.id.myCollectItem).setOnClickListener(this)    // 收藏
        view!!.findViewById<LinearLayout>(R.id.mySpoorItem).setOnClickListener(this) // 最近浏览
        view!!.findViewById<LinearLayout>(R.id.myCommentsItem).setOnClickListener(this) // 我的评论

        view!!.findViewById<RelativeLayout>(R.id.noticeListItem).setOnClickListener(this) // 通知/消息
        view!!.findViewById<RelativeLayout>(R.id.feedbackItem).setOnClickListener(this) // 反馈
        view!!.findViewById<RelativeLayout>(R.id.appUpdateItem).setOnClickListener(this) // 更新
        view!!.findViewById<RelativeLayout>(R.id.appShareItem).setOnClickListener(this) // 分享
        view!!.findViewById<RelativeLayout>(R.id.settingItem).setOnClickListener(this) // 设置
    }

    /**
     * The update check comes first because it needs no login. Every other entry sends a logged-out
     * user to LoginActivity. The sign-in branch has no return, so the later comparisons still run,
     * but none of them match the sign-in button.
     */
    override fun onClick(v: View?) {
        if (v == view!!.findViewById<RelativeLayout>(R.id.appUpdateItem)) {
            showLoadingDialog("正在检测")
            // This tag is what receiveEventBus compares against; that subscriber also hides the
            // loading dialog opened just above.
            commBaseVM!!.checkNewVersion("appUpdateItem")
            return
        }

        // 需登录处理
        if (!LocalCache.getAutoLogin()) {
            XUtils.intent().openActivity(activity, LoginActivity::class.java).startInFragment(this@MineMainFragment)
            return
        }
        if (v == view!!.findViewById<LinearLayout>(R.id.myCollectItem)) { // 收藏
            XUtils.intent().openActivity(activity, MyCollectedListActivity::class.java).startInFragment(this)
            return
        }
        // 我的浏览痕迹
        if (v == view!!.findViewById<LinearLayout>(R.id.mySpoorItem)) { // 浏览痕迹
            XUtils.intent().openActivity(activity, MyBrowseSpoorListActivity::class.java).startInFragment(this)
            return
        }
        // 我的评论
        if (v == view!!.findViewById<LinearLayout>(R.id.myCommentsItem)) { // 评论
            XUtils.intent().openActivity(activity, MyCommentsListActivity::class.java).startInFragment(this)
            return
        }
        // 签到
        if (v == view!!.findViewById<TextView>(R.id.signInBtn)) { // 签到
            // The outcome arrives in receive3EventBus, which accepts only events tagged
            // "doSignIn".
            commBaseVM!!.doSignIn()
        }

        // 通知列表
        if (v == view!!.findViewById<RelativeLayout>(R.id.noticeListItem)) { // 通知
            // No onActivityResult branch handles CODE_NOTICE. The unread badge is refreshed by
            // loadMyData in the next onResume.
            XUtils.intent().openActivity(activity, MyNoticeListActivity::class.java).requestCode(CODE_NOTICE).startInFragment(this)
            return
        }

        // 反馈
        if (v == view!!.findViewById<RelativeLayout>(R.id.feedbackItem)) { // 反馈
            XUtils.intent().openActivity(activity, FeedbackAddActivity::class.java).startInFragment(this)
            return
        }

        // 应用分享
        if (v == view!!.findViewById<RelativeLayout>(R.id.appShareItem)) { // 分享
            XUtils.intent().openActivity(activity, ShareAppActivity::class.java).startInFragment(this)
            return
        }

        // 设置
        if (v == view!!.findViewById<RelativeLayout>(R.id.settingItem)) { // 设置
            // Returning from settings triggers loginStatus through onActivityResult, whatever the
            // result code.
            XUtils.intent().openActivity(activity, SettingActivity::class.java).requestCode(CODE_SETTING).startInFragment(this)
            return
        }

    }

    /**
     * This method also receives ResultInfo events of other data types, because of erasure. The
     * eventType check keeps them out before resultInfo.data is used as AppVersionEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    fun receiveEventBus(resultInfo: ResultInfo<AppVersionEntity?>) {
        if ("appUpdateItem" != resultInfo.eventType) {
            return
        }

        // 接收请求结果
        hideLoadingDialog()
        // The dialog is hidden before any branch runs, so a failure still clears it. On success
        // with null data, nothing further is shown.
        if (resultInfo.code == ResultInfo.SUCCESS) {

            val appVersion = resultInfo.data

            if (appVersion != null) {
                // 是否有新版本
                if (appVersion.getVerNumber() > XUtils.app().getAppVersionCode()) {
                    //  ==》有新版本

                    // 弹窗，点击升级，则隐藏
                    val config = AppDialogConfig(activity!!)
                    config.setTitle("新版本升级")
                            .setOk("升级")
                            .setContent(XUtils.string().getNotNullValue(appVersion.getUpdateContent()))
                            .setOnClickOk(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Starts the download from the attachment URL. It then clears
                                    // the auto-login flag, so the next onResume shows the
                                    // logged-out state, and closes the dialog.
                                    val updater = AppUpdater.Builder()
                                            .setUrl(appVersion.attachmentDTO.url)
                                            .build(activity!!)
                                    updater.start()

                                    LocalCache.setAutoLogin(false)

                                    AppDialog.INSTANCE.dismissDialog()
                                }
                            })
                    AppDialog.INSTANCE.showDialog(activity!!, config)
                } else {
                    XUtils.toast().show("当前已是最新版本")
                }
            }
        } else if (resultInfo.code == ResultInfo.TOKEN_OVERDUE) {
            // 登录过期不提示
        } else {
            // The server message is shown for any code other than success or token expiry; expiry
            // is deliberately silent.
            XUtils.toast().show(resultInfo.msg)
        }
    }

    /* 我的模块 */
    private fun initItemView() {
        // A fresh adapter is built for each new view and filled from iconTxt, whose getter creates
        // a new list on every read.
        val adapter = FunItemAdapter(activity)
        view!!.findViewById<ScrollViewGridView>(R.id.gridView).adapter = adapter
        adapter.setListData(iconTxt)
        adapter.setOnItemClickListener(object : OnSuperListener<IconTextBean> {
            override fun onClickListener(position: Int, bean: IconTextBean?, title: String?) {
                if (!LocalCache.getAutoLogin()) {
                    // 跳转到登录页
                    XUtils.intent().openActivity(activity, LoginActivity::class.java).startInFragment(this@MineMainFragment)
                    return
                }
                // Items are routed by their display text, so these strings must match the labels
                // built in iconTxt exactly. "积分" opens tab 1 (积分账单), "红豆" tab 0. Any label not listed
                // here falls through to the "功能完善中" toast.
                when (bean?.text) {
                    "志愿" -> { // 我的志愿
                        XUtils.intent().openActivity(activity, ZyzMyInfoMainActivity::class.java).startInFragment(this@MineMainFragment)
                        return
                    }
                    "积分" -> { // 我的积分（会员积分）
                        XUtils.intent().openActivity(activity, HongDouMainActivity::class.java)
                                .putIntExtra("index", 1)
                                .startInFragment(this@MineMainFragment)
                        return
                    }
                    "红豆" -> { // 我的红豆
                        XUtils.intent().openActivity(activity, HongDouMainActivity::class.java)
                                .putIntExtra("index", 0)
                                .startInFragment(this@MineMainFragment)
                        return
                    }
                    "文明超市" -> {
                        XUtils.intent().openActivity(activity, HongDouMainActivity::class.java)
                                .putIntExtra("index", 3)
                                .startInFragment(this@MineMainFragment)
                        return
                    }
                }
                // Reached for any label without a branch, for example "党建" shows "党建 功能完善中".
                // bean!! throws if the adapter passes a null bean.
                XUtils.toast().show(bean!!.text + " 功能完善中")
            }

        })
    }


    /**
     * The list order sets the grid order, ten entries from "红豆" to "文明超市". Only "红豆", "积分", "志愿"
     * and "文明超市" have a branch in initItemView; the other labels get the pending toast.
     */
    private val iconTxt: ArrayList<IconTextBean>
        get() {
            val datas = ArrayList<IconTextBean>()
            datas.add(IconTextBean(R.drawable.icon_hong_dou, "红豆"))
            datas.add(IconTextBean(R.drawable.icon_ji_fen, "积分"))

            datas.add(IconTextBean(R.drawable.icon_dang_jian, "党建"))// 党建
            datas.add(IconTextBean(R.drawable.icon_zhi_yuan_zhe, "志愿"))
            datas.add(IconTextBean(R.drawable.icon_tou_pian, "投票"))
            datas.add(IconTextBean(R.drawable.icon_yao_qing, "邀请有礼"))

            datas.add(IconTextBean(R.drawable.icon_ding_dan, "订单"))
            datas.add(IconTextBean(R.drawable.icon_hui_wu_huo_dong, "会务活动"))
            datas.add(IconTextBean(R.drawable.icon_you_hui_juan, "优惠券"))
            datas.add(IconTextBean(R.drawable.icon_supermarket, "文明超市"))

            return datas
        }

    /*
     *
     * method 刷新我的数据（收藏、浏览、评论、未读），结果通过 EventBus 返回
     *
     * */
    fun loadMyData() {
        // Public so pull-to-refresh and onResume share it. The counts are rendered when
        // receive2EventBus sees an event tagged "loadMyData".
        commBaseVM!!.loadMyData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive2EventBus(resultInfo: ResultInfo<MyDataBean?>) {
        if ("loadMyData" != resultInfo.eventType) {
            return
        }

        // 接收请求结果
        if (view == null) return
        // The refresh spinner is ended before checking the result code, so it stops on failure and
        // on token expiry too.
        view!!.findViewById<XRefreshLayout>(R.id.refreshLayout).refreshComplete()

        // A success with null data resets all three counts to 0 and hides the badge, the same
        // state unLoginStatus shows.
        if (resultInfo.code == ResultInfo.SUCCESS) {
            // 渲染数据
            if (resultInfo.data == null) {
                view!!.findViewById<TextView>(R.id.myCollectTv).text = (0).toString()
                view!!.findViewById<TextView>(R.id.myBrowseSpoorTv).text = (0).toString()
                view!!.findViewById<TextView>(R.id.myCommentsTv).text = (0).toString()

                view!!.findViewById<TextView>(R.id.unreadTv).visibility = View.INVISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.myCollectTv).text = resultInfo.data!!.collectCount.toString() // 收藏
                view!!.findViewById<TextView>(R.id.myBrowseSpoorTv).text = resultInfo.data!!.browseCount.toString()    // 最近浏览
                view!!.findViewById<TextView>(R.id.myCommentsTv).text = resultInfo.data!!.replyCount.toString() // 评论

                // Only a positive unread count shows the badge, for example 3 displays "3". Zero
                // or negative hides it with INVISIBLE, which keeps its layout space.
                if (resultInfo.data!!.unReadCount > 0) {
                    view!!.findViewById<TextView>(R.id.unreadTv).text = resultInfo.data!!.unReadCount.toString()
                    view!!.findViewById<TextView>(R.id.unreadTv).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.unreadTv).visibility = View.INVISIBLE
                }
            }
        } else if (resultInfo.code == ResultInfo.TOKEN_OVERDUE) {
            // 登录过期不提示
        } else {
            XUtils.toast().show(resultInfo.msg)
        }
    }

    /*
     *
     * method 签到处理
     *
     * */

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    fun receive3EventBus(resultInfo: ResultInfo<JiFenBean?>) {
        // This subscriber has no view access, so it does not need the null-view check used in
        // receive2EventBus.
        if ("doSignIn" != resultInfo.eventType) {
            return
        }
        // A successful sign-in shows only a toast; the counts are not reloaded here.
        if (resultInfo.code == ResultInfo.SUCCESS) {
            // 渲染数据
            XUtils.toast().show("签到成功")
        } else if (resultInfo.code == ResultInfo.TOKEN_OVERDUE) {
            // 登录过期不提示
        } else {
            XUtils.toast().show(resultInfo.msg)
        }
    }

    /**
     * Only CODE_SETTING is handled; the login screen and other launched screens rely on onResume
     * to update the display.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_SETTING) {
            loginStatus() // 登录状态处理
        }
    }

}
