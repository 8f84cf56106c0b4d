/*
 * Drives the team-join flow end to end under Robolectric. team112 opens a team's detail page, and
 * joinForm presses its join button and waits until the join form shows the expected user name.
 * birthdayAndStreet fills the date and street pickers. submitAndCount submits the form and checks
 * the detail page again. The first test also expects a submit without an ID photo to be refused
 * with a toast. The second test logs in as another account and types the profile text fields
 * before the photo and pickers. The detail controller stays alive the whole time so it can be
 * resumed once the form finishes.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiDetailActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiJoinActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J49: joining a team fills in the volunteer profile (ID photo, birthday, street) and submits it. */
public class ZyzJoinTest extends VolunteerTestBase {
    /** 志愿服务 → the team → 立即加入: the join form, once it shows the user's name. */
    private static ActivityController<ZyzTuanDuiJoinActivity> joinForm(ActivityController<ZyzTuanDuiDetailActivity> detail, String name) {
        // The team's description must be on screen before the join button is clicked, so the click
        // lands on a page whose data has been shown.
        waitShows(root(detail), "路口文明交通劝导。");
        detail.get().findViewById(R.id.submitBtn).performClick();
        // The join form is taken as the activity the detail page started, so the click above must
        // have started it.
        ActivityController<ZyzTuanDuiJoinActivity> join = next(detail, ZyzTuanDuiJoinActivity.class);
        TextView street = join.get().findViewById(R.id.streetSpinner);
        // The form counts as ready only when the name field holds the expected name and the street
        // field has text. Checking only one of them could let the test act on a half-filled form.
        waitFor(() -> name.contentEquals(((TextView) join.get().findViewById(R.id.userNameEt)).getText()) && street.length() > 0);
        return join;
    }

    /** Picks today as the birthday and the third street. */
    private static void birthdayAndStreet(ActivityController<ZyzTuanDuiJoinActivity> join) {
        join.get().findViewById(R.id.birthdayItem).performClick();
        // Running the main looper's queued work lets the date picker fragment be added before it
        // is looked up by its tag. Without that, findFragmentByTag could return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) join.get().getSupportFragmentManager().findFragmentByTag("year_month");
        // The picker is confirmed without scrolling, so it keeps its initial date, which the first
        // test expects to be today.
        tap(withText(picker.getView(), "确定"));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the third entry, which the first test expects to read 中华路街道.
        choose(join.get().findViewById(R.id.streetSpinner), 2);
    }

    /** Submits the form; back on the team, the user is a member and the count has risen by one. */
    private static void submitAndCount(ActivityController<ZyzTuanDuiDetailActivity> detail, ActivityController<ZyzTuanDuiJoinActivity> join) {
        // The count is read before submitting so it can be compared afterwards; for example, 5
        // before means "6" is expected after.
        int members = Integer.parseInt(((TextView) detail.get().findViewById(R.id.haveNumTv)).getText().toString());
        tap(withText(root(join), "提交"));
        waitForToast("操作成功");
        // A successful submit is expected to finish the form rather than leave it open.
        assertTrue(join.get().isFinishing());
        // The detail page is resumed by hand, because Robolectric does not bring it back when the
        // form finishes. The checks below expect the resumed page to show the new membership.
        detail.resume();
        // A hidden join button marks the user as a member. The count is compared only after this,
        // so it reflects the refreshed page.
        waitFor(() -> detail.get().findViewById(R.id.submitBtn).getVisibility() == View.GONE);
        assertEquals(String.valueOf(members + 1), ((TextView) detail.get().findViewById(R.id.haveNumTv)).getText().toString());
    }

    private static ActivityController<ZyzTuanDuiDetailActivity> team112() {
        Intent in = new Intent().putExtra("id", "112").putExtra("name", "老城社区文明交通志愿队");
        return Robolectric.buildActivity(ZyzTuanDuiDetailActivity.class, in).setup();
    }

    @Test
    public void joinTeamWithProfile() throws Exception {
        loggedIn();
        ActivityController<ZyzTuanDuiDetailActivity> detail = team112();
        ActivityController<ZyzTuanDuiJoinActivity> join = joinForm(detail, "李明");
        Activity j = join.get();

        // Submitting before any photo is picked must be answered with this toast.
        tap(withText(root(join), "提交"));
        waitForToast("请先选择证件照片");

        pickPhoto(j);
        birthdayAndStreet(join);
        // Today's date is formatted the same way the birthday field shows it, as yyyy-MM-dd in the
        // default locale. This matches only because the picker was confirmed unchanged.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(today, ((TextView) j.findViewById(R.id.birthdayTv)).getText().toString());
        assertEquals("中华路街道", ((TextView) j.findViewById(R.id.streetSpinner)).getText().toString());
        submitAndCount(detail, join);
    }

    @Test
    public void newcomerJoinsWithAPhoto() throws Exception {
        loggedIn();
        // Logging in again by phone switches to an account the test treats as having no volunteer
        // profile yet.
        login("13800000002");                                          // 王芳 is no volunteer yet
        ActivityController<ZyzTuanDuiDetailActivity> detail = team112();
        ActivityController<ZyzTuanDuiJoinActivity> join = joinForm(detail, "王芳");
        Activity j = join.get();
        // This account's profile text fields are typed in by hand. The first test relies on the
        // values already shown for its user instead.
        type(j, R.id.wxCodeEt, "wangfang");
        type(j, R.id.addressEt, "老城街道十字街");
        type(j, R.id.schoolEt, "老城社区居委会");
        type(j, R.id.workEt, "社区工作者");
        pickPhoto(j);
        birthdayAndStreet(join);
        submitAndCount(detail, join);
    }
}
