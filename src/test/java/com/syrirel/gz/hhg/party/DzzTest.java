/*
 * Walks the organisation tree on the second page of the 党旗飘扬 tab. The root list's one row opens a
 * DzzListActivity, its rows open deeper levels, and a leaf row opens DzzDetailActivity with an
 * organisation id. Each screen is built by hand from the intent the previous one started, because
 * Robolectric records starts without running them. The second test empties the server's partyOrgs
 * collection in place and refills it in finally, so other tests see the original tree.
 */
package com.syrirel.gz.hhg.party;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonArray;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.DQPYMainFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.DzzFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz.DzzDetailActivity;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz.DzzListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J36: the party organisation tree of the 党旗飘扬 tab, its drill-down and an organisation's detail. */
public class DzzTest extends PartyTestBase {

    @Test
    public void drillDownTheTreeToAnOrganisationsDetail() throws Exception {
        login();
        DQPYMainFragment tab = showTab();
        selectTab(tab, 1);
        ListView roots = child(tab, DzzFragment.class, null).requireView().findViewById(R.id.dzzPullRefreshView);
        waitFor(() -> rows(roots) == 1);
        assertEquals("中共遵义市红花岗区委员会", text(row(roots, 0), R.id.itemTitleTv));
        // The arrow icon shows on a row that can be drilled into. Compare the leaf below, where it
        // is GONE.
        assertEquals(View.VISIBLE, row(roots, 0).findViewById(R.id.rightIconIv).getVisibility());
        row(roots, 0).performClick();

        DzzListActivity level1 = Robolectric.buildActivity(DzzListActivity.class, next(tab.requireActivity())).setup().get();
        ListView orgs = level1.findViewById(R.id.dzzLv);
        assertEquals(2, rows(orgs));
        assertEquals(View.GONE, row(orgs, 1).findViewById(R.id.rightIconIv).getVisibility());   // 中华路: a leaf
        row(orgs, 0).performClick();
        DzzListActivity level2 = Robolectric.buildActivity(DzzListActivity.class, next(level1)).setup().get();
        ListView branches = level2.findViewById(R.id.dzzLv);
        assertEquals("中共红军街社区支部委员会", text(row(branches, 0), R.id.itemTitleTv));
        row(branches, 0).performClick();

        Intent open = next(level2);
        assertEquals("803", open.getStringExtra("id"));
        DzzDetailActivity detail = Robolectric.buildActivity(DzzDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.partyIntroduceTV).equals("红军街社区党支部共有党员46名。"));
        android.widget.GridView grid = detail.findViewById(R.id.leadGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // getView with a null convertView inflates row 0 afresh from the adapter instead of
        // reading a laid-out child of the grid.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("刘书记", text(first, R.id.nameTv));
        assertEquals("书记", text(first, R.id.leadPostTv));

        // Capping the tab at STARTED and then RESUMED replays a pause and resume, as when
        // returning from the detail screen. Current item 1 shows the tab keeps its page instead of
        // resetting to the first.
        FragmentManager fm = tab.getParentFragmentManager();                // back on the tab: 党组织 still shows
        fm.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
        assertEquals(1, ((ViewPager) tab.requireView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void anEmptyTreeSaysSo() throws Exception {
        login();
        // deepCopy keeps the original elements. The array is emptied in place rather than
        // replaced, because stored returns the array inside the server's db field, which is what
        // the server reads.
        JsonArray orgs = stored("partyOrgs"), kept = orgs.deepCopy();
        while (orgs.size() > 0) orgs.remove(0);
        try {
            selectTab(showTab(), 1);
            waitForToast("暂无党组织结构信息");
        } finally {
            orgs.addAll(kept);
        }
    }
}
