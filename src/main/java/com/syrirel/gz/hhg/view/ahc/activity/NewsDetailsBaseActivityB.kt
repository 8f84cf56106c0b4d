/*
 * Shows one news article: onCreate reads the "id" extra and asks BizViewModel for the details, and
 * results come back as EventBus ResultInfo events on the main thread, each routed by its
 * eventType. The details result fills the video cover, title bar, header texts and credit rows
 * through setView, while the subclass renders the body in initWebView. Comments are fetched by
 * loadNewsCommentsList into the list that initCommentsView sets up, and are fetched again after a
 * like succeeds or the comment-add screen returns 200. Collecting, sharing, liking and commenting
 * send a user who is not auto-logged-in to LoginActivity first. Sharing sends a WeChat web-page
 * message with a JPEG thumbnail.
 */
package com.syrirel.gz.hhg.view.ahc.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welnevan.hussars.three.glide.ImageViewGlide

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.jiangyy.easydialog.SingleChoiceDialog
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.welnevan.android.utils.XUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syrirel.gz.comm.base.AppVideoPlayerBaseActivity
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean
import com.syrirel.gz.hhg.model.domain.NewsRecordBean
import com.syrirel.gz.hhg.view.ahc.activity.adapter.NewsCommentsListAdapter
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.viewModel.BizViewModel

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class NewsDetailsBaseActivityB : AppVideoPlayerBaseActivity() {

    var isFirst = true
    /**
     * News id taken from the intent; it is also the pid of the comment query and the bizId sent
     * when collecting.
     */
    var id: String = ""
    /**
     * Local collect state, seeded from the loaded news in setView and flipped on each tap before
     * the server call is made.
     */
    private var alreadyCollect = false

    /**
     * Null until initCommentsView runs; setCommentsData dereferences it with !!, so
     * initCommentsView must run before any comment result arrives.
     */
    private var adapterForRequestList: NewsCommentsListAdapter? = null

    /**
     * Unregisters the subscription made in onCreate, so that no events reach this activity after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_news_details
    }

    /**
     * Asks for page 1 with size 1000, so one request brings up to 1000 comments; the reply is
     * handled by receive2EventBus under the event type "loadNewsCommentsList".
     */
    protected fun loadNewsCommentsList() {
        val req = PageReq<NewsCommentsBean>().apply {
            pageNo = 1
            pageSize = 1000
            val bean = NewsCommentsBean().apply {
                pid = id
                queryType = "2"
            }
            data = bean
        }
        bizViewModel.loadNewsCommentsList(req)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarDarkFont(true) // 状态栏深色字体
            .init()

        bizViewModel = BizViewModel()

        // Registering before loadNewsDetails is called means the subscriber is already in place
        // when the result is posted.
        EventBus.getDefault().register(this)

        // The "id" extra is required: the cast to String throws if the intent does not carry it.
        id = intent.getStringExtra("id") as String
        bizViewModel.loadNewsDetails(id)
    }

    /**
     * EventBus matches subscribers by parameter class, and generic arguments are erased, so all
     * three ResultInfo subscribers here receive every ResultInfo event; each one filters on
     * eventType for that reason.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<NewsBean>) {
        if ("loadNewsDetails" == resultInfo.eventType) {
            when (resultInfo.code) {
                ResultInfo.SUCCESS -> {
                    setView(resultInfo.data)
                }
                ResultInfo.TOKEN_OVERDUE -> {

                }
                else -> {

                }
            }
        }
    }

    /**
     * A null result returns at once and leaves the screen unchanged.
     */
    private fun setView(data: NewsBean?) {
        if (data == null) {
            return;
        }

        // With no video URL the whole player area is hidden; otherwise videoInfo is filled for the
        // player, and the cover image falls back to the app icon when imgUrl is empty.
        if (XUtils.string().isEmpty(data.videoUrl)) {
            findViewById<FrameLayout>(R.id.videoRootView).visibility = View.GONE
        } else {
            // 显示播放视频
            findViewById<FrameLayout>(R.id.videoRootView).visibility = View.VISIBLE

            videoInfo = DataSource().apply {
                title = data.theme
                this.data = data.videoUrl
            }

            // 播放内容logo
            if (XUtils.string().isNotEmpty(data.imgUrl)) {
                ImageViewGlide.show(
                    this@NewsDetailsBaseActivityB,
                    data.imgUrl,
                    findViewById(R.id.newsVideoLogoIv),
                    R.mipmap.app_icon
                )
            } else {
                findViewById<ImageView>(R.id.newsVideoLogoIv).setImageResource(R.mipmap.app_icon)
            }

            // Tapping play hides the cover, shows the video view, replays from position 0 and then
            // calls initPlay.
            findViewById<ImageView>(R.id.newsVideoPlayIv).setOnClickListener {
                findViewById<RelativeLayout>(R.id.newsVideoLogoBg).visibility = View.GONE
                findViewById<BaseVideoView>(R.id.videoView).visibility = View.VISIBLE
                mVideoView.rePlay(0)
                initPlay()
            }
        }

        // 收藏
        alreadyCollect = data.isAlreadyCollect
        // For example, isAlreadyCollect true gives the filled icon_back_collect, and false gives
        // icon_back_collect_un.
        val collectIconRes = if (alreadyCollect)
            R.drawable.icon_back_collect
        else
            R.drawable.icon_back_collect_un

        // The first lambda handles the collect icon and the second handles the share icon.
        // Collecting checks login, then network, then changes the local flag, icon and toast
        // before the request is sent, so the icon shows the new state whatever the server later
        // replies.
        setViewTitle(XUtils.string().getNotNullValue(data.postType.desc), collectIconRes, {
            if (!LocalCache.getAutoLogin()) {
                XUtils.intent().openActivity(this@NewsDetailsBaseActivityB, LoginActivity::class.java).start()
                return@setViewTitle
            }
            if (!XUtils.net().isConnected) {
                XUtils.toast().show("当前网络不可用")
                return@setViewTitle
            }
            if (alreadyCollect) {
                alreadyCollect = false
                setViewTitleRightIcon(R.drawable.icon_back_collect_un)
                XUtils.toast().show("已取消收藏")
            } else {
                alreadyCollect = true
                setViewTitleRightIcon(R.drawable.icon_back_collect)
                XUtils.toast().show("收藏成功")
            }
            // 收藏内容
            addNewsCollected(id)
        }, R.drawable.share_icon_black, {
            if (!LocalCache.getAutoLogin()) {
                XUtils.intent().openActivity(this@NewsDetailsBaseActivityB, LoginActivity::class.java).start()
                return@setViewTitle
            }
            shareToWx(data)
        })

        // Center text is the post type description, or the null-safe default from getNotNullValue
        // when it is missing.
        titleBarView.setCenterTxtColor(R.color.page_title)

        // 标题
        findViewById<TextView>(R.id.themeTv).text = XUtils.string().getNotNullValue(data.theme)
        // 来源
        findViewById<TextView>(R.id.pubDepTv).text =
            "来源：" + XUtils.string().getNotNullValue(data.publishingDepartment)
        // 阅读量
        findViewById<TextView>(R.id.browseTimesTv).text = "阅读量: ${data.browseTimes}"
        // 时间
        findViewById<TextView>(R.id.releaseTimeTv).text =
            XUtils.date().getDateStrByDate(data.releaseTime, "yyyy-MM-dd HH:mm")

        // Web View
        val mWebView = findViewById<WebView>(R.id.webView)
        // The subclass decides how the article body is loaded into the WebView.
        initWebView(data, mWebView)

        // comments
        findViewById<TextView>(R.id.commentsTotalTv).text = "${data.commentCount}"

        // Opens the comment editor with request code 500 and the news id as "pId";
        // onActivityResult reloads comments only when that screen returns 200.
        findViewById<TextView>(R.id.addCommentBtn).setOnClickListener {
            if (!LocalCache.getAutoLogin()) {
                XUtils.intent().openActivity(this@NewsDetailsBaseActivityB, LoginActivity::class.java).start()
                return@setOnClickListener
            }

            XUtils.intent().openActivity(this@NewsDetailsBaseActivityB, NewsCommentAddActivity::class.java)
                .putStringExtra("pId", id).requestCode(500).start()
        }

        // 摄影、记者
        if (XUtils.string().isNotEmpty(data.photography)) {
            findViewById<LinearLayout>(R.id.gonggaoView).visibility = View.VISIBLE
            // When the photographer and the reporter are the same person, or there is no reporter,
            // the photographer name is shown once.
            // Otherwise both are joined, e.g. "A" and "B" give "A,B".
            if (data.photography == data.reporter || XUtils.string().isEmpty(data.reporter)) {
                findViewById<TextView>(R.id.gonggaoTv).text =
                    XUtils.string().getNotNullValue(data.photography)
            } else {
                findViewById<TextView>(R.id.gonggaoTv).text =
                    XUtils.string().getNotNullValue(data.photography + "," + data.reporter)
            }
        } else {
            findViewById<LinearLayout>(R.id.gonggaoView).visibility = View.GONE
        }

        // Each credit row below follows the same rule: the row is shown with its name when the
        // field is non-empty, and hidden otherwise.
        if (XUtils.string().isNotEmpty(data.publishingName)) {
            findViewById<LinearLayout>(R.id.bianJiView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bianJiTv).text =
                XUtils.string().getNotNullValue(data.publishingName)
        } else {
            findViewById<LinearLayout>(R.id.bianJiView).visibility = View.GONE
        }

        if (XUtils.string().isNotEmpty(data.secondName)) {
            findViewById<LinearLayout>(R.id.bianShenView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bianShenTv).text =
                XUtils.string().getNotNullValue(data.secondName)
        } else {
            findViewById<LinearLayout>(R.id.bianShenView).visibility = View.GONE
        }

        if (XUtils.string().isNotEmpty(data.firstName)) {
            findViewById<LinearLayout>(R.id.zeBianView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.zeBianTv).text =
                XUtils.string().getNotNullValue(data.firstName)
        } else {
            findViewById<LinearLayout>(R.id.zeBianView).visibility = View.GONE
        }

    }

    abstract fun initWebView(data: NewsBean?, webView: WebView)

    /**
     * Turns off the list's own vertical scrolling and nested scrolling, so the comments lay out in
     * full and move with the surrounding page.
     */
    fun initCommentsView(){
        findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.commentsRecyclerView).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.commentsRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.commentsRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.commentsRecyclerView).isFocusable = false
        adapterForRequestList = NewsCommentsListAdapter(this)
        findViewById<RecyclerView>(R.id.commentsRecyclerView).adapter = adapterForRequestList
        // A tap on a comment's like control needs a logged-in user; it sends a like for that
        // comment's id.
        adapterForRequestList!!.setOnSuperListener { position, t, tFlag ->
            if (!LocalCache.getAutoLogin()) {
                XUtils.intent().openActivity(this@NewsDetailsBaseActivityB, LoginActivity::class.java).start()
                return@setOnSuperListener
            }

            addCommentsLiked(t.id)
        }
    }

    /**
     * Shows the list and hands the records to the adapter when there is at least one record; an
     * empty or null list hides it.
     */
    private fun setCommentsData(listData: List<NewsCommentsBean>?) {
        if (listData != null && listData.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility = View.VISIBLE
            adapterForRequestList!!.setData(listData)
        } else {
            findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive2EventBus(resultInfo: ResultInfo<AppPageData<NewsCommentsBean>>) {
        if ("loadNewsCommentsList" == resultInfo.eventType) {
            when (resultInfo.code) {
                ResultInfo.SUCCESS -> {
                    // Non-empty records go to setCommentsData; an empty page hides the list.
                    // Token-expired and other failure codes change nothing.
                    if (resultInfo.data.records != null && resultInfo.data.records.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility = View.VISIBLE
                        setCommentsData(resultInfo.data.records)
                    } else {
                        findViewById<RecyclerView>(R.id.commentsRecyclerView).visibility = View.GONE
                    }
                }
                ResultInfo.TOKEN_OVERDUE -> {

                }
                else -> {

                }
            }
        }
    }

    /**
     * Only request code 500 (the comment editor) with result 200 triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 500) {
            if (resultCode == 200) {
                loadNewsCommentsList()
            }
        }
    }

    /**
     * Builds a "LIKED" record for the comment and shows a loading dialog, which receive3EventBus
     * hides when the "addCommentsLiked" result arrives. Without a network it only shows a toast.
     */
    private fun addCommentsLiked(id: String) {
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }
        val bean = NewsRecordBean().apply {
            bizId = id
            type = DictionaryBean(
                "LIKED",
                "点赞"
            )
        }
        showLoadingDialog("正在提交")
        bizViewModel.addCommentsLiked(bean, "addCommentsLiked")
    }

    /**
     * Goes through the same ViewModel call as a like but with type "COLLECT" and event type
     * "addNewsCollected". No dialog is shown, and receive3EventBus ignores that event type, so a
     * collect result changes nothing on screen.
     */
    private fun addNewsCollected(id: String) {
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }
        val bean = NewsRecordBean().apply {
            bizId = id
            type = DictionaryBean(
                "COLLECT",
                "收藏"
            )
        }
        bizViewModel.addCommentsLiked(bean, "addNewsCollected")
    }

    /**
     * On success the comment list is fetched again; failures other than token expiry show the
     * server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive3EventBus(resultInfo: ResultInfo<NewsRecordBean>) {
        if ("addCommentsLiked" == resultInfo.eventType) {
            hideLoadingDialog()
            when (resultInfo.code) {
                ResultInfo.SUCCESS -> {
                    loadNewsCommentsList()
                }
                ResultInfo.TOKEN_OVERDUE -> {

                }
                else -> {
                    XUtils.toast().show(resultInfo.msg)
                }
            }
        }
    }

    /**
     * shareBitmap starts as the bundled share logo. When imgUrl is set, Glide loads the article
     * image and replaces it once the load finishes, so the thumbnail is whichever bitmap is held
     * when the user picks an option.
     */
    private fun shareToWx(data: NewsBean) {
        var shareBitmap: Bitmap? =
            BitmapFactory.decodeResource(resources, R.drawable.icon_share_logo)
        if (XUtils.string().isNotEmpty(data.imgUrl)) {
            ImageViewGlide.showForBitmap(
                applicationContext,
                data.imgUrl,
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        shareBitmap = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        SingleChoiceDialog.Builder(this).setTitle("分享文章")
            .addList(arrayOf("分享到朋友圈", "分享给微信好友"))
            .setOnItemClickListener(object : SingleChoiceDialog.OnItemClickListener {
                override fun onItemClick(item: String?, position: Int) {
                    val title = XUtils.string().getNotNullValue(data.theme)
                    val messageDescription = XUtils.string().getNotNullValue(
                        data.description,
                        "政务服务随时办理、生活服务快捷查询、身边资讯随时查看的便民平台"
                    )
                    val url = ServerConfig.getArticleUrl(data.id)
                    // Any item other than "分享给微信好友" goes to the timeline. For example, "分享到朋友圈"
                    // gives WXSceneTimeline, and "分享给微信好友" gives WXSceneSession.
                    val scene = if ("分享给微信好友" != item) {
                        SendMessageToWX.Req.WXSceneTimeline
                    } else {
                        SendMessageToWX.Req.WXSceneSession
                    }
                    shareWebPage(title, messageDescription, url, scene, shareBitmap!!)
                }

            }).show()
    }

    /**
     * 分享网页
     * @param title  标题
     * @param desc  描述
     * @param url  分享链接地址
     * @param friendType  分享到朋友圈(WXSceneTimeline=1) or 微信好友(WXSceneSession=0)
     */
    private fun shareWebPage(
        title: String,
        desc: String,
        url: String,
        friendType: Int,
        thumbBmp: Bitmap
    ) {
        val APP_ID = "YOUR_WECHAT_APP_ID"
        // A new WeChat API object is created for each share; the request goes out through sendReq
        // on it.
        val api = WXAPIFactory.createWXAPI(this, APP_ID, false)

        val webPage = WXWebpageObject().apply {
            webpageUrl = url
        }

        // 消息载体
        val msg = WXMediaMessage(webPage).apply {
            this.title = title
            description = desc
            // The thumbnail is sent as JPEG bytes produced by units.
            thumbData = units(thumbBmp)
        }

        val req = SendMessageToWX.Req().apply {
            // The transaction id is "webpage" followed by the current time in milliseconds.
            transaction = buildTransaction("webpage")
            message = msg
            scene = friendType
        }

        api.sendReq(req)
    }

    /**
     * Compresses the bitmap as JPEG at quality 50 into memory. If that throws, it decodes the
     * bundled share logo and runs again on that image.
     */
    private fun units(thumbBmp: Bitmap): ByteArray? {
        return try {
            val baos = ByteArrayOutputStream()
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos)
            baos.toByteArray()
        } catch (e: Exception) {
            val defalutThumb =
                BitmapFactory.decodeResource(resources, R.drawable.icon_share_logo)
            units(defalutThumb)
        }
    }

    /**
     * A null type gives the millisecond timestamp on its own; otherwise the type is put in front
     * of it.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

}
