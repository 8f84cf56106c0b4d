/*
 * Drives the 三会一课 meeting list in the party tab: after login it finds the meetings fragment in the
 * tab and reads its per-state list pages, each looked up by a state tag such as all, YJS or JXZ.
 * Tapping a chip in the tag RecyclerView switches pages, and rows load asynchronously, so every
 * check waits on a row count or a view first.
 */
package com.syrirel.gz.hhg.party;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.DQPYMainFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.ShykFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykDetailActivity;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykTableFragment;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import org.junit.Test;

/** J31: the 三会一课 meetings of the 党旗飘扬 tab, by state tag. */
public class ShykListTest extends PartyTestBase {

    /**
     * Returns the list view of the ShykTableFragment child registered under this state tag;
     * requireView throws if that page has no view yet, so call it only after the page is shown.
     */
    static ListView page(ShykFragment shyk, String state) {
        return child(shyk, ShykTableFragment.class, state).requireView().findViewById(R.id.pullRefreshView);
    }

    @Test
    public void tagsShowTheMeetingsOfEachState_andARowOpensItsDetail() throws Exception {
        login();
        DQPYMainFragment tab = showTab();
        ShykFragment shyk = child(tab, ShykFragment.class, null);
        ListView all = page(shyk, "all");
        // Rows arrive after the tab shows, so the row checks must follow this wait.
        waitFor(() -> rows(all) == 3);
        assertEquals("第四季度支委会", text(row(all, 0), R.id.nameTv));
        assertEquals("进行中", text(row(all, 1), R.id.statusTv));

        RecyclerView tags = shyk.requireView().findViewById(R.id.recyclerView);
        // Chip index 3 is the 已结束 tag, and its page is looked up under YJS, so the index and the
        // tag must change together if the chip order does.
        tags.getChildAt(3).performClick();                                   // 已结束
        ListView ended = page(shyk, "YJS");
        waitFor(() -> rows(ended) == 1);
        assertEquals("11月主题党课", text(row(ended, 0), R.id.nameTv));
        assertEquals("党课", text(row(ended, 0), R.id.typeTv));
        assertEquals("2026-11-20 15:00至2026-11-20 17:00", text(row(ended, 0), R.id.timeTv));

        row(ended, 0).performClick();
        assertEquals(ShykDetailActivity.class.getName(), next(tab.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void loggedOut_showsTheLoginButton_andAnEmptyOrRefusedListSaysSo() throws Exception {
        LocalCache.setAutoLogin(false);
        DQPYMainFragment tab = showTab();
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.noLoginView).getVisibility());
        tab.requireView().findViewById(R.id.gotoLoginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), next(tab.requireActivity()).getComponent().getClassName());

        login();
        // With meeting 402 ended, nothing is in progress and the JXZ page must come up empty; the
        // finally block restores 进行中 even if the wait fails.
        stored("shyk", 402).addProperty("meetingState", "已结束");           // nothing in progress now
        try {
            DQPYMainFragment again = showTab();
            ShykFragment shyk = child(again, ShykFragment.class, null);
            ((RecyclerView) shyk.requireView().findViewById(R.id.recyclerView)).getChildAt(2).performClick();
            View noData = child(shyk, ShykTableFragment.class, "JXZ").requireView().findViewById(R.id.noDataTv);
            waitFor(() -> noData.getVisibility() == View.VISIBLE);
        } finally {
            stored("shyk", 402).addProperty("meetingState", "进行中");
        }

        // With a token the backend refuses, showing the tab must raise the token-expired toast.
        LocalCache.setToken("expired");
        showTab();
        waitForToast("Token过期，请重新登录");
    }
}
