/*
 * Exercises NewsDetailsActivity, opened for one article id at a time, and the screens it starts.
 * The WebView side is driven through Robolectric's WebView shadow: its last loaded URL, its
 * registered JavaScript interface, its download listener and its chrome client are fetched from
 * the shadow and called directly. Collect, like and comment actions are checked by a later server
 * read, a new article screen, or the counter on screen. Sharing follows the intent into the
 * com.tencent.mm entry activity and back into the app's own WXEntryActivity. Title-bar icons are
 * reached by index: 0 shares and 1 collects.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.app.AlertDialog;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.ServerConfig;
import com.syrirel.gz.hhg.view.ahc.activity.NewsCommentAddActivity;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.ahc.activity.details.PhotoPreviewActivity;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.wxapi.WXEntryActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J25 reading an article, J26 collecting it, J27 commenting, J28 liking a comment, J29 sharing, J65 its video. */
public class ArticleTest extends NewsTestBase {

    @Test
    public void reading_showsTheDetailsBodyAndComments_andPreviewsImages() {
        NewsDetailsActivity a = article("101");
        View root = root(a);
        assertTrue(text(root, "红花岗区冬季供暖保障工作全面启动") != null);
        assertTrue(text(root, "来源：红花岗区委宣传部") != null);
        assertTrue(text(root, "刘洋,张华") != null);                        // photographer and reporter
        String reads = ((TextView) a.findViewById(R.id.browseTimesTv)).getText().toString();
        // The '阅读量: ' prefix is stripped and the rest parsed; the raw text is the failure message,
        // and a non-numeric remainder throws NumberFormatException.
        assertTrue(reads, Integer.parseInt(reads.replace("阅读量: ", "")) > 86);
        assertEquals(View.GONE, a.findViewById(R.id.videoRootView).getVisibility());   // no video
        WebView body = a.findViewById(R.id.webView);
        // The body is loaded from ServerConfig's article URL for the same id.
        assertEquals(ServerConfig.getArticleUrl("101"), shadowOf(body).getLastLoadedUrl());
        // Comments load separately from the body, so they are awaited; the interface registered as
        // imagelistener is then called as the page's script would.
        waitFor(() -> text(root, "供暖及时，点赞！") != null);

        ((NewsDetailsActivity.MJavascriptInterface) shadowOf(body).getJavascriptInterface("imagelistener"))
                .openImage("https://www.server.example/zyhhg/upload/heating-2.jpg");
        Intent preview = startedOne();
        // The default of -1 makes a missing extra fail; the second image must open at index 1, and
        // the preview then shows 2/2.
        assertEquals(1, preview.getIntExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, -1));
        PhotoPreviewActivity photos = open(PhotoPreviewActivity.class, preview);
        assertTrue(text(root(photos), "2/2") != null);
    }

    @Test
    public void attachmentInTheBody_goesToTheSystemDownloads() {
        NewsDetailsActivity a = article("113");
        WebView body = a.findViewById(R.id.webView);
        shadowOf(body).getDownloadListener().onDownloadStart("https://www.server.example/zyhhg/upload/notice.pdf",
                "Mozilla", "attachment; filename=notice.pdf", "application/pdf", 1024);
        DownloadManager downloads = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Calling the download listener as the WebView would must enqueue exactly one
        // DownloadManager request and show the toast.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        waitForToast("开始下载！请在手机通知栏中查看下载进度。");
    }

    @Test
    public void video_playsFromItsCover() {
        NewsDetailsActivity a = article("102");
        a.findViewById(R.id.newsVideoPlayIv).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.newsVideoLogoBg).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoView).getVisibility());
        // The player's state is asserted without waiting, so the tap must start playback at once.
        assertEquals(BaseVideoView.STATE_STARTED, ((BaseVideoView) a.findViewById(R.id.mVideoView)).getState());
    }

    @Test
    public void turningThePhone_keepsTheVideoPlaying_fullScreen() {
        // Built with its controller rather than through article(), because configurationChange
        // needs the controller.
        ActivityController<NewsDetailsActivity> c = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("id", "102")).setup();
        NewsDetailsActivity a = c.get();
        // The title text is awaited so the details, including the video, have loaded before play
        // is tapped.
        waitFor(() -> ((TextView) a.findViewById(R.id.themeTv)).length() > 0);
        a.findViewById(R.id.newsVideoPlayIv).performClick();
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        // configurationChange recreates the activity unless it handles the change itself;
        // assertSame proves it was not recreated, so the same player keeps running.
        assertSame(a, c.get());
        assertEquals(View.GONE, a.findViewById(R.id.titleBarView).getVisibility());
        assertEquals(BaseVideoView.STATE_STARTED, ((BaseVideoView) a.findViewById(R.id.mVideoView)).getState());
    }

    @Test
    public void webVideoFullScreen_showsInTheVideoFrame() {
        NewsDetailsActivity a = article("101");
        View video = new View(a);
        WebView body = a.findViewById(R.id.webView);
        // The chrome client gets a bare view and a no-op callback; the activity must attach that
        // view to fl_video.
        shadowOf(body).getWebChromeClient().onShowCustomView(video, () -> { });
        assertSame(a.findViewById(R.id.fl_video), video.getParent());
    }

    @Test
    public void collecting_isKeptByTheServer_andASecondTapTakesItBack() throws Exception {
        // Each article(...) call opens a separate screen; index 1 of the title icons is the
        // collect button.
        titleIcon(article("114"), 1).performClick();                   // logged out: the login screen
        assertEquals(LoginActivity.class.getName(), screen(startedOne()));

        login();
        titleIcon(article("114"), 1).performClick();
        waitForToast("收藏成功");
        waitFor(() -> {
            try {
                return serverGet("biz/post/appNew/114").getBooleanValue("alreadyCollect");
            } catch (Exception e) {
                // serverGet can throw a checked exception, which the lambda rethrows as
                // AssertionError so the test fails at once.
                throw new AssertionError(e);
            }
        });
        NewsDetailsActivity again = article("114");
        // A new screen on the same article must read the collected state from the server, shown by
        // the icon's drawable resource id.
        assertEquals(R.drawable.icon_back_collect, shadowOf(titleIcon(again, 1).getDrawable()).getCreatedFromResId());
        titleIcon(again, 1).performClick();
        waitForToast("已取消收藏");
    }

    @Test
    public void commenting_addsTheCommentUnderTheArticle() throws Exception {
        login();
        NewsDetailsActivity a = article("115");
        a.findViewById(R.id.addCommentBtn).performClick();
        Intent write = startedOne();
        // The comment screen receives the article id in the pId extra.
        assertEquals("115", write.getStringExtra("pId"));
        NewsCommentAddActivity add = open(NewsCommentAddActivity.class, write);
        add.findViewById(R.id.submitBtn).performClick();
        // An empty submit is refused with a toast.
        waitForToast("请输入内容");
        ((TextView) add.findViewById(R.id.contentEt)).setText("文化广场很漂亮");
        add.findViewById(R.id.submitBtn).performClick();
        waitForToast("点评成功");
        assertTrue(add.isFinishing());
        // Delivers result code 200 to the article screen as if the comment screen had returned;
        // the new comment must then appear under the article.
        shadowOf(a).receiveResult(write, 200, new Intent());
        waitFor(() -> text(root(a), "文化广场很漂亮") != null);
    }

    @Test
    public void likingAComment_countsTheLike_andASecondTapTakesItBack() throws Exception {
        login();                                                       // the seed user has liked comment 151
        NewsDetailsActivity a = article("101");
        waitFor(() -> text(root(a), "供暖及时，点赞！") != null);
        TextView likes = a.findViewById(R.id.likedNumTv);
        // Starting from 1, a first tap takes back the existing like (0) and a second adds it again
        // (1).
        assertEquals("1", likes.getText().toString());
        a.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> "0".equals(((TextView) a.findViewById(R.id.likedNumTv)).getText().toString()));
        a.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.likedNumTv)).getText().toString()));
    }

    @Test
    public void offline_collectingAndLikingSayTheNetworkIsDown() throws Exception {
        login();
        NewsDetailsActivity a = article("101");
        waitFor(() -> a.findViewById(R.id.likeBtn) != null);
        // With no active network the like tap must toast that the network is down, and the collect
        // tap must leave that same text as the latest toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.likeBtn).performClick();
        waitForToast("当前网络不可用");
        titleIcon(a, 1).performClick();
        assertEquals("当前网络不可用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharing_sendsTheArticlePageToWeChat() throws Exception {
        titleIcon(article("113"), 0).performClick();                   // logged out: the login screen
        assertEquals(LoginActivity.class.getName(), screen(startedOne()));

        login();
        NewsDetailsActivity a = article("113");
        titleIcon(a, 0).performClick();
        // Sharing opens a list dialog whose item 1 sends to a friend; clicking it and draining the
        // looper lets the share intent be started.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享给微信好友", choose.getListView().getAdapter().getItem(1));
        shadowOf(choose).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = startedOne();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // The shared page is ServerConfig's URL for the same article, the title is the article's,
        // and the thumbnail must be non-empty bytes.
        assertEquals(ServerConfig.getArticleUrl("113"), wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("区委常委会传达学习全会精神", wx.getStringExtra("_wxobject_title"));
        assertFalse(wx.getByteArrayExtra("_wxobject_thumbdata").length == 0);

        // The share intent opens the com.tencent.mm entry activity, which must finish after
        // answering; the intent it starts then opens the app's WXEntryActivity, which must finish
        // too.
        com.tencent.mm.plugin.base.stub.WXEntryActivity weChat = open(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, wx);
        waitFor(weChat::isFinishing);                                  // WeChat answers the share as sent
        WXEntryActivity reply = open(WXEntryActivity.class, startedOne());
        waitFor(reply::isFinishing);
        assertTrue(started().isEmpty());                               // back on the article, no login screen
    }
}
