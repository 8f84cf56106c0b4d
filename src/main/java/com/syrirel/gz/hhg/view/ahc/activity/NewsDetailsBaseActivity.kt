/*
 * Shows one news article for the id passed in the launching intent. onCreate requests the details,
 * and EventBus handlers take the results to fill the header, video cover, WebView body, credits
 * and comment list, and to react to like and collect requests. Every server call goes through
 * bizViewModel and returns as a ResultInfo event, which each handler picks out by its event type
 * string. Registering in onCreate and unregistering in onDestroy limit when results are delivered.
 * Sharing builds a WeChat web-page message with a scaled JPEG thumbnail, and subclasses decide how
 * the article body fills the WebView.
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
import com.gyf.immersionbar.ImmersionBar
import com.jiangyy.easydialog.SingleChoiceDialog
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.welnevan.android.utils.XUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syrirel.gz.comm.base.AppVideoPlayerBaseActivity
import com.syrirel.gz.comm.inters.OnSuperListener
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

/**
 * Subclasses must implement initWebView. They must also call initCommentsView before any non-empty
 * comment result arrives, because setCommentsData dereferences the adapter that method creates.
 */
abstract class NewsDetailsBaseActivity : AppVideoPlayerBaseActivity() {

    var isFirst: Boolean = true

    /**
     * Article id read from the "id" extra in onCreate. It is reused for the comments query, the
     * collect request and the pId extra passed to the add-comment screen.
     */
    var id: String = ""

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // results to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Asks for page 1 with a page size of 1000, so up to 1000 comments arrive in one response. The
     * result returns through receive2EventBus under "loadNewsCommentsList". It runs again after a
     * successful like and after a comment is added.
     */
    protected fun loadNewsCommentsList() {
        val req: PageReq<NewsCommentsBean> = PageReq()
        req.pageNo = 1
        req.pageSize = 1000

        val data = NewsCommentsBean()
        data.pid = id
        data.queryType = "2"
        req.data = data

        bizViewModel.loadNewsCommentsList(req)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        // Created before loadNewsDetails below, which needs it.
        bizViewModel = BizViewModel()

        // Registration comes before the details request, so the "loadNewsDetails" result can reach
        // receiveEventBus.
        EventBus.getDefault().register(this)

        // The cast throws if the extra is missing, so the launching intent must carry a non-null
        // "id".
        id = intent.getStringExtra("id") as String
        bizViewModel.loadNewsDetails(
            id
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_news_details
    }

    /**
     * EventBus matches subscribers by event class, and generic arguments are erased. So this
     * handler and the other two each receive every posted ResultInfo, and the event type string
     * selects the right one. Codes other than SUCCESS leave the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<NewsBean?>) {
        if ("loadNewsDetails" == resultInfo.getEventType()) {
            when (resultInfo.getCode()) {
                ResultInfo.SUCCESS -> {
                    setView(resultInfo.getData())
                }
                ResultInfo.TOKEN_OVERDUE -> {
                }
            }
        }
    }

    /**
     * Local copy of the collect state that the title's right icon shows. It is set from the
     * details, flipped on click, and flipped back when the server rejects the request.
     */
    private var alreadyCollect: Boolean = false
    /**
     * Null data leaves the layout as inflated.
     */
    private fun setView(data: NewsBean?) {
        if (data == null) {
            return
        }

        /**
         * 视频信息
         */
        if (XUtils.string().isEmpty(data.videoUrl)) {
            // With no video URL the whole video container is hidden.
            val videoRootView = findViewById<FrameLayout>(R.id.videoRootView)
            videoRootView.visibility = View.GONE
        } else {
            // Holds the theme as title and the video URL as data. Playback starts only when the
            // play button is clicked.
            videoInfo = DataSource()
            videoInfo.title = data.theme
            videoInfo.data = data.videoUrl
            if (XUtils.string().isNotEmpty(data.imgUrl)) {
                // The app icon is passed to the image loader and is also set directly when no
                // image URL exists.
                ImageViewGlide.show(this, data.imgUrl, findViewById(R.id.newsVideoLogoIv), R.mipmap.app_icon)
            } else {
                findViewById<ImageView>(R.id.newsVideoLogoIv).setImageResource(R.mipmap.app_icon)
            }
            findViewById<ImageView>(R.id.newsVideoPlayIv).setOnClickListener { v: View? ->
                val newsVideoLogoBg = findViewById<RelativeLayout>(R.id.newsVideoLogoBg)
                newsVideoLogoBg.visibility = View.GONE

                val videoView = findViewById<BaseVideoView>(R.id.videoView)
                videoView.visibility = View.VISIBLE

                // The cover is hidden and the video view shown first, then rePlay(0) and initPlay
                // run.
                mVideoView.rePlay(0)
                initPlay()
            }
        }

        alreadyCollect = data.isAlreadyCollect
        // The initial right icon reflects the server's collect state.
        val text = if (alreadyCollect) R.drawable.icon_back_collect else R.drawable.icon_back_collect_un
        setViewTitle(XUtils.string().getNotNullValue(data.postType.desc),
            text,
            { _: View? ->
                if (!LocalCache.getAutoLogin()) {
                    // Guests are sent to login instead of toggling the collect state.
                    XUtils.intent()
                        .openActivity(
                            this,
                            LoginActivity::class.java
                        )
                        .start()
                } else if (!XUtils.net().isConnected()) {
                    XUtils.toast().show("当前网络不可用")
                } else {

                    // The flag, icon and toast change before the request is sent, and
                    // receive3EventBus flips them back on rejection. Example: not collected, tap,
                    // flag becomes true with the filled icon; the server then fails, so the flag
                    // returns to false with the outline icon.
                    if (alreadyCollect) {
                        alreadyCollect = false
                        setViewTitleRightIcon(R.drawable.icon_back_collect_un)
                        XUtils.toast().show("已取消收藏")
                    } else {
                        alreadyCollect = true
                        setViewTitleRightIcon(R.drawable.icon_back_collect)
                        XUtils.toast().show("收藏成功")
                    }

                    addNewsCollected(id)
                }
            },
            R.drawable.share_icon_black,
            { _: View? ->
                if (!LocalCache.getAutoLogin()) {
                    XUtils.intent()
                        .openActivity(
                            this,
                            LoginActivity::class.java
                        )
                        .start()
                } else {
                    // Sharing is offered only to logged-in users.
                    shareToWx(data)
                }
            }

        )

        titleBarView.setCenterTxtColor(R.color.page_title)

        val themeTv = findViewById<TextView>(R.id.themeTv)
        themeTv.text = XUtils.string().getNotNullValue(data.theme)

        val pubDepTv = findViewById<TextView>(R.id.pubDepTv)
        pubDepTv.text = "来源：" + XUtils.string().getNotNullValue(data.publishingDepartment)

        val browseTimesTv = findViewById<TextView>(R.id.browseTimesTv)
        browseTimesTv.text = "阅读量: " + data.browseTimes

        val releaseTimeTv = findViewById<TextView>(R.id.releaseTimeTv)
        releaseTimeTv.text = XUtils.date().getDateStrByDate(data.releaseTime, "yyyy-MM-dd HH:mm")

        val webView = findViewById<WebView>(R.id.webView)

        // How the body is rendered is left to the subclass's initWebView.
        initWebView(data, webView)

        val commentsTotalTv = findViewById<TextView>(R.id.commentsTotalTv)
        // Taken from the details payload. Reloading the comment list does not touch this text.
        commentsTotalTv.text = data.commentCount.toString()

        val addCommentBtn = findViewById<TextView>(R.id.addCommentBtn)
        addCommentBtn.setOnClickListener { v: View? ->
            if (!LocalCache.getAutoLogin()) {
                XUtils.intent()
                    .openActivity(
                        this,
                        LoginActivity::class.java
                    )
                    .start()
            } else {

                // Request code 500 pairs with onActivityResult, which reloads comments when this
                // screen returns result code 200.
                XUtils.intent()
                    .openActivity(
                        this,
                        NewsCommentAddActivity::class.java
                    )
                    .putStringExtra("pId", id)
                    .requestCode(500)
                    .start()

            }
        }

        // Each credit row from here on is shown only when its name is non-empty, and hidden
        // otherwise.
        if (XUtils.string().isNotEmpty(data.photography)) {
            val gonggaoView = findViewById<LinearLayout>(R.id.gonggaoView)
            gonggaoView!!.visibility = View.VISIBLE

            // When photographer and reporter are the same string, the name is shown once.
            // Otherwise both are shown as "photography,reporter", or the photographer alone when
            // no reporter is set.
            if (data.photography == data.reporter) {
                findViewById<TextView>(R.id.gonggaoTv).text = XUtils.string()
                    .getNotNullValue(data.reporter)
            } else {
                findViewById<TextView>(R.id.gonggaoTv).text = XUtils.string()
                    .getNotNullValue(data.photography) +
                    if (XUtils.string().isNotEmpty(data.reporter)) "," + data.reporter else ""
            }
        } else {
            val gonggaoView = findViewById<LinearLayout>(R.id.gonggaoView)
            gonggaoView.visibility = View.GONE
        }

        // --------编辑
        if (XUtils.string().isNotEmpty(data.publishingName)) {
            val bianJiView = findViewById<LinearLayout>(R.id.bianJiView)
            bianJiView.visibility = View.VISIBLE

            val bianJiTv = findViewById<TextView>(R.id.bianJiTv)
            bianJiTv.text = XUtils.string().getNotNullValue(data.publishingName)
        } else {
            val bianJiView = findViewById<LinearLayout>(R.id.bianJiView)
            bianJiView.visibility = View.GONE
        }

        // --------编审
        if (XUtils.string().isNotEmpty(data.secondName)) {
            val bianShenView = findViewById<LinearLayout>(R.id.bianShenView)
            bianShenView.visibility = View.VISIBLE

            findViewById<TextView>(R.id.bianShenTv).text = XUtils.string()
                .getNotNullValue(data.secondName)
        } else {
            val bianShenView = findViewById<LinearLayout>(R.id.bianShenView)
            bianShenView.visibility = View.GONE
        }

        // --------责编
        if (XUtils.string().isNotEmpty(data.firstName)) {
            val zeBianView = findViewById<LinearLayout>(R.id.zeBianView)
            zeBianView.visibility = View.VISIBLE

            val zeBianTv = findViewById<TextView>(R.id.zeBianTv)
            zeBianTv.text = XUtils.string().getNotNullValue(data.firstName)
        } else {
            val zeBianView = findViewById<LinearLayout>(R.id.zeBianView)
            zeBianView.visibility = View.GONE
        }
    }

    /**
     * Called from setView with non-null data after the header fields and before the comment count
     * are filled.
     */
    abstract fun initWebView(data: NewsBean?, webView: WebView?)

    /**
     * Must run before a non-empty comment result is handled, since setCommentsData uses the
     * adapter created here with !!.
     */
    fun initCommentsView() {
        val commentsRecyclerView = findViewById<RecyclerView>(R.id.commentsRecyclerView)
        commentsRecyclerView.visibility = View.VISIBLE

        // Vertical scrolling is refused and nested scrolling is turned off below, so the list does
        // not scroll by itself.
        commentsRecyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        commentsRecyclerView.isNestedScrollingEnabled = false
        commentsRecyclerView.setHasFixedSize(true)
        commentsRecyclerView.isFocusable = false

        adapterForRequestList = NewsCommentsListAdapter(this)
        commentsRecyclerView.adapter = adapterForRequestList
        // Every click the adapter reports counts as a like on that comment, whatever the vId is.
        adapterForRequestList!!.setOnSuperListener(object : OnSuperListener<NewsCommentsBean?> {
            override fun onClickListener(
                vId: Int,
                bean: NewsCommentsBean?,
                position: String?
            ) {
                if (!LocalCache.getAutoLogin()) {
                    XUtils.intent()
                        .openActivity(
                            this@NewsDetailsBaseActivity,
                            LoginActivity::class.java
                        )
                        .start()
                } else {
                    // bean!! requires the adapter to pass the clicked item.
                    addCommentsLiked(bean!!.id)
                }
            }

        })
    }

    /**
     * Null until initCommentsView creates it.
     */
    private var adapterForRequestList: NewsCommentsListAdapter? = null
    /**
     * A null or empty list hides the RecyclerView. Otherwise the adapter receives the whole list.
     */
    private fun setCommentsData(listData: List<NewsCommentsBean?>?) {
        if (listData == null || listData.isEmpty()) {
            val commentsRecyclerView = findViewById<RecyclerView>(R.id.commentsRecyclerView)
            commentsRecyclerView.visibility = View.GONE
            return
        }

        val commentsRecyclerView = findViewById<RecyclerView>(R.id.commentsRecyclerView)
        commentsRecyclerView.visibility = View.VISIBLE

        adapterForRequestList!!.setData(listData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive2EventBus(resultInfo: ResultInfo<AppPageData<NewsCommentsBean?>>) {
        if ("loadNewsCommentsList" == resultInfo.getEventType()) {
            when (resultInfo.getCode()) {
                // getData() must be non-null on success. An empty or null records list hides the
                // list, just as setCommentsData would.
                ResultInfo.SUCCESS -> if (resultInfo.getData().records != null && !resultInfo.getData().records.isEmpty()) {
                    val commentsRecyclerView = findViewById<RecyclerView>(R.id.commentsRecyclerView)
                    commentsRecyclerView.visibility = View.VISIBLE
                    setCommentsData(resultInfo.getData().records)
                } else {
                    val commentsRecyclerView = findViewById<RecyclerView>(R.id.commentsRecyclerView)
                    commentsRecyclerView.visibility = View.GONE
                }
                ResultInfo.TOKEN_OVERDUE -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request or result code is ignored.
        if (requestCode == 500 && resultCode == 200) {
            loadNewsCommentsList()
        }
    }

    /**
     * 评论点赞
     *
     * @param commentsId
     */
    private fun addCommentsLiked(commentsId: String) {
        // When offline, no request is sent and no loading dialog opens, so nothing needs
        // dismissing.
        if (!XUtils.net().isConnected()) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        val newsRecordBean = NewsRecordBean()
        newsRecordBean.bizId = commentsId
        newsRecordBean.type = DictionaryBean("LIKED", "点赞")

        // Dismissed in receive3EventBus when the matching "addCommentsLiked" result arrives.
        showLoadingDialog("正在提交")
        // Likes and collects use the same view-model call. Only the record type and the event tag
        // differ, and the tag routes the result in receive3EventBus.
        bizViewModel.addCommentsLiked(newsRecordBean, "addCommentsLiked")
    }

    /**
     * 文章收藏
     */
    private fun addNewsCollected(newsId: String) {
        // When offline, the request is skipped. The click handler does not flip the collect flag
        // and icon in that case.
        if (!XUtils.net().isConnected()) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        val newsRecordBean = NewsRecordBean()
        newsRecordBean.bizId = newsId
        newsRecordBean.type = DictionaryBean("COLLECT", "收藏")

        // Collects show no loading dialog, because the icon has already changed.
        bizViewModel.addCommentsLiked(newsRecordBean, "addNewsCollected")
    }

    /**
     * This handler reacts to "addCommentsLiked" and "addNewsCollected". A rejected collect
     * request restores the previous collect flag and icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive3EventBus(resultInfo: ResultInfo<NewsRecordBean?>) {
        if ("addCommentsLiked" == resultInfo.getEventType()) {
            // 点赞
            hideLoadingDialog()
            when (resultInfo.getCode()) {
                ResultInfo.SUCCESS -> {
                    // A successful like reloads the comment list so it is redrawn from the
                    // server's data.
                    loadNewsCommentsList()
                }
                ResultInfo.TOKEN_OVERDUE -> {
                }
                else -> {
                    XUtils.toast().show(resultInfo.getMsg())
                }
            }
        } else if ("addNewsCollected" == resultInfo.getEventType()) {
            when (resultInfo.getCode()) {
                ResultInfo.SUCCESS -> {
                }
                else -> {
                    alreadyCollect = !alreadyCollect
                    setViewTitleRightIcon(if (alreadyCollect) R.drawable.icon_back_collect else R.drawable.icon_back_collect_un)
                    // An expired token reverts the icon without a toast. Other failures show the
                    // server message.
                    if (resultInfo.getCode() != ResultInfo.TOKEN_OVERDUE) {
                        XUtils.toast().show(resultInfo.getMsg())
                    }
                }
            }
        }
    }

    /**
     * 分享文章到微信
     */
    private fun shareToWx(data: NewsBean?) {
        var shareBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_share_logo)
        if (XUtils.string().isNotEmpty(data!!.imgUrl)) {
            // Glide delivers the bitmap asynchronously, and onResourceReady replaces the captured
            // shareBitmap. A dialog item picked after the download finishes shares the article
            // image, and one picked earlier shares the bundled logo.
            ImageViewGlide.showForBitmap(
                applicationContext,
                data.imgUrl,
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        shareBitmap = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        SingleChoiceDialog.Builder(this@NewsDetailsBaseActivity)
            .setTitle("分享文章")
            .addList("分享到朋友圈", "分享给微信好友")
            .setOnItemClickListener(object : SingleChoiceDialog.OnItemClickListener {
                override fun onItemClick(item: String, position: Int) {
                    // An empty description falls back to the fixed platform blurb.
                    val title = XUtils.string().getNotNullValue(data.theme)
                    val decs = XUtils.string().getNotNullValue(
                        data.description,
                        "政务服务随时办理、生活服务快捷查询、身边资讯随时查看的便民平台"
                    )
                    val httpTitleUrl: String = ServerConfig.getArticleUrl(data.id)
                    // True for any item other than the friend entry, which sends it to
                    // WXSceneTimeline. The friend entry goes to WXSceneSession.
                    val share2FriendStatus = item != "分享给微信好友"

                    //分享
                    shareWebPage(
                        title,
                        decs,
                        httpTitleUrl,
                        if (share2FriendStatus) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession,
                        shareBitmap
                    )
                }
            }).show()
    }

    /**
     * 分享
     */
    private fun shareWebPage(
        title: String,
        desc: String,
        url: String,
        scene: Int,
        thumbBmp: Bitmap
    ) {
        // 通过WXAPIFactory 获取微信api接口
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(
            this@NewsDetailsBaseActivity,
            "WX_APP_ID_PLACEHOLDER",
            false
        )
        // 初始化一个网页对象
        val webpage = WXWebpageObject()
        // 填写网页URL
        webpage.webpageUrl = url
        // 用网页对象初始化一个消息对象
        val mediaMessage = WXMediaMessage(webpage)
        // 设置消息标题
        mediaMessage.title = title
        // 设置消息描述
        mediaMessage.description = desc
        // 添加缩略图
        mediaMessage.thumbData = units(thumbBmp)
        val req = SendMessageToWX.Req()
        // 添加消息标记
        req.transaction = buildTransaction("webpage")
        // 将消息对象放入到发送消息的请求中
        req.message = mediaMessage
        // 设置消息类型：分享到朋友还是朋友圈
        req.scene = scene //WXSceneSession：好友 WXSceneTimeline：朋友圈
        // 调用api接口，发送数据到微信
        iwxapi.sendReq(req)
    }

    /**
     * Shrinks the bitmap so its longer side is at most 200 px, keeping the aspect ratio with
     * integer division, then encodes it as JPEG at quality 60. Examples: 800x600 becomes 200x150,
     * 300x900 becomes 66x200, 500x500 takes the height branch and becomes 200x200, and 150x100
     * stays unscaled.
     */
    private fun units(thumbBmp: Bitmap): ByteArray? {
        var thumbBmp = thumbBmp
        return try {
            val width = thumbBmp.width
            val height = thumbBmp.height
            val size = 200

            if (width > height) {
                if (width > size) {
                    // Very flat images can give 0 here. For 1000x4, 4*200/1000 = 0,
                    // createScaledBitmap rejects the zero size, and the catch below uses the logo
                    // instead.
                    val newHeight = height * size / width
                    thumbBmp = Bitmap.createScaledBitmap(thumbBmp, size, newHeight, true)
                }
            } else {
                if (height > size) {
                    val newWidth = width * size / height
                    thumbBmp = Bitmap.createScaledBitmap(thumbBmp, newWidth, size, true)
                }
            }
            val baos = ByteArrayOutputStream()
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 60, baos)
            baos.toByteArray()
        } catch (e: Exception) {

            // On any failure the bundled logo is encoded through the same scaling path.
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_share_logo)

            units(logoBitmap)
        }
    }

    /**
     * The tag is the type followed by the current epoch milliseconds, e.g. "webpage" plus the
     * digits. A null type gives only the digits.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }
}
