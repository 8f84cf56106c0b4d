/*
 * Checks the reminder list on the third page of the 党旗飘扬 tab and MsgDetailActivity. Opening a
 * reminder's detail makes the list's first entry report read, and a newly built tab loads it read
 * as well. A detail opened for an id that is not the user's shows the server's message as a toast.
 * item reads an adapter entry rather than a view.
 */
package com.syrirel.gz.hhg.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity;
import com.syrirel.gz.hhg.view.DQPYMainFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.MsgRemindFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.msg.MsgDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J37: the party reminders (三会一课 notices) of the 党旗飘扬 tab and their detail. */
public class MsgRemindTest extends PartyTestBase {

    /**
     * Adapter positions count the header views, so i is shifted past them; i = 0 reads the first
     * data entry.
     */
    static MsgEntity item(ListView lv, int i) {
        return (MsgEntity) lv.getAdapter().getItem(i + lv.getHeaderViewsCount());
    }

    @Test
    public void readAReminder_marksItsRowRead() throws Exception {
        login();
        DQPYMainFragment tab = showTab();
        selectTab(tab, 2);
        ListView list = child(tab, MsgRemindFragment.class, null).requireView().findViewById(R.id.msgPullRefreshView);
        waitFor(() -> rows(list) == 2);                                           // only the SHYK notices
        assertEquals("请参加党员大会：学习贯彻全会精神", text(row(list, 0), R.id.msgContentTv));
        assertFalse(item(list, 0).getNoticeState());
        row(list, 0).performClick();

        Intent open = next(tab.requireActivity());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.msgContentTv).equals("请参加党员大会：学习贯彻全会精神"));
        assertEquals("2026年12月16日", text(page, R.id.msgTimeTv));
        assertTrue(item(list, 0).getNoticeState());

        // selectAgain builds a new host activity and tab, so nothing from the first list's adapter
        // carries over to this one.
        ListView again = child(selectAgain(), MsgRemindFragment.class, null).requireView().findViewById(R.id.msgPullRefreshView);
        waitFor(() -> rows(again) == 2 && item(again, 0).getNoticeState());       // the server holds it read
    }

    static DQPYMainFragment selectAgain() {
        DQPYMainFragment tab = showTab();
        selectTab(tab, 2);
        return tab;
    }

    @Test
    public void aReminderThatIsNotMine_showsTheServersMessage() throws Exception {
        login();
        // Only the toast is checked, so the built activity is not kept.
        Robolectric.buildActivity(MsgDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        waitForToast("消息不存在");
    }
}
