/*
 * Walks the team browser. Three organisation spinners narrow the team list, each filled according
 * to the level above it. A team's detail page then leads to its member list and its activity list.
 * Each lower spinner is used only once it holds three entries, showing it has been refilled.
 * Between the two sub-pages the member page is paused and the detail page resumed, so the second
 * button is clicked on a resumed page.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiDetailActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiHuoDongListActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiListActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiMemberListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J48: teams by the organisation spinners, a team's detail, its members and activities. */
public class ZyzTeamTest extends VolunteerTestBase {
    @Test
    public void browseTeamsByOrganisation_detail_members_activities() throws Exception {
        login();
        ActivityController<ZyzTuanDuiListActivity> list = Robolectric.buildActivity(ZyzTuanDuiListActivity.class).setup();
        View root = list.get().findViewById(R.id.loadingRecyclerView);
        // The unfiltered list must show the top-level association before any spinner is touched.
        waitShows(root, "红花岗区志愿者协会");
        Spinner s1 = list.get().findViewById(R.id.type1Spinner);
        waitFor(() -> laidOut(s1));
        s1.setSelection(1);
        Spinner s2 = list.get().findViewById(R.id.type2Spinner);
        // Choosing in the first spinner refills the second; a count of 3 shows the refill has
        // happened.
        waitFor(() -> s2.getCount() == 3 && laidOut(s2));
        s2.setSelection(1);
        waitShows(root, "老城社区文明交通志愿队");
        // Once a narrower organisation is chosen, the top-level association must drop out of the
        // list.
        assertTrue(!shows(root, "红花岗区志愿者协会"));
        Spinner s3 = list.get().findViewById(R.id.type3Spinner);
        waitFor(() -> s3.getCount() == 3 && laidOut(s3));
        s3.setSelection(1);                                      // a team has no teams under it
        waitShows(root(list), "暂无数据");
        // Going back to index 0 must restore the list, so the empty-list text has to disappear.
        s3.setSelection(0);
        waitFor(() -> !shows(root(list), "暂无数据"));
        // The team is tapped in the restored list; this user is expected to be a member already.
        tap(withText(root, "红军街社区志愿服务队"));
        ActivityController<ZyzTuanDuiDetailActivity> detail = next(list, ZyzTuanDuiDetailActivity.class);
        View d = root(detail);
        waitShows(d, "关爱老人、环境整治、文明劝导。");
        assertEquals(View.GONE, detail.get().findViewById(R.id.submitBtn).getVisibility());   // already in the team
        assertTrue(shows(d, "hjj@example.com"));

        tap(withText(d, "成员"));
        ActivityController<ZyzTuanDuiMemberListActivity> members = next(detail, ZyzTuanDuiMemberListActivity.class);
        waitShows(root(members), "赵强");
        assertTrue(shows(root(members), "李明"));
        // Pausing the member page and resuming the detail page stand in for going back, since
        // Robolectric does not switch activities by itself.
        members.pause();
        detail.resume();

        // submitBtn0 opens this team's activity list, which must leave out another team's
        // activity.
        detail.get().findViewById(R.id.submitBtn0).performClick();
        ActivityController<ZyzTuanDuiHuoDongListActivity> acts = next(detail, ZyzTuanDuiHuoDongListActivity.class);
        waitShows(root(acts), "关爱空巢老人上门服务");
        assertTrue(shows(root(acts), "社区环境清洁日"));
        assertTrue(!shows(root(acts), "元旦文明交通劝导"));          // another team's
    }
}
