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
    @Test
    public void joinTeamWithProfile() throws Exception {
        loggedIn();
        Intent in = new Intent().putExtra("id", "112").putExtra("name", "老城社区文明交通志愿队");
        ActivityController<ZyzTuanDuiDetailActivity> detail = Robolectric.buildActivity(ZyzTuanDuiDetailActivity.class, in).setup();
        View d = root(detail);
        waitShows(d, "路口文明交通劝导。");
        detail.get().findViewById(R.id.submitBtn).performClick();
        ActivityController<ZyzTuanDuiJoinActivity> join = next(detail, ZyzTuanDuiJoinActivity.class);
        Activity j = join.get();
        TextView street = j.findViewById(R.id.streetSpinner);
        waitFor(() -> "李明".contentEquals(((TextView) j.findViewById(R.id.userNameEt)).getText()) && street.length() > 0);

        tap(withText(root(join), "提交"));
        waitForToast("请先选择证件照片");

        pickPhoto(j);

        j.findViewById(R.id.birthdayItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) join.get().getSupportFragmentManager().findFragmentByTag("year_month");
        View pv = picker.getView();
        tap(withText(pv, "确定"));
        shadowOf(Looper.getMainLooper()).idle();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(today, ((TextView) j.findViewById(R.id.birthdayTv)).getText().toString());

        choose(street, 2);
        assertEquals("中华路街道", street.getText().toString());

        tap(withText(root(join), "提交"));
        waitForToast("操作成功");
        assertTrue(j.isFinishing());
        detail.resume();
        waitFor(() -> detail.get().findViewById(R.id.submitBtn).getVisibility() == View.GONE);
        assertEquals("2", ((TextView) detail.get().findViewById(R.id.haveNumTv)).getText().toString());
    }
}
