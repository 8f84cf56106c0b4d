/*
 * Opens each of the three personal list screens, finds a row by its visible text with row, taps
 * it, and checks that the next intent targets NewsDetailsActivity with the expected id extra. The
 * history and comment tests first change server state with call, then open a fresh screen so the
 * list loads after that change. The last test starts with a rejected token, logs in, and taps the
 * loading tip to reload the same screen.
 */
package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyBrowseSpoorListActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyCollectedListActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyCommentsListActivity;
import org.junit.Test;

/** J15 collected articles, J16 browsing history, J17 my comments: each row opens its article. */
public class MyListsTest extends MineTestBase {

    private static void opensArticle(Activity list, String rowText, String id) {
        // row scrolls until the text shows and climbs to the row's root, so the click lands on the
        // row and not just its TextView.
        row(list, rowText).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void collectedArticles_openTheArticle() throws Exception {
        login();
        Activity a = open(MyCollectedListActivity.class);
        opensArticle(a, "老城街道开展消防安全进社区活动", "102");
    }

    @Test
    public void browsingHistory_isEmptyUntilAnArticleIsRead() throws Exception {
        login();
        Activity before = open(MyBrowseSpoorListActivity.class);
        // The empty-list tip must show before any article is read, so history starts with no
        // entries.
        waitFor(() -> "暂无数据".equals(tip(before)));

        // Reading the article's detail is what records it in history; a second screen is opened
        // because the first has already loaded its empty list.
        call("GET", "biz/post/appNew/101", null);              // the article screen's request
        Activity a = open(MyBrowseSpoorListActivity.class);
        opensArticle(a, "红花岗区冬季供暖保障工作全面启动", "101");
    }

    @Test
    public void myComments_showTheArticle_andOpenIt() throws Exception {
        login();
        call("POST", "biz/reply", "{\"pid\":\"102\",\"content\":\"消防演练很实用\"}");   // the article screen's comment
        Activity a = open(MyCommentsListActivity.class);
        // The article title is searched only inside the comment's own row.
        assertNotNull(withText(row(a, "消防演练很实用"), "老城街道开展消防安全进社区活动"));
        opensArticle(a, "消防演练很实用", "102");
    }

    @Test
    public void aRefusedLoad_showsWhy_andATapLoadsAgain() throws Exception {
        // A token the server rejects, so the first load shows the server's message in the loading
        // tip.
        LocalCache.setToken("stale");
        Activity a = open(MyCollectedListActivity.class);
        waitFor(() -> "Token过期，请重新登录".equals(tip(a)));
        login();
        // The screen is not reopened: tapping the tip must reload with the token set by login.
        a.findViewById(R.id.loadingTipView).performClick();
        row(a, "老城街道开展消防安全进社区活动");
        // After the reload the tip is no longer VISIBLE, so tip returns null.
        assertEquals(null, tip(a));
    }
}
