/*
 * Each test logs in and calls the local open(String). It opens the notice list, checks the row's
 * unread mark is VISIBLE, taps the row, checks the mark is GONE, and keeps the started intent. It
 * then opens a second list and waits for the mark to be GONE there too. The returned intent shows
 * which screen the notice's type led to, and null means none was started.
 */
package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykDetailActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyNoticeListActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongDetailActivity;
import org.junit.Test;

/** J18: my notices; a tap marks the notice read and opens the item its type points to. */
public class MyNoticeListActivityTest extends MineTestBase {

    private static int unreadMark(Activity a, String notice) {
        // The mark is looked up inside the row, since every row has its own view with this id.
        return row(a, notice).findViewById(R.id.unreadTv).getVisibility();
    }

    /** Taps the notice: it shows as read at once, and the server holds it as read (a new list shows it so). */
    private static Intent open(String notice) {
        // Resolves to the base class's open(Class) overload, not this open(String).
        Activity a = open(MyNoticeListActivity.class);
        assertEquals(View.VISIBLE, unreadMark(a, notice));
        row(a, notice).performClick();
        assertEquals(View.GONE, unreadMark(a, notice));
        // Read before the second list opens, so it holds the tap's intent, or null when the tap
        // started nothing.
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity again = open(MyNoticeListActivity.class);
        // A newly loaded list shows the mark gone only if the server recorded the read, not just
        // the tapped row's local state.
        waitFor(() -> unreadMark(again, notice) == View.GONE);
        return next;
    }

    @Test
    public void tappingANotice_marksItRead_andOpensTheArticle() throws Exception {
        login();
        Intent next = open("您关注的文章已发布");
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void eachTypeOpensItsItem_andAnUnknownTypeOnlyMarksRead() throws Exception {
        login();
        Intent meeting = open("请参加党员大会");
        assertEquals(ShykDetailActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("402", meeting.getStringExtra("id"));
        Intent activity = open("关爱空巢老人上门服务");
        assertEquals(ZyzHuoDongDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("601", activity.getStringExtra("id"));
        // This notice's type leads nowhere, so no intent is started, yet the helper has still
        // checked it was marked read.
        assertNull(open("系统将于今晚22点维护"));
    }
}
