/*
 * Checks the volunteer space page by setting its ViewPager item directly instead of tapping tabs.
 * Index 0 shows the user's help requests, 1 teams, 2 activities and 3 the profile. The first test
 * walks all four tabs and checks which activity and id each link starts. The second opens the
 * profile editor, which is the join form, and triggers one validation message at a time. After
 * each message it fixes that field and submits again, then checks that the profile tab shows the
 * saved values.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongDetailActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzMyInfoMainActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiJoinActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J54: my volunteer space — my help requests, teams, activities and profile (edited through the J49 form). */
public class ZyzMySpaceTest extends VolunteerTestBase {
    @Test
    public void mySpaceTabs() throws Exception {
        loggedIn();
        ActivityController<ZyzMyInfoMainActivity> space = Robolectric.buildActivity(ZyzMyInfoMainActivity.class).setup();
        View root = root(space);
        ViewPager pager = space.get().findViewById(R.id.viewPager);
        // The first tab must list this user's request and not another user's, which the next line
        // checks.
        waitShows(root, "孩子课业辅导");
        assertTrue(!shows(root, "独居老人需要代购药品"));        // another user's request
        // Index 1 is the teams tab; each tab's content is waited for after switching rather than
        // asserted at once.
        pager.setCurrentItem(1);
        waitShows(root, "红军街社区志愿服务队");
        pager.setCurrentItem(2);
        // getNextStartedActivity takes the started intent off the queue, so the call after the
        // next tap sees only the activity-detail launch.
        tap(waitShows(root, "活动简报"));
        assertEquals("133", shadowOf(space.get()).getNextStartedActivity().getStringExtra("id"));
        tap(withText(root, "社区环境清洁日"));
        Intent detail = shadowOf(space.get()).getNextStartedActivity();
        // Only the target class and the id extra are checked; the detail activity itself is never
        // built.
        assertEquals(ZyzHuoDongDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("603", detail.getStringExtra("id"));
        pager.setCurrentItem(3);
        waitShows(root, "红军街12号");
        tap(withText(root, "档案修改"));
        // The profile edit button opens the join form, which is expected to show the 档案修改 title
        // when opened this way.
        ActivityController<ZyzTuanDuiJoinActivity> edit = next(space, ZyzTuanDuiJoinActivity.class);
        assertTrue(shows(root(edit), "档案修改"));
    }

    /** The profile form's checks, on the 档案修改 path (which edits the profile in place); then the tab shows the edit. */
    @Test
    public void profileFormChecks() throws Exception {
        loggedIn();
        ActivityController<ZyzMyInfoMainActivity> space = Robolectric.buildActivity(ZyzMyInfoMainActivity.class).setup();
        ViewPager pager = space.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        tap(waitShows(root(space), "档案修改"));
        ActivityController<ZyzTuanDuiJoinActivity> edit = next(space, ZyzTuanDuiJoinActivity.class);
        Activity e = edit.get();
        // As in the join flow, the form is used only after both the street and the prefilled name
        // have appeared.
        waitFor(() -> ((TextView) e.findViewById(R.id.streetSpinner)).length() > 0
                && "李明".contentEquals(((TextView) e.findViewById(R.id.userNameEt)).getText()));
        tap(withText(root(edit), "提交"));
        // The photo check comes first even though the profile already exists, so every later check
        // needs pickPhoto.
        waitForToast("请先选择证件照片");
        pickPhoto(e);
        // Clearing the WeChat field after the photo is picked makes the WeChat check the next one
        // to fail.
        type(e, R.id.wxCodeEt, "");
        tap(withText(root(edit), "提交"));
        waitForToast("请输入微信号码");
        type(e, R.id.wxCodeEt, "liming_2");
        // A seven-digit postcode is refused; the six-digit one after it is accepted.
        type(e, R.id.postCodeEt, "5630001");
        tap(withText(root(edit), "提交"));
        waitForToast("邮编输入有误");
        type(e, R.id.postCodeEt, "563000");
        tap(withText(root(edit), "提交"));
        waitForToast("操作成功");
        assertTrue(e.isFinishing());
        // Back on the space page, the profile tab must show the new postcode and WeChat id.
        back(edit, space);
        waitShows(root(space), "563000");
        assertTrue(shows(root(space), "liming_2"));
    }
}
